package com.android.datetimepicker.time;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the datetimepicker library's RadialPickerLayout (com.android.datetimepicker): no
 * registry here serves it. Only its type is used, in OnTimeSetListener; the stand-in
 * TimePickerDialog shows the platform time picker instead.
 */
public class RadialPickerLayout extends View {

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
