/*
 * Binds a list of AssetModel rows into a RecyclerView, showing temperature, battery, report date,
 * signal strength and names, and lets one row at a time expand an inner panel of actions. Display
 * choices come from PrefManager settings read on every bind: company name, dashboard view, map
 * view and the report-enable flag string. The open row is tracked by lastItemClickPosition, which
 * the holder's click handler sets or clears before calling notifyDataSetChanged, so every row
 * rebinds and only that row shows its panel. Track, report and alert taps go to the hosting
 * ViewAsset activity with the row position and the current list, so the adapter must be built with
 * a ViewAsset as its context.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.ViewAsset;
import com.prilelin.iris3.model.AssetModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.MyViewHolder> {

    private List<AssetModel> assetModelList;
    private Context mContext;
    private PrefManager prefManager;
    /**
     * Adapter position of the row whose inner panel is open, or -1 when none is; the more icon and
     * the header set it, and the close icon and the panel itself clear it.
     */
    private int lastItemClickPosition = -1;

    public AssetAdapter(Context context, List<AssetModel> assetModelList) {
        this.mContext = context;
        this.assetModelList = assetModelList;
        // One PrefManager is made per adapter and read on every bind, so settings changed
        // elsewhere show up at the next rebind.
        prefManager = new PrefManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.asset_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AssetModel assetModel = assetModelList.get(position);
        // Temperature and unit are joined with a space, e.g. a temperature of 21.5 and a unit of C
        // show as "21.5 C".
        holder.mTemperatureValue.setText(assetModel.getTemperature() + " " + prefManager.getTempUnit());
        // The battery string must parse as an int here; Utils.getBatteryUnit turns the parsed
        // number into the shown text.
        holder.mBattery.setText(Utils.getBatteryUnit(Integer.parseInt(assetModel.getBattery())));
        holder.mreportedOnDate.setText(assetModel.getDate());

        // A NumberFormatException from parsing the battery value below ends this block early, so
        // the battery icon keeps whatever state the recycled holder had, while the name fields set
        // just before stay as set.
        try {
            // When Utils.checkCompanyName returns false for the stored company name, the header
            // and inner panel both show the asset name and the reported-on label is hidden;
            // otherwise the header shows asset info fields instead.
            if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
                holder.mAssetName.setText(assetModel.getAssetName());
                holder.mReportedOn.setVisibility(View.GONE);
                holder.mAssetInnerTextView.setText(assetModel.getAssetName());
            }
            else {
                holder.mAssetInnerTextView.setText(assetModel.getAssetName());
                holder.mReportedOn.setTypeface(FontCache.getInstance(mContext).getFont(FontCache.Font.DEMI_BOLD));
                // Shortens the first info field, e.g. "Contract No: 12" becomes "C No: 12".
                holder.mReportedOn.setText(assetModel.getAssetInfo1().replace("Contract No", "C No"));
                // Drops the "Customer : " prefix and trims, so "Customer : North Depot " becomes
                // "North Depot".
                holder.mAssetName.setText(assetModel.getAssetInfo8().replace("Customer : ", "").trim());
                holder.mReportedOn.setTextColor(Color.parseColor("#000000"));
                holder.mLastReportedOn.setVisibility(View.VISIBLE);
            }
        /* Battery level indicator code*/
            int batteryValue = Integer.parseInt(assetModel.getBattery());
            if (assetModel.getBattery() != null && !assetModel.getBattery().isEmpty()) {
                holder.batteryImageView.setVisibility(View.VISIBLE);
                // 0 to 25 shows the low icon, and 25 counts as low because this test runs first;
                // above 25 shows the normal icon, and negative values hide it, e.g. -1 hidden, 25
                // low, 26 normal.
                if (batteryValue <= 25 && batteryValue >= 0) {
                    holder.batteryImageView.setImageResource(R.drawable.battery_low);
                } else if (batteryValue >= 25) {
                    holder.batteryImageView.setImageResource(R.drawable.battery);
                } else {
                    holder.batteryImageView.setVisibility(View.GONE);
                }
            }
        }catch(NumberFormatException e){
            //DON'T DO ANYTHING
        }
        // Outside dashboard view the RSSI text picks the signal icon: Good, Fair and Weak, in any
        // letter case, show an icon and hide the text.
        if (!prefManager.isDashboardView()) {
            holder.signalLayout.setVisibility(View.VISIBLE);
            holder.signalStrengthImageView.setVisibility(View.VISIBLE);
            if ("Good".equalsIgnoreCase(assetModel.getRssi())) {
                holder.signalStrengthImageView.setImageResource(R.drawable.signal);
                holder.mAssetSignalValue.setText(assetModel.getRssi());
                holder.mAssetSignalValue.setTextColor(ContextCompat.getColor(mContext, R.color.dpd_green_color));
                holder.mAssetSignalValue.setVisibility(View.GONE);
            } else if ("Fair".equalsIgnoreCase(assetModel.getRssi())) {
                holder.signalStrengthImageView.setImageResource(R.drawable.signal_normal);
                holder.mAssetSignalValue.setText(assetModel.getRssi());
                holder.mAssetSignalValue.setTextColor(ContextCompat.getColor(mContext, R.color.dpd_yellow_color));
                holder.mAssetSignalValue.setVisibility(View.GONE);
            } else if ("Weak".equalsIgnoreCase(assetModel.getRssi())) {
                holder.signalStrengthImageView.setImageResource(R.drawable.signal_weak);
                holder.mAssetSignalValue.setText(assetModel.getRssi());
                holder.mAssetSignalValue.setVisibility(View.GONE);
            } else {
                // Any other RSSI value, including null, lands here: the icon made visible above is
                // hidden again and the text shows "N/A".
                holder.signalStrengthImageView.setVisibility(View.GONE);
                holder.mAssetSignalValue.setVisibility(View.VISIBLE);
                holder.mAssetSignalValue.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                holder.mAssetSignalValue.setText("N/A");
            }
        } else {
            holder.signalLayout.setVisibility(View.GONE);
        }

            // The report-enable string is read as one flag per character; a "1" at index 1 shows
            // the temperature row, and the string needs at least two characters for charAt to
            // succeed.
            if ("1".equals("" + prefManager.getReportEnable().charAt(1))) {
                holder.temperatureLayout.setVisibility(View.VISIBLE);
            } else {
                holder.temperatureLayout.setVisibility(View.GONE);
            }
        //hiding the track option when map view is disabled
        if (!prefManager.isMapView()) {
            // This bind only hides the track option; it does not set it back to visible.
            holder.mTrackTextView.setVisibility(View.GONE);
        }

        // Only the row matching lastItemClickPosition shows its panel and every other row,
        // recycled holders included, is collapsed, so at most one panel is open.
        if (lastItemClickPosition != -1 && lastItemClickPosition == position) {
            holder.innerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.innerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return assetModelList.size();
    }

    /**
     * Holds a row's views and acts as click listener for the row, its panel, its header and its
     * action buttons; one onClick routes each click by view id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyCustomTextView mTrackTextView, mReportTextView, mAlertTextView, mAssetName,
                mreportedOnDate, mTemperatureValue, mAssetInnerTextView, mLastReportedOn,
                mReportedOn, mBattery, mAssetSignalValue;
        private ImageView moreImageView, signalStrengthImageView, closeInnerViewIcon, batteryImageView;
        private RelativeLayout innerLayout;
        private LinearLayout wholeAssetLayout, temperatureLayout, signalLayout, assetHeaderLayout;

        public MyViewHolder(View view) {
            super(view);
            // Clicks on views whose id matches no case in onClick fall through the switch and do
            // nothing.
            view.setOnClickListener(this);
            mTrackTextView = itemView.findViewById(R.id.tv_track);
            mReportTextView = itemView.findViewById(R.id.tv_report);
            mAlertTextView = itemView.findViewById(R.id.tv_alert);
            mAssetName = itemView.findViewById(R.id.tv_asset_name);
            mreportedOnDate = itemView.findViewById(R.id.tv_reported_on_date);
            mTemperatureValue = itemView.findViewById(R.id.tv_temperature_value);
            mAssetInnerTextView = itemView.findViewById(R.id.tv_asset_inner_name);
            mLastReportedOn = itemView.findViewById(R.id.tv_last_reported_on);
            mReportedOn = itemView.findViewById(R.id.tv_reported_on);
            mBattery = itemView.findViewById(R.id.tv_battery);
            moreImageView = itemView.findViewById(R.id.more_icon_image_view);
            mAssetSignalValue = itemView.findViewById(R.id.tv_signal_value);
            signalStrengthImageView = itemView.findViewById(R.id.image_view_signal_strength);
            innerLayout = itemView.findViewById(R.id.inner_layout);
            closeInnerViewIcon = itemView.findViewById(R.id.close_inner_view);
            wholeAssetLayout = itemView.findViewById(R.id.whole_asset_layout);
            temperatureLayout = itemView.findViewById(R.id.temperature_layout);
            signalLayout = itemView.findViewById(R.id.signal_layout);
            batteryImageView = itemView.findViewById(R.id.battery_image_view);
            assetHeaderLayout = itemView.findViewById(R.id.asset_header_layout);
            closeInnerViewIcon.setOnClickListener(this);
            wholeAssetLayout.setOnClickListener(this);
            moreImageView.setOnClickListener(this);
            mTrackTextView.setOnClickListener(this);
            mReportTextView.setOnClickListener(this);
            mAlertTextView.setOnClickListener(this);
            innerLayout.setOnClickListener(this);
            assetHeaderLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time and passed with the whole list, so ViewAsset can
            // pick the asset from it.
            int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.close_inner_view:
                    // Closing clears the open position and rebinds all rows; the direct
                    // setVisibility hides this holder's panel at once instead of waiting for the
                    // rebind.
                    lastItemClickPosition = -1;
                    notifyDataSetChanged();
                    innerLayout.setVisibility(View.GONE);
                    break;
                case R.id.whole_asset_layout:
                    // Tapping the row body tracks only when map view is on, while the track text
                    // below tracks only outside dashboard view.
                    if (prefManager.isMapView()) {
                        ((ViewAsset) mContext).startTrack(position, assetModelList);
                    }
                    break;
                case R.id.more_icon_image_view:
                    // Opening records this row and rebinds everything, which collapses any row
                    // that was open before.
                    lastItemClickPosition = position;
                    notifyDataSetChanged();
                    innerLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_track:
                    if (!prefManager.isDashboardView()) {
                        ((ViewAsset) mContext).startTrack(position, assetModelList);
                    }
                    break;
                case R.id.tv_report:
                    ((ViewAsset) mContext).startReport(position, assetModelList);
                    break;
                case R.id.tv_alert:
                    ((ViewAsset) mContext).startAlert(position, assetModelList);
                    break;
                case R.id.inner_layout:
                    lastItemClickPosition = -1;
                    notifyDataSetChanged();
                    innerLayout.setVisibility(View.GONE);
                    break;
                case R.id.asset_header_layout:
                    lastItemClickPosition = position;
                    notifyDataSetChanged();
                    innerLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * for filter functionality inside the app
     *
     * @param filteredAssetModelList assetModelList
     */

    public void setFilter(List<AssetModel> filteredAssetModelList) {
        // Copies the filtered rows into a new list, so later changes to the caller's list do not
        // reach the adapter, then refreshes the rows and the empty message.
        assetModelList = new ArrayList<>();
        assetModelList.addAll(filteredAssetModelList);
        notifyDataSetChanged();
        showEmptyView();
    }

    /**
     * Toggles the hosting ViewAsset's no-asset label: hidden when any row exists, otherwise set to
     * "No Asset found!" and shown.
     */
    void showEmptyView() {
        if (assetModelList.size() > 0) {
            ((ViewAsset) mContext).mNoAssetTextView.setVisibility(View.GONE);
        } else {
            ((ViewAsset) mContext).mNoAssetTextView.setText("No Asset found!");
            ((ViewAsset) mContext).mNoAssetTextView.setVisibility(View.VISIBLE);
        }
    }
}
