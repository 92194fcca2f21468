/*
 * Runs the app under Robolectric as a start command rather than a check. It starts the replacement
 * server and launches the activity that the manifest's launch intent names. It prints that
 * activity's visible view tree and saves a screenshot. Given a login property with a colon, it
 * then signs in and does the same for Home, or prints the alert if sign-in is refused. The server
 * is stopped in finally even if a step throws.
 */
package com.prilelin.iris3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ReplacementServer;

/**
 * The start command (see README): starts the server replacement, then the launcher activity that the
 * manifest names, prints its views and saves a screenshot to target/screens/start.png.
 * With -Dlogin=user:password it also signs in and does the same for the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        try {
            Intent launch = Ui.app().getPackageManager().getLaunchIntentForPackage(Ui.app().getPackageName());
            // The class comes from the launch intent's component, so the command follows whatever
            // the manifest names.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            show(activity, "start");
            String login = System.getProperty("login", "");
            // Without a colon, as with the empty default, only the first screen is shown.
            if (login.contains(":")) {
                ((TextView) activity.findViewById(R.id.edit_text_user_name)).setText(login.split(":")[0]);
                ((TextView) activity.findViewById(R.id.edit_text_password)).setText(login.split(":", 2)[1]);
                activity.findViewById(R.id.btn_login).performClick();
                // The wait ends on either outcome: a started activity when sign-in succeeds, or an
                // alert when it is refused.
                Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null
                        || Ui.latestAlertMessage() != null);
                if (Ui.latestAlertMessage() != null) {
                    System.out.println("alert: " + Ui.latestAlertMessage());
                } else {
                    Activity home = Ui.next(activity, com.prilelin.iris3.activity.Home.class);
                    Ui.settle();
                    show(home, "home");
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        Ui.screenshot(activity, name);
        System.out.println("screenshot: target/screens/" + name + ".png");
    }

    private static void print(View v, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id get no name.
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an id with
     * no resource entry, such as one made at run time; the view is then printed without a name.
     */
    private static String safeName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
