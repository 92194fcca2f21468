/*
 * Shows event report rows from a list of ReportModel, each with a formatted date, a temperature
 * with unit, an event label and a battery text. Whether a row shows the temperature or the event
 * label is decided when its holder is created, from the first character of the report-enable flag
 * string in PrefManager. Event ids become labels through checkEventStatus, which matches exact
 * strings.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelin.iris3.R;
import com.prilelin.iris3.model.ReportModel;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.Utils;

import java.util.List;

/**
 * Adapter that holds the event report details
 */

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {

    private List<ReportModel> reportModelList;
    private Context mContext;
    private PrefManager prefManager;

    public ReportAdapter(Context context, List<ReportModel> reportModelList) {
        this.mContext = context;
        this.reportModelList = reportModelList;
        // Read both when binding rows and when creating holders.
        prefManager = new PrefManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_report_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Utils.parseDate formats the stored date-time string for display.
        holder.mDateTime.setText(Utils.parseDate(reportModelList.get(position).getDateTime()));
        // The unit is appended with no space, unlike the asset list, e.g. 21.5 and C show as
        // "21.5C".
        holder.mTemperature.setText(reportModelList.get(position).getTemperature() + prefManager.getTempUnit());
        holder.mEventId.setText(checkEventStatus(reportModelList.get(position).getEventId()));
        // The battery string must parse as an int before Utils.getBatteryUnit formats it.
        holder.mBattery.setText(Utils.getBatteryUnit(Integer.parseInt(reportModelList.get(position).getBattery())));
        Log.i("report",reportModelList.get(position).getTemperature() + prefManager.getTempUnit());
    }

    @Override
    public int getItemCount() {
        return reportModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mDateTime, mTemperature, mEventId, mBattery;

        public MyViewHolder(View view) {
            super(view);
            mDateTime = itemView.findViewById(R.id.tv_date);
            mTemperature = itemView.findViewById(R.id.tv_temperature);
            mEventId = itemView.findViewById(R.id.tv_eventid);
            mBattery = itemView.findViewById(R.id.tv_battery);

            // This runs in the constructor, so the flag is read only when a holder is made; a
            // change to the setting reaches new holders, not ones already being recycled. A "1" at
            // index 0 shows temperature and hides the event label, and anything else does the
            // reverse.
            if ("1".equals("" + prefManager.getReportEnable().charAt(0))) {
                mTemperature.setVisibility(View.VISIBLE);
                mEventId.setVisibility(View.GONE);
            } else {
                mTemperature.setVisibility(View.GONE);
                mEventId.setVisibility(View.VISIBLE);
            }
            mDateTime.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.REGULAR));
            mTemperature.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.REGULAR));
            mEventId.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.REGULAR));
            mBattery.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.REGULAR));
        }
    }

    /**
     * This method is used to check display different types of events
     *
     * @param eventId Event id
     * @return String
     */
    public String checkEventStatus(String eventId) {
        // The id is compared as an exact string, so leading zeros matter: "00800000" and "800000"
        // are listed separately and both give "Normal". Two ids share the store-and-forward label,
        // and any id not listed, including null, falls through to "Heading exceeded".
        return "00800000".equals(eventId) ? "Normal" :
                "1000000".equals(eventId) ? "Temperature limit"
                        : "400000".equals(eventId) ? "Motion detected"
                        : "8000000".equals(eventId) ? "Panic activated"
                        : "100000".equals(eventId) ? "Report Interval changed"
                        : "200000".equals(eventId) ? "Ping3"
                        : "40000000".equals(eventId) ? "Store and forward packet"
                        : "80000000".equals(eventId) ? "Store and forward packet"
                        : "800000".equals(eventId) ? "Normal" : "Heading exceeded";

    }
}
