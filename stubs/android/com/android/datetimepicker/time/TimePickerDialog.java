package com.android.datetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * Stand-in for the datetimepicker library's TimePickerDialog (com.android.datetimepicker): no
 * registry here serves it. A platform DialogFragment showing the platform TimePickerDialog,
 * which reports the chosen time to the OnTimeSetListener (with a null RadialPickerLayout).
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(getActivity(), new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minuteOfHour) {
                // After the fragment is recreated (e.g. rotation) the listener is gone.
                if (listener != null) {
                    listener.onTimeSet(null, hour, minuteOfHour);
                }
            }
        }, hourOfDay, minute, is24HourMode);
    }
}
