/*
 * Lists configured alert settings, one row per AlertSettingsModel with type, name, notification
 * frequency, min and max bounds, and either severity or radius. Only the edit link on a row acts:
 * it opens CreateAlertDashboardActivity for that alert with a slide transition. setFilter swaps in
 * a copy of a new list, redraws, and passes the copy to the ViewAlert fragment so it can show its
 * empty state.
 */
package com.prilelin.iris3.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.CreateAlertDashboardActivity;
import com.prilelin.iris3.fragment.ViewAlert;
import com.prilelin.iris3.model.AlertSettingsModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewAlertSettingsAdapter extends RecyclerView.Adapter<ViewAlertSettingsAdapter.MyViewHolder> {

    private List<AlertSettingsModel> alertModelList;
    private Activity mContext;
    private PrefManager prefManager;
    /**
     * The fragment that receives the list after each setFilter call to decide on its empty state.
     */
    private ViewAlert viewAlert;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyCustomTextView mAlertName, mAlertType, mAlertSeverity, mAlertMinMaxValue, mAlertDuration, mEditAlert, mAlertSeverityTitle;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mAlertName = itemView.findViewById(R.id.tv_alert_name);
            mAlertType = itemView.findViewById(R.id.tv_alert_type);
            mAlertSeverity = itemView.findViewById(R.id.tv_severity);
            mAlertMinMaxValue = itemView.findViewById(R.id.tv_min_max);
            mAlertDuration = itemView.findViewById(R.id.tv_duration);
            mEditAlert = itemView.findViewById(R.id.tv_edit_alert);
            mAlertSeverityTitle = itemView.findViewById(R.id.tv_severity_title);

            mEditAlert.setOnClickListener(this);
        }

        /**
         * The row and the edit link share this listener, but only the edit link's id is handled;
         * taps elsewhere on the row reach the default case and do nothing.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.tv_edit_alert:
                    // Tab index passed to the editor: 1 when the type name equals "Geofence Alert"
                    // ignoring case, 0 for every other type. The type name and alert id are sent
                    // with it so the editor can load that alert.
                    int alertPosition = 0;
                    if ("Geofence Alert".equalsIgnoreCase(alertModelList.get(position).getAlertTypeName())) {
                        alertPosition = 1;
                    }
                    Intent intent = new Intent(mContext, CreateAlertDashboardActivity.class);
                    intent.putExtra("position", alertPosition);
                    intent.putExtra("alertTypeName", alertModelList.get(position).getAlertTypeName());
                    intent.putExtra("alertId", alertModelList.get(position).getAlertId());
                    mContext.startActivity(intent);
                    // Called right after startActivity so the slide animations apply to this
                    // transition.
                    mContext.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the caller's list itself until the first setFilter call replaces it with a copy.
     */
    public ViewAlertSettingsAdapter(Activity mContext, List<AlertSettingsModel> alertModelList, ViewAlert viewAlert) {
        this.mContext = mContext;
        this.alertModelList = alertModelList;
        prefManager = new PrefManager(mContext);
        this.viewAlert = viewAlert;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_alert_setting_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        try {
            holder.mAlertType.setText(alertModelList.get(position).getAlertTypeName());
            holder.mAlertName.setText(alertModelList.get(position).getAlertName());
            // The frequency arrives in seconds, as CreateNormalAlert sends it, and shows in minutes.
            holder.mAlertDuration.setText(Utils.secondsToMinutes(Integer.parseInt(alertModelList.get(position).getNotifyFreq().replaceAll("\\.0+$", ""))) + " Mins");
            // A trailing ".0" is stripped from both bounds, so "10.0" and "30.0" show as "10 & 30"
            // followed by the temperature unit.
            holder.mAlertMinMaxValue.setText(alertModelList.get(position).getMinVal().replaceAll("\\.0+$", "") + " & " + alertModelList.get(position).getMaxVal().replaceAll("\\.0+$", "") + prefManager.getTempUnit());
            // Geofence rows reuse the severity views for the radius: "150.0" shows as "150 Meters"
            // under the title Radius. Other types show Utils.checkSeverity of the stored severity
            // under Severity. A null field anywhere in the block throws a NullPointerException,
            // which the catch absorbs, leaving the later views of the row unchanged.
            if (alertModelList.get(position).getAlertTypeName().equals("Geofence Alert")) {
                holder.mAlertSeverity.setText(alertModelList.get(position).getRadius().replaceAll("\\.0+$", "") + " Meters");
                holder.mAlertSeverityTitle.setText("Radius");
            } else {
                holder.mAlertSeverityTitle.setText("Severity");
                holder.mAlertSeverity.setText(Utils.checkSeverity(alertModelList.get(position).getSeverity()));

            }

        } catch (NullPointerException ignored) {

        }

    }


    @Override
    public int getItemCount() {
        return alertModelList.size();
    }

    /**
     * Copies the given list rather than keeping it, redraws every row, and then passes the copy to
     * the fragment's displayEmptyView.
     */
    public void setFilter(List<AlertSettingsModel> alertModel) {
        alertModelList = new ArrayList<>();
        alertModelList.addAll(alertModel);
        notifyDataSetChanged();
        viewAlert.displayEmptyView(alertModelList);

    }

}
