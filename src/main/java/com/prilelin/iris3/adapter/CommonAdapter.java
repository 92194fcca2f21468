/*
 * Supplies spinner rows built from CommonModel names, styled by a type string given at
 * construction: "report" rows are red and centred, "Dashboard" rows are centred, and other types
 * keep the layout's defaults. Every row gets the regular font from FontCache and fixed padding.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.utils.FontCache;

import java.util.List;

public class CommonAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonModel> commonModelList;
    private String type;

    public CommonAdapter(Context mContext, List<CommonModel> commonModelList, String type) {
        this.commonModelList = commonModelList;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public int getCount() {
        return commonModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the CommonModel, so callers get an Integer
        // rather than the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_item_normal, viewGroup, false);
        TextView tv_type = view.findViewById(R.id.tv_spinner_item);

        CommonModel commonModel = commonModelList.get(position);
        tv_type.setText(commonModel.getName());
        tv_type.setPadding(10, 5, 10, 5);
        // The comparison ignores case, so "Report" and "REPORT" also get the red centred style.
        if (type.equalsIgnoreCase("report")) {
            tv_type.setTextColor(Color.parseColor("#ED403F"));
            tv_type.setGravity(Gravity.CENTER);
        } else if ("Dashboard".equalsIgnoreCase(type)) {
            tv_type.setGravity(Gravity.CENTER);
        }

        tv_type.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.REGULAR));
        return view;
    }
}
