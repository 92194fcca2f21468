/*
 * Pages through alert readings, inflating one track_single page per AlertModel for a view pager.
 * instantiateItem fills in light, battery, name, temperature with the unit from PrefManager, GPS
 * validity and alert value. It also picks a low or normal battery icon and hides sensor rows
 * according to the stored sensor flags. A tap on a page's header asks the hosting Track activity
 * to toggle its sliding panel, and the Show/Hide label follows that panel's state, so the Context
 * passed in must be a Track. Pages are removed in destroyItem and matched to their views with
 * equals in isViewFromObject.
 */
package com.prilelin.iris3.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.Track;
import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class TrackAdapter extends PagerAdapter {

    private List<AlertModel> trackModelList;
    private Context mContext;
    private LayoutInflater inflater;
    private PrefManager prefManager;
    /**
     * Index of the last header tapped or the value set through updatePosition. It is -1 before
     * either happens.
     */
    int lastItemClickPosition = -1;

    public TrackAdapter(Context context, List<AlertModel> trackModelList) {
        mContext = context;
        this.trackModelList = trackModelList;
        inflater = LayoutInflater.from(context);
        prefManager = new PrefManager(mContext);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return trackModelList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {

        // Inflated without attaching to the container, so addView below decides where the page is
        // inserted.
        View imageLayout = inflater.inflate(R.layout.track_single, view, false);
        assert imageLayout != null;
        final MyCustomTextView mLightValue = imageLayout.findViewById
                (R.id.tv_light_value);
        final MyCustomTextView mTemperatureValue = imageLayout.
                findViewById(R.id.tv_temperature_value);
        MyCustomTextView mBatteryValue = imageLayout.findViewById
                (R.id.tv_battery_value);
        final MyCustomTextView tvShowHideView = imageLayout.findViewById
                (R.id.show_hide_view);
        MyCustomTextView mGPSValue = imageLayout.
                findViewById(R.id.tv_gps_value);
        MyCustomTextView mAlertValue = imageLayout.findViewById
                (R.id.tv_alert_value);
        MyCustomTextView mAlertName = imageLayout.
                findViewById(R.id.tv_alert_name);
        RelativeLayout gpsLayout = imageLayout.findViewById(R.id.gps_layout);
        ImageView batteryImageView = imageLayout.findViewById(R.id.image_view_battery_icon);
        RelativeLayout temperatureLayout = imageLayout.findViewById(R.id.temperature_layout);
        RelativeLayout lightLayout = imageLayout.findViewById(R.id.light_layout);
        RelativeLayout alertHeaderLayout = imageLayout.
                findViewById(R.id.alert_header_layout);
        final AlertModel alertModel = trackModelList.get(position);
        mLightValue.setText(alertModel.getAlertLight());
        mBatteryValue.setText(Utils.getBatteryUnit(Integer.
                parseInt(alertModel.getAlertBattery())));
        mAlertName.setText(alertModel.getAlertName());
        // The temperature unit from preferences is appended after a space.
        mTemperatureValue.setText(alertModel.getAlertTemperature() + " " + prefManager.getTempUnit());

        // GPS text is set only for a non-empty value other than the literal "null". Otherwise the
        // layout's default text stays.
        if (alertModel.getAlertGps() != null && !alertModel.getAlertGps().isEmpty() &&
                !alertModel.getAlertGps().equals("null")) {
            mGPSValue.setText(checkGpsStatus(alertModel.getAlertGps()));
        }

        if (alertModel.getAlertValue() != null && !alertModel.getAlertValue().isEmpty() &&
                !alertModel.getAlertValue().equals("null"))
            mAlertValue.setText(Utils.getAlertValue(
                    Integer.parseInt(alertModel.getAlertValue())));

        try {
            // Values 0 through 25 inclusive use the low icon. For example, 25 gives low, 26 gives
            // normal and -1 gives normal. Text that will not parse leaves the layout's default
            // icon.
            final int batteryValue = Integer.parseInt(alertModel.getAlertBattery());
            if (alertModel.getAlertBattery() != null && !alertModel.getAlertBattery().isEmpty()) {
                if (batteryValue <= 25 && batteryValue >= 0) {
                    batteryImageView.setImageResource(R.drawable.battery_low);
                } else {
                    batteryImageView.setImageResource(R.drawable.battery);
                }
            }
        } catch (NumberFormatException ne) {

        }

        // Sensor flags string: index 1 = temperature, 3 = light, 7 = GPS
        try {
            // Any exception in this block is caught. If charAt runs past a short flags string, the
            // flags already read keep their visibility and the rest stay at the layout default.
            String sensorEnable = prefManager.getSensorEnable();
            if (sensorEnable != null) {
                if ("1".equals("" + sensorEnable.charAt(1)))
                    temperatureLayout.setVisibility(View.VISIBLE);
                else
                    temperatureLayout.setVisibility(View.GONE);

                if ("1".equals("" + sensorEnable.charAt(3)))
                    lightLayout.setVisibility(View.VISIBLE);
                else
                    lightLayout.setVisibility(View.GONE);

                if ("1".equals("" + sensorEnable.charAt(7)))
                    gpsLayout.setVisibility(View.VISIBLE);
                else
                    gpsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        if (lastItemClickPosition != -1) {
            if (lastItemClickPosition == position) {
                updateTextView(tvShowHideView);
            } else {
                updateTextView(tvShowHideView);
            }
        } else {
            updateTextView(tvShowHideView);
        }

        // Each page's listener captures its own position and stores it before asking the activity
        // to toggle the panel.
        alertHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastItemClickPosition = position;
                ((Track) mContext).toggleSlidingLayout(tvShowHideView);
            }
        });

        // The page is inserted at child index 0 of the container.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {

    }

    /**
     * No paging state is kept: saveState returns null and restoreState ignores what it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Only "v", ignoring case, maps to "Invalid". Every other value reads "valid".
     */
    public String checkGpsStatus(final String gpsValue) {
        if ("v".equalsIgnoreCase(gpsValue))
            return "Invalid";
        else
            return "valid";
    }

    /**
     * Leaves the label unchanged while the activity's panel layout is null. Any state other than
     * COLLAPSED shows "Hide".
     */
    public void updateTextView(final MyCustomTextView tvShowHideView) {
        if (((Track) mContext).mLayout != null) {
            if (((Track) mContext).mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                tvShowHideView.setText("Show");
            } else {
                tvShowHideView.setText("Hide");
            }
        }
    }

    /**
     * Stores a position supplied from outside, then notifies the pager that its data changed.
     */
    public void updatePosition(final int position) {
        lastItemClickPosition = position;
        notifyDataSetChanged();
    }
}
