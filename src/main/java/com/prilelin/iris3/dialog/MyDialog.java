/*
 * Builds the logout confirmation as an AlertDialog on the caller's activity. It joins
 * PrefManager's session clearing with a restart of the app at the Login screen. The builder chain
 * shows the dialog at once, and MyDialog keeps no reference to it afterwards.
 */
package com.prilelin.iris3.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.prilelin.iris3.activity.Login;
import com.prilelin.iris3.usersession.PrefManager;

/**
 * Confirmation dialogs.
 */
public class MyDialog {

    private Context mContext;

    public MyDialog(Context context) {
        mContext = context;
    }

    /**
     * Asks to leave. "Yes" clears the session, opens Login as a new task and finishes the
     * activity; "No" only closes the dialog.
     */
    public void exitDialog(final Activity activity, String message, String title) {
        // The dialog is built on the activity argument, so it belongs to that activity's window
        // and has to be shown while that activity is still running.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new PrefManager(activity).clearSession();
                        Intent intent = new Intent(activity, Login.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity of the current
                        // task, so Back from Login cannot return to a screen of the ended session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; the session and the current screen are
                        // left as they were.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
