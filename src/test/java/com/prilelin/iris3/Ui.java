package com.prilelin.iris3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper until the app's server answers, find views by text, start screens as the app does. */
public final class Ui {
    private Ui() {
    }

    /** Idles the main looper (and its delayed work) until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets delayed requests go out and their answers arrive. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given activity last started, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown view that has exactly this text, or its nearest clickable parent, as a tap would. */
    public static void clickText(View root, String text) {
        settle();
        tap(root, text);
        settle();
    }

    /** As clickText, but the app runs only what is due at once: delayed work waits. */
    public static void tap(View root, String text) {
        for (TextView t : texts(root)) {
            if (text.contentEquals(t.getText())) {
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in: " + String.join(" | ", textsOf(root)));
    }

    public static List<String> textsOf(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : texts(root)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The newest dialog's window content. */
    public static View dialogView() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The shown text views' texts, joined by " | ". */
    public static String screen(Activity a) {
        StringBuilder b = new StringBuilder();
        for (TextView t : texts(a.getWindow().getDecorView())) {
            b.append(t.getText()).append(" | ");
        }
        return b.toString();
    }

    /** Writes the activity's window to target/screens/name.png. */
    public static void screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The message of the newest dialog shown by Utils.showAlert or MyDialog. */
    public static String latestAlertMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Signs in through the login screen as a user would and returns the Home screen that opens. */
    public static com.prilelin.iris3.activity.Home login(String user, String password) {
        Activity login = Robolectric.buildActivity(com.prilelin.iris3.activity.Login.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_text_user_name)).setText(user);
        ((TextView) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        com.prilelin.iris3.activity.Home home = next(login, com.prilelin.iris3.activity.Home.class);
        settle();
        return home;
    }

    /** Runs the server replacement, fresh from its seed, around each test. */
    public static class Server extends org.junit.rules.ExternalResource {
        private stubs.server.ReplacementServer server;

        @Override
        protected void before() throws InterruptedException {
            // The user has allowed the app's location permission, as asked on a device; a test may deny it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            // Waits while another test run on this machine holds the server's port.
            for (long end = System.currentTimeMillis() + 600000; server == null; Thread.sleep(200)) {
                try {
                    server = stubs.server.ReplacementServer.start();
                } catch (IllegalStateException busy) {
                    if (System.currentTimeMillis() > end) {
                        throw busy;
                    }
                }
            }
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** Starts afresh from the seed, as a restarted server does: earlier sessions are gone. */
        public void restart() throws InterruptedException {
            server.stop();
            server = null;
            before();
        }

        /** Holds the answers to this path, as a slow network would. */
        public void delay(String path, long millis) {
            server.delay(path, millis);
        }
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Draws the activity's window frame by frame for about a second, so scroll and slide animations run as on a screen. */
    public static void drawFrames(Activity a) {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(new android.graphics.Canvas(bitmap));
        }
    }

    /** Taps the toolbar's drawer button and draws frames until the side menu has slid open. */
    public static void openSideMenu(Activity a) {
        drawFrames(a);
        android.support.v7.widget.Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        drawFrames(a);
        settle();
    }

    /** The labels a spinner offers, as its drop-down rows show them. */
    public static List<String> spinnerLabels(android.widget.Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            out.add(((TextView) row.findViewById(R.id.tv_spinner_item)).getText().toString());
        }
        return out;
    }

    /** Picks the spinner entry shown with this label, as a tap in its list would. */
    public static void pick(Activity a, int spinnerId, String label) {
        android.widget.Spinner spinner = a.findViewById(spinnerId);
        int position = spinnerLabels(spinner).indexOf(label);
        if (position < 0) {
            throw new AssertionError(label + " not in " + spinnerLabels(spinner));
        }
        spinner.setSelection(position);
        settle();
    }
}
