package com.prilelin.iris3.support;

import android.app.Dialog;
import android.content.Context;

/**
 * A progress dialog. Only used as a field type (Track), never shown.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }
}
