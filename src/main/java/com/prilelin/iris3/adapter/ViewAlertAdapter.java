/*
 * Shows a list of alerts in a RecyclerView, one row per AlertModel with type, name, end time,
 * duration, value and a severity badge. The host context must be the ViewAlert activity, because
 * row taps call its startTrack with the tapped position and the whole list, and each filter call
 * toggles its mNoAlertTextView. A PrefManager built from the same context supplies the dashboard
 * flag that blocks taps and the temperature unit shown after temperature values.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.ViewAlert;
import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewAlertAdapter extends RecyclerView.Adapter<ViewAlertAdapter.MyViewHolder> {

    /**
     * Read on every bind and tap. The constructor keeps the caller's list itself, while the filter
     * methods replace it with a private copy, so after a filter, later changes to the caller's
     * list no longer reach the rows.
     */
    private List<AlertModel> alertModelList;
    private Context mContext;
    private PrefManager prefManager;


    /**
     * Finds the six text views once per inflated row, so binding only sets text and colors; the
     * whole row is the click target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyCustomTextView mAlertName, mAlertType, mAlertValue, mAlertTemperatureCondition, mAlertHrs, mAlertDuration;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mAlertName = itemView.findViewById(R.id.tv_alert_name);
            mAlertType = itemView.findViewById(R.id.tv_temperature_type);
            mAlertValue = itemView.findViewById(R.id.tv_temperature_value);
            mAlertTemperatureCondition = itemView.findViewById(R.id.tv_temperature_condition);
            mAlertHrs = itemView.findViewById(R.id.tv_alert_hrs);
            mAlertDuration = itemView.findViewById(R.id.tv_alert_duration);
        }


        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Taps do nothing while the preference flag reports the dashboard view. Otherwise the
            // cast needs the ViewAlert activity; if it is another context, or startTrack throws,
            // the trace is printed and the tap is dropped.
            if (!prefManager.isDashboardView()) {
                try {
                    ((ViewAlert) mContext).startTrack(position, alertModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ViewAlertAdapter(Context mContext, List<AlertModel> alertModelList) {
        this.mContext = mContext;
        this.alertModelList = alertModelList;
        prefManager = new PrefManager(mContext);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alert_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // An exception thrown at any step below ends binding for this row, and the views not yet
        // set keep what they showed before.
        try {
            holder.mAlertType.setText(alertModelList.get(position).getAlertType());
            holder.mAlertName.setText(alertModelList.get(position).getAlertName());
            // The end time goes through Utils.parseDate with a space appended; the duration is
            // Utils.timeDiff of start and end, in that order.
            holder.mAlertHrs.setText(Utils.parseDate(alertModelList.get(position).getAlertEndTime()) + " ");
            holder.mAlertDuration.setText(Utils.timeDiff(alertModelList.get(position).getAlertStartTime(), alertModelList.get(position).getAlertEndTime()));

            if ("Temperature Alert".equals(alertModelList.get(position).getAlertType())) {
                // A trailing ".0" (or ".00") is removed, so "25.0" is shown as "25" and "10.05"
                // stays as it is, followed by the temperature unit stored in preferences.
                holder.mAlertValue.setText(alertModelList.get(position).getAlertValue().replaceAll("\\.0+$", "") + " " + prefManager.getTempUnit());
            } else if ("Battery Alert".equals(alertModelList.get(position).getAlertType())) {
                holder.mAlertValue.setText(alertModelList.get(position).getAlertValue().replaceAll("\\.0+$", "") + "%");
            } else {
                holder.mAlertValue.setText(alertModelList.get(position).getAlertValue().replaceAll("\\.0+$", ""));
            }
            // Severity is matched as text: "0" and "1" both give NORMAL, "2" ATTENTION, "3"
            // CRITICAL and "4" FAULT, each with its own badge drawable and type text color. Any
            // other value sets none of these, so a recycled row keeps the badge and color of the
            // alert it showed before.
            if ("1".equals(alertModelList.get(position).getAlertSeverity()) || "0".equals(alertModelList.get(position).getAlertSeverity())) {
                holder.mAlertTemperatureCondition.setText("NORMAL");
                holder.mAlertTemperatureCondition.setBackgroundResource(R.drawable.normal_button);
                holder.mAlertType.setTextColor(Color.parseColor("#487716"));
            } else if ("2".equals(alertModelList.get(position).getAlertSeverity())) {
                holder.mAlertTemperatureCondition.setText("ATTENTION");
                holder.mAlertTemperatureCondition.setBackgroundResource(R.drawable.attention_button);
                holder.mAlertType.setTextColor(Color.parseColor("#184BF8"));
            } else if ("3".equals(alertModelList.get(position).getAlertSeverity())) {
                holder.mAlertTemperatureCondition.setText("CRITICAL");
                holder.mAlertTemperatureCondition.setBackgroundResource(R.drawable.critical_button);
                holder.mAlertType.setTextColor(Color.parseColor("#D09718"));
            } else if ("4".equals(alertModelList.get(position).getAlertSeverity())) {
                holder.mAlertTemperatureCondition.setText("FAULT");
                holder.mAlertTemperatureCondition.setBackgroundResource(R.drawable.fault_button);
                holder.mAlertType.setTextColor(Color.parseColor("#E42730"));
            }


        } catch (Exception ignored) {

        }

    }


    @Override
    public int getItemCount() {
        return alertModelList.size();
    }

    /**
     * Copies the given alerts into a new list, redraws every row, then shows "No Alert found!" if
     * the copy is empty or hides that text otherwise.
     */
    public void setFilterByAlertType(List<AlertModel> alertModel) {
        alertModelList = new ArrayList<>();
        alertModelList.addAll(alertModel);
        notifyDataSetChanged();
        showEmptyView();

    }

    /**
     * Does the same copy, redraw and empty check as the one-argument form.
     */
    public void setFilterByAlertType(List<AlertModel> alertModel, String type) {
        alertModelList = new ArrayList<>();
        alertModelList.addAll(alertModel);
        notifyDataSetChanged();
        showEmptyView();
    }

    /**
     * Also casts the context to the ViewAlert activity, so it has the same precondition as the row
     * tap.
     */
    void showEmptyView() {
        if (alertModelList.size() > 0) {
            ((ViewAlert) mContext).mNoAlertTextView.setVisibility(View.GONE);

        } else {
            ((ViewAlert) mContext).mNoAlertTextView.setText("No Alert found!");
            ((ViewAlert) mContext).mNoAlertTextView.setVisibility(View.VISIBLE);
        }
    }
}
