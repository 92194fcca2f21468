/*
 * Lists assets, one row per CommonModel showing its name and getMeid value, and sends taps on a
 * row's edit link to the ViewAsset fragment with that asset's id and group id. setFilter replaces
 * the shown list with a copy of a new one, redraws every row and lets the fragment decide on its
 * empty state.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.fragment.ViewAsset;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ViewAssetSettingsAdapter extends RecyclerView.Adapter<ViewAssetSettingsAdapter.MyViewHolder> {

    /**
     * Starts as the caller's list; setFilter swaps in a private copy.
     */
    private List<CommonModel> assetModelList;
    private Context mContext;
    private ViewAsset viewAsset;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The row and the edit link both use this holder as their click listener.
         */
        private MyCustomTextView mAssetName, mAssetImei, mEditAsset;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mAssetName = itemView.findViewById(R.id.tv_asset);
            mAssetImei = itemView.findViewById(R.id.tv_imei);
            mEditAsset = itemView.findViewById(R.id.tv_edit_asset);
            mEditAsset.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The ids are read and logged before the view id is checked. A tap anywhere on the row
            // therefore reads and logs them, but only the edit view starts editing. A tap between a
            // refresh and the next layout has no position and does nothing.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            String assetId = assetModelList.get(position).getId();
            String groupId = assetModelList.get(position).getGroupId();
            Log.i("assetId", assetModelList.get(position).getId() + assetModelList.get(position).getName());
            Log.i("groupId", assetModelList.get(position).getGroupId());
            // Only the edit link's id reaches startCreateAsset, with the ids read above from the
            // tapped position; taps elsewhere on the row stop after logging.
            switch (view.getId()) {

                case R.id.tv_edit_asset:
                    viewAsset.startCreateAsset(assetId, groupId);
                    break;
                default:
                    break;
            }


        }
    }

    public ViewAssetSettingsAdapter(Context mContext, List<CommonModel> assetModelList, ViewAsset viewAsset) {
        this.mContext = mContext;
        this.assetModelList = assetModelList;
        this.viewAsset = viewAsset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_asset_setting_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.mAssetName.setText(assetModelList.get(position).getName());
        holder.mAssetImei.setText(assetModelList.get(position).getMeid());

    }


    @Override
    public int getItemCount() {
        return assetModelList.size();
    }

    /**
     * The parameter has the same name as the field, so the this prefix is what stores the new
     * copy; the fragment then receives that copy, not the argument.
     */
    public void setFilter(List<CommonModel> assetModelList) {
        this.assetModelList = new ArrayList<>();
        this.assetModelList.addAll(assetModelList);
        notifyDataSetChanged();
        viewAsset.displayEmptyView(this.assetModelList);

    }
}
