/*
 * Lays out report type tabs in a RecyclerView, each one a third of the given width, and tracks one
 * selected tab. Selecting a tab, by click or by updatePosition, rebinds all rows, and binding the
 * selected row calls ViewReport to show the event or temperature report, picked by the tab's exact
 * name. Subclasses decide how a clicked view is centred by implementing snapViewToCenter, which
 * onClick calls after the selection changes.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.ViewReport;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that holds the Event and Temperature report tabs
 */
public abstract class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.Holder> {

    List<CommonModel> mReportTypes = new ArrayList<>();
    private int mWidth;
    /**
     * Starts at 0, so the first tab is selected and its report shown on the first bind.
     */
    private int selectedPosition = 0;
    /**
     * Must be a ViewReport, since it is cast to one on bind and on click.
     */
    private Context mContext;

    public ReportTypeAdapter(Context context, List<CommonModel> reportTypes, int width) {
        mReportTypes = reportTypes;
        // Each tab takes a third of the width, e.g. 1080 px gives 360 px tabs.
        mWidth = width / 3;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.report_enable_single_item, viewGroup, false);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first tab gets a left margin and the last a right margin of one tab width, so either
        // can sit in the middle third; e.g. with 360 px tabs the first starts 360 px in.
        if (viewType == 0)
            params.leftMargin = mWidth;
        else if (viewType == 1)
            params.rightMargin = mWidth;
        row.setLayoutParams(params);

        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CommonModel reportType = mReportTypes.get(position);
        holder.setReportType(reportType);
        holder.mText.setText(reportType.getName());
        holder.mImage.setImageResource(reportType.getImages());
        // Binding the selected row calls the activity, so every notifyDataSetChanged that rebinds
        // it shows its report again.
        if (selectedPosition == position) {
            holder.mText.setSelected(true);
            holder.itemView.setSelected(true);
            if (mReportTypes.get(selectedPosition).getName().equals("Event")) {
                ((ViewReport) mContext).showEventReport();
            } else if (mReportTypes.get(selectedPosition).getName().equals("Temperature")) {
                ((ViewReport) mContext).showTemperatureEvent();
            }
        } else {
            holder.mText.setSelected(false);
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for the first tab, 1 for the last and -1 for the rest; a single tab is
        // both first and last but gets 0, so it has only the left margin.
        if (position == 0)
            return 0;
        else if (position == getItemCount() - 1)
            return 1;

        return -1;
    }


    @Override
    public int getItemCount() {
        return mReportTypes.size();
    }

    public void updatePosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    abstract public void snapViewToCenter(View view);

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MyCustomTextView mText;
        private ImageView mImage;
        private CommonModel reportType;

        public Holder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_view_report_items);
            mText = itemView.findViewById(R.id.tv_report_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Names are matched case-sensitively, and a tab with any other name only changes the
            // selection. The activity is called here and again when updatePosition rebinds the
            // selected row.
            if (mReportTypes.get(position).getName().equals("Event")) {
                ((ViewReport) mContext).showEventReport();
            } else if (mReportTypes.get(position).getName().equals("Temperature")) {
                ((ViewReport) mContext).showTemperatureEvent();
            }
            updatePosition(position);
            snapViewToCenter(v);
        }

        public void setReportType(CommonModel reportType) {
            this.reportType = reportType;
        }

        public CommonModel getReportType() {
            return reportType;
        }
    }
}
