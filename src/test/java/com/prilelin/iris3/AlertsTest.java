/*
 * Runs the alert screens end to end under Robolectric. Most tests log in, reach
 * CreateAlertDashboardActivity through Home's side menu and CreateAlertMenu, and fill the form
 * through its views. They then check either the validation message of a failed save or the saved
 * result as it shows in View Alert or in a reopened page. The private helpers that act on a page
 * end with Ui.settle before they return. Map checks read GoogleMap's private marker and circle
 * lists by reflection. One test hands intents straight to GeoFenceTransitionsIntentService and
 * reads the notifications it posts.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.prilelin.iris3.activity.CreateAlertDashboardActivity;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.fragment.CreateGeoFenceAlert;
import com.prilelin.iris3.sidemenu.MenuScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Create normal and geofence alerts, assign an alert, view and edit alert settings. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * JUnit creates a new test-class instance for each test method, so each test gets its own
     * server object, and the rule is applied around that one test.
     */
    @Rule
    public final Ui.Server server = new Ui.Server();

    /**
     * The side menu is the fragment in menu_frame; the cast fails if a fragment of another type
     * sits there.
     */
    private static MenuScreen menu(Home home) {
        return (MenuScreen) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    /** Side menu Create / Assign -> Alert, then a tap on the given entry of CreateAlertMenu. */
    private static void tapEntry(Home home, String entry) {
        // The menu's method is called directly rather than through a tap on its row.
        menu(home).openCreateAssetOrAlert("Create Alert");
        Ui.settle();
        // The entry is matched by its visible text, so the labels passed by the tests must match
        // the wording CreateAlertMenu's layout shows.
        Ui.clickText(home.findViewById(R.id.content_frame), entry);
    }

    /** The page of the entry, once it has run its setup. */
    private static CreateAlertDashboardActivity open(Home home, String entry) {
        tapEntry(home, entry);
        // CreateAlertMenu starts the page from its fragment, whose host is Home, so the started
        // activity is looked up from home.
        CreateAlertDashboardActivity page = Ui.next(home, CreateAlertDashboardActivity.class);
        Ui.settle();
        return page;
    }

    private static View content(Activity a) {
        return a.findViewById(R.id.content_frame);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Collecting several fields into one list lets a single assertEquals compare them all, printed
     * by List.toString as "[a, b, c]".
     */
    private static String texts(Activity a, int... ids) {
        List<String> out = new java.util.ArrayList<>();
        for (int id : ids) {
            out.add(text(a, id));
        }
        return out.toString();
    }

    /**
     * setText fills the field directly, with no key events and no change of focus.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
    /**
     * performClick calls the view's click listener at once, whether or not the view is on screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.settle();
    }

    /** Picks hour:minute in the time picker that the field opens. */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        // The picker is taken as the latest dialog, so the field's click must open exactly this
        // dialog, with nothing opened after it.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime plays the part of the user's scrolling before OK; the page formats the
        // result, so 7 and 5 are read back later as "07:05".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
    }

    /** Opens the mobile or email dialog of the field, fills its first input and presses Save. */
    private static TextView enterInDialog(Activity a, int fieldId, int inputId, String value) {
        click(a, fieldId);
        // The input is looked up in the newest dialog, which is the one the field's click just
        // opened.
        TextView input = ShadowDialog.getLatestDialog().findViewById(inputId);
        input.setText(value);
        Ui.clickText(Ui.dialogView(), "Save");
        // The input is returned so that a test can read its error, change its text and press Save
        // again in the dialog that is still open.
        return input;
    }

    /**
     * label is the asset field's current text: "Select Assets to Alert" while none are chosen, or
     * the joined names once some are, as "Truck GJ-03" in the assign test.
     */
    private static void pickAssets(Activity a, String label, String... names) {
        Ui.clickText(content(a), label);
        for (String name : names) {
            // Each named row is tapped once; "Add" then closes the dialog with the marked set.
            Ui.clickText(Ui.dialogView(), name);
        }
        Ui.clickText(Ui.dialogView(), "Add");
    }

    /** Scrolls a range or radius picker to the value and taps it. */
    private static void pickValue(Activity a, int recyclerId, String value) {
        RecyclerView list = a.findViewById(recyclerId);
        // The list is scrolled to index value, which assumes that row i shows the number i (row
        // 150 shows "150"). RecyclerView only lays out rows near the visible window, so without
        // the scroll a far value could not be found by its text.
        list.scrollToPosition(Integer.parseInt(value));
        Ui.settle();
        Ui.clickText(list, value);
    }

    private static GoogleMap map(Activity page) {
        // getMapAsync passes the map to a callback. The one-element array lets the lambda store
        // it, because a lambda can only capture effectively final locals.
        GoogleMap[] out = new GoogleMap[1];
        ((MapFragment) page.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> out[0] = m);
        Ui.settle();
        // Null if the callback has not run by this point.
        return out[0];
    }

    /** The markers or circles on the map stand-in (no public list, as in the real map). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> shapes(GoogleMap map, String field) throws Exception {
        // field is the private list's name on GoogleMap, "markers" or "circles" here;
        // getDeclaredField throws NoSuchFieldException for any other name, which fails the test.
        java.lang.reflect.Field f = GoogleMap.class.getDeclaredField(field);
        f.setAccessible(true);
        // The cast is unchecked because of erasure; a wrong T only fails with ClassCastException
        // where an element is used.
        return (List<T>) f.get(map);
    }

    /** A tap on the map box, dispatched as the touch system would (through the overlay above the map). */
    private static void tapMap(Activity page, float x, float y) {
        // The events go to the box that holds the overlay rather than to the map, so the box's own
        // dispatch decides which child gets them. x and y are relative to the box.
        ViewGroup box = (ViewGroup) page.findViewById(R.id.transparent_image).getParent();
        // Down and up share the down time t and are 50 ms apart, well under the long-press
        // timeout, so they read as a short tap.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.settle();
    }

    private static void openViewAlert(Home home) {
        menu(home).openCreateAssetOrAlert("View Alert");
        Ui.settle();
    }

    /** Taps "Edit" in the View Alert row of the named alert. */
    private static CreateAlertDashboardActivity edit(Home home, String alertName) {
        // Only rows that are currently laid out are searched, so the named alert must be among the
        // rows on screen.
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (alertName.contentEquals(((TextView) row.findViewById(R.id.tv_alert_name)).getText())) {
                row.findViewById(R.id.tv_edit_alert).performClick();
                CreateAlertDashboardActivity page = Ui.next(home, CreateAlertDashboardActivity.class);
                // The page is returned only once its name field shows alertName, that is, once the
                // saved alert has been loaded into the form.
                Ui.waitFor(() -> alertName.equals(text(page, R.id.edit_text_create_alert_name_value)));
                Ui.settle();
                return page;
            }
        }
        // Reached when no laid-out row carries that name.
        throw new AssertionError("no row " + alertName);
    }

    private static void leaveAndReturn(Activity a) {
        // Calls onPause and then onResume on the activity; the tests that use this rely on the
        // list being refreshed by those callbacks.
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnResume(a);
        Ui.settle();
    }

    @Test
    public void createTemperatureAlertOnTwoAssetsShowsFirstInViewAlert() {
        Home home = Ui.login("demo", "demo123");
        CreateAlertDashboardActivity page = open(home, "Create Alert");
        type(page, R.id.edit_text_create_alert_name_value, "Reefer too warm");
        Ui.pick(page, R.id.alert_type_spinner, "Temperature Alert");
        // Range values are picked from lists, not typed; 5 and 40 produce the two titles asserted
        // next, which end in "° c".
        pickValue(page, R.id.below_range_recycler_view, "5");
        pickValue(page, R.id.above_range_recycler_view, "40");
        assertEquals("Below in 5\u00B0 c", text(page, R.id.below_range_title));
        assertEquals("Above in 40\u00B0 c", text(page, R.id.above_range_title));
        Ui.pick(page, R.id.spinner_alert_severity_value, "Critical");
        Ui.pick(page, R.id.spinner_alert_country_value, "india");
        pickAssets(page, "Select Assets to Alert", "Truck MH-01", "Truck RJ-04");
        // Two picked assets come back as one line joined by a comma with no space.
        assertEquals("Truck MH-01,Truck RJ-04", text(page, R.id.tv_select_asset));
        enterInDialog(page, R.id.edit_text_enter_mobile_number, R.id.mobile_number_1, "9812345678");
        enterInDialog(page, R.id.edit_text_enter_email_address, R.id.email_1, "cold@acme.example");
        type(page, R.id.edit_text_create_alert_frequency_value, "15");
        pickTime(page, R.id.edit_text_create_alert_start_time, 7, 5);
        pickTime(page, R.id.edit_text_create_alert_end_time, 19, 0);
        pickTime(page, R.id.edit_text_create_voice_alert_start_time, 8, 0);
        pickTime(page, R.id.edit_text_create_voice_alert_end_time, 18, 30);
        // Each option is clicked once; when the alert is reopened below, email reads as checked
        // and voice call does not.
        click(page, R.id.radio_btn_sms);
        click(page, R.id.radio_btn_email);
        click(page, R.id.btn_save);
        // A successful save finishes the page; the wait ends once isFinishing is true, and only
        // then is the toast read.
        Ui.waitFor(page::isFinishing);
        assertEquals("Alert created successfully", Ui.latestToast());

        openViewAlert(home);
        // The first ten texts form the new alert's row, so the newest alert must be listed first.
        // The range 5 and 40 comes back as "5 & 40°C" and the frequency 15 as "15 Mins".
        List<String> rows = Ui.textsOf(home.findViewById(R.id.my_recycler_view));
        assertEquals("[Reefer too warm, Edit, Type, Temperature Alert, Severity, Critical, Min / Max, 5 & 40\u00B0C, Duration, 15 Mins]",
                rows.subList(0, 10).toString());

        // What was saved comes back when the alert is opened again.
        CreateAlertDashboardActivity again = edit(home, "Reefer too warm");
        // The times picked as 7:05, 19:00, 8:00 and 18:30 come back zero-padded in 24-hour form,
        // and the frequency as the typed 15.
        assertEquals("[Truck MH-01,Truck RJ-04, 9812345678, cold@acme.example, 15, 07:05, 19:00, 08:00, 18:30]",
                texts(again, R.id.tv_select_asset, R.id.edit_text_enter_mobile_number, R.id.edit_text_enter_email_address,
                        R.id.edit_text_create_alert_frequency_value, R.id.edit_text_create_alert_start_time,
                        R.id.edit_text_create_alert_end_time, R.id.edit_text_create_voice_alert_start_time,
                        R.id.edit_text_create_voice_alert_end_time));
        // These ids are read as CheckBox, since that is how their checked state is exposed.
        assertTrue(((CheckBox) again.findViewById(R.id.radio_btn_email)).isChecked()
                && !((CheckBox) again.findViewById(R.id.radio_btn_voice_call)).isChecked());
    }

    @Test
    public void normalAlertChecksNameMobileAndEmailAndSavesWithoutAssets() {
        // Save right after the page's setup, before the alert types are in, asks for a type.
        server.delay("alert_type", 1500);
        // With alert_type delayed by 1500 ms, the page below has finished its setup but has no
        // alert types yet.
        Home home = Ui.login("demo", "demo123");
        tapEntry(home, "Create Alert");
        CreateAlertDashboardActivity early = Ui.next(home, CreateAlertDashboardActivity.class);
        // The clock moves on by one second, which is still inside the 1500 ms delay, so Save runs
        // before the types arrive. The type check then fires ahead of the name check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(early, R.id.btn_save);
        assertEquals("Please select the Alert Type!", Ui.latestAlertMessage());
        // With the delay back at 0, the second page gets its types at once, and the type check
        // moves to the end of the order.
        server.delay("alert_type", 0);
        CreateAlertDashboardActivity page = open(home, "Create Alert");
        // Each Save reports only the first failing check, so the fields are filled in this order:
        // name, mobile, email, frequency, country, severity, and type last.
        click(page, R.id.btn_save);
        assertEquals("Please enter the alert name!", Ui.latestAlertMessage());
        type(page, R.id.edit_text_create_alert_name_value, "Door opened");
        click(page, R.id.btn_save);
        assertEquals("Please enter the mobile number!", Ui.latestAlertMessage());

        // "12345" is five digits, not ten, so the dialog sets an error on the input and leaves the
        // page's mobile field empty.
        TextView mobile = enterInDialog(page, R.id.edit_text_enter_mobile_number, R.id.mobile_number_1, "12345");
        assertEquals("Enter a correct mobile number", mobile.getError().toString());
        assertEquals("", text(page, R.id.edit_text_enter_mobile_number));
        mobile.setText("9812345678");
        Ui.clickText(Ui.dialogView(), "Save");
        assertEquals("9812345678", text(page, R.id.edit_text_enter_mobile_number));

        click(page, R.id.btn_save);
        assertEquals("Please enter the email id!", Ui.latestAlertMessage());
        TextView email = enterInDialog(page, R.id.edit_text_enter_email_address, R.id.email_1, "ops@acme");
        assertEquals("Enter a correct email", email.getError().toString());
        assertEquals("", text(page, R.id.edit_text_enter_email_address));
        email.setText("");
        Ui.clickText(Ui.dialogView(), "Save");
        // An empty email gives an alert message rather than a field error; the text differs from
        // the page's by a space before "!".
        assertEquals("Please enter the email id !", Ui.latestAlertMessage());
        email.setText("ops@acme.example");
        // The email dialog is still open under that message, which is now the latest dialog, so
        // Save is found through the input's own root view.
        Ui.clickText(email.getRootView(), "Save");

        click(page, R.id.btn_save);
        assertEquals("Please enter the notify frequency!", Ui.latestAlertMessage());
        type(page, R.id.edit_text_create_alert_frequency_value, "5");
        click(page, R.id.btn_save);
        assertEquals("Please select the country!", Ui.latestAlertMessage());
        Ui.pick(page, R.id.spinner_alert_country_value, "US");
        click(page, R.id.btn_save);
        assertEquals("Please select the Alert Severity!", Ui.latestAlertMessage());
        Ui.pick(page, R.id.spinner_alert_severity_value, "Attention");
        click(page, R.id.btn_save);
        assertEquals("Please select the Alert Type!", Ui.latestAlertMessage());

        // A temperature alert needs both range values.
        Ui.pick(page, R.id.alert_type_spinner, "Temperature Alert");
        // Temperature Alert with no range picked fails on the range check, and the page stays
        // open.
        click(page, R.id.btn_save);
        assertEquals("Please select the below and above range!", Ui.latestAlertMessage());
        assertTrue(!page.isFinishing());

        // The normal alert page has no asset check: a Motion alert with no assets is saved.
        Ui.pick(page, R.id.alert_type_spinner, "Motion Alert");
        // Motion Alert hides the range layout, so no range is needed for the save.
        assertEquals(View.GONE, page.findViewById(R.id.alert_range_layout).getVisibility());
        click(page, R.id.btn_save);
        assertEquals("Alert created successfully", Ui.latestToast());
        openViewAlert(home);
        // get(0) is the first text of the first row, the alert name, so the new alert is listed at
        // the top.
        assertEquals("Door opened", Ui.textsOf(home.findViewById(R.id.my_recycler_view)).get(0));
    }

    @Test
    public void createGeofenceAlertOnAssetWith150mRadius() throws Exception {
        Home home = Ui.login("demo", "demo123");
        CreateAlertDashboardActivity page = open(home, "Create Geofence Alert");
        // The first asset is the centre until another is picked; its last position places the marker.
        assertEquals("Truck MH-01", text(page, R.id.tv_on_asset_title_value));
        type(page, R.id.edit_text_create_alert_name_value, "Pune yard fence");
        enterInDialog(page, R.id.edit_text_enter_mobile_number, R.id.mobile_number_1, "9812345678");
        enterInDialog(page, R.id.edit_text_enter_email_address, R.id.email_1, "yard@acme.example");
        Ui.pick(page, R.id.spinner_country, "india");
        pickAssets(page, "Select Assets to Alert", "Truck MH-02");
        // A single click turns entry from Off to On.
        click(page, R.id.alert_entry_on_or_off);
        assertEquals("On", text(page, R.id.tv_alert_arrival_entry_value));
        pickValue(page, R.id.radius_recycler_view, "150");
        // Another centre keeps the chosen radius.
        Ui.clickText(content(page), "Change");
        // The radius of 150 was picked before this change of centre, and the circle checked below
        // still has it.
        Ui.clickText(Ui.dialogView(), "Truck MH-02");
        assertEquals("Truck MH-02", text(page, R.id.tv_on_asset_title_value));

        // Exactly one marker and one circle, both at Truck MH-02's position 18.5204, 73.8567, show
        // that the change of centre moves the shapes instead of adding new ones.
        GoogleMap map = map(page);
        List<Marker> markers = shapes(map, "markers");
        List<Circle> circles = shapes(map, "circles");
        assertEquals(1, markers.size());
        assertEquals(new LatLng(18.5204, 73.8567), markers.get(0).getPosition());
        assertEquals(1, circles.size());
        assertEquals(new LatLng(18.5204, 73.8567), circles.get(0).getCenter());
        assertEquals(150.0, circles.get(0).getRadius(), 0.0);

        // The page was left and shown again before the save.
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        // Uses stop and start rather than the pause and resume of leaveAndReturn.
        instrumentation.callActivityOnStop(page);
        instrumentation.callActivityOnStart(page);
        Ui.settle();
        click(page, R.id.btn_save_geofence);
        Ui.waitFor(page::isFinishing);
        assertEquals("Alert created successfully", Ui.latestToast());
        List<Geofence> fences = CreateGeoFenceAlert.GEOFENCE_LIST;
        // The newest geofence's request id is the centre's LatLng.toString(), so a fence is keyed
        // by its position, not by the alert name.
        assertEquals(new LatLng(18.5204, 73.8567).toString(), fences.get(fences.size() - 1).getRequestId());

        openViewAlert(home);
        List<String> rows = Ui.textsOf(home.findViewById(R.id.my_recycler_view));
        // The radius shows as "150 Meters" in the View Alert row.
        assertEquals("[Pune yard fence, Edit, Type, Geofence Alert, Radius, 150 Meters]", rows.subList(0, 6).toString());
    }

    @Test
    public void geofenceAlertNeedsAssetsAndEntryOrExitAndMapModeMovesCentreOnTap() throws Exception {
        Home home = Ui.login("demo", "demo123");
        CreateAlertDashboardActivity page = open(home, "Create Geofence Alert");
        type(page, R.id.edit_text_create_alert_name_value, "Anywhere");
        enterInDialog(page, R.id.edit_text_enter_mobile_number, R.id.mobile_number_1, "9812345678");
        enterInDialog(page, R.id.edit_text_enter_email_address, R.id.email_1, "yard@acme.example");
        click(page, R.id.btn_save_geofence);
        // The geofence page checks country, then asset, then entry or exit. Unlike the normal
        // alert page, it refuses to save with no asset.
        assertEquals("Please enter the country!", Ui.latestAlertMessage());
        Ui.pick(page, R.id.spinner_country, "US");
        click(page, R.id.btn_save_geofence);
        assertEquals("Please select the asset!", Ui.latestAlertMessage());
        pickAssets(page, "Select Assets to Alert", "Truck GJ-03");
        click(page, R.id.btn_save_geofence);
        assertEquals("Please enable alert entry or exit type !", Ui.latestAlertMessage());

        GoogleMap map = map(page);
        LatLng asset = new LatLng(19.0760, 72.8777);
        View box = (View) page.findViewById(R.id.transparent_image).getParent();
        // The tap lands a quarter of the way in from the box's top-left corner. In asset mode the
        // marker stays at the asset's position, 19.0760, 72.8777.
        tapMap(page, box.getWidth() / 4f, box.getHeight() / 4f);
        assertEquals("a tap in asset mode keeps the centre", asset, ((Marker) shapes(map, "markers").get(0)).getPosition());
        Ui.clickText(content(page), "On Map");
        tapMap(page, box.getWidth() / 4f, box.getHeight() / 4f);
        // After "On Map", the same tap moves the centre. Only its direction is checked: the tapped
        // point lies north and west of the asset.
        LatLng tapped = ((Marker) shapes(map, "markers").get(0)).getPosition();
        assertTrue(tapped.latitude > asset.latitude && tapped.longitude < asset.longitude);
        // Back in asset mode, the centre is the asset's position again.
        Ui.clickText(content(page), "On Asset");
        assertEquals(asset, ((Marker) shapes(map, "markers").get(0)).getPosition());

        // Entry turned on and off again leaves neither chosen; exit turned on after entry stays chosen.
        click(page, R.id.alert_entry_on_or_off);
        // Two clicks turn entry on and then off again.
        click(page, R.id.alert_entry_on_or_off);
        assertEquals("[Off, Off]", texts(page, R.id.tv_alert_arrival_entry_value, R.id.tv_alert_arrival_exit_value));
        click(page, R.id.btn_save_geofence);
        assertTrue(!page.isFinishing());
        assertEquals("Please enable alert entry or exit type !", Ui.latestAlertMessage());
        click(page, R.id.alert_entry_on_or_off);
        click(page, R.id.alert_exit_on_or_off);
        assertEquals("[Off, On]", texts(page, R.id.tv_alert_arrival_entry_value, R.id.tv_alert_arrival_exit_value));
        // Without the location permission the alert is saved, and the user is told that the fence is not.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        click(page, R.id.btn_save_geofence);
        Ui.waitFor(page::isFinishing);
        // showedToast searches every toast shown, which is needed because the permission toast
        // comes after the success toast and is the latest one.
        assertTrue(ShadowToast.showedToast("Alert created successfully"));
        assertEquals("Please allow location access", Ui.latestToast());
    }

    @Test
    public void transitionBecomesNotificationAndErrorShowsItsMessage() {
        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // KEY_PROXIMITY_ENTERING true with request id "Depot" is turned into a notification titled
        // "Iris" with the text "Entered Depot".
        deliver(new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true).putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, "Depot"));
        Ui.waitFor(() -> manager.getActiveNotifications().length == 1);
        Notification entered = manager.getActiveNotifications()[0].getNotification();
        assertEquals("Iris: Entered Depot", entered.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + entered.extras.getCharSequence(Notification.EXTRA_TEXT));

        deliver(new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false).putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, "Depot"));
        // The exit and the error make three notifications in all, so each event gets its own
        // notification rather than replacing the previous one.
        deliver(new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        Ui.waitFor(() -> manager.getActiveNotifications().length == 3);
        // A TreeSet sorts the texts, so the assertion does not depend on the order the manager
        // lists them in.
        java.util.Set<String> texts = new java.util.TreeSet<>();
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            texts.add(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        assertEquals("[Entered Depot, Exited Depot, Geofence service is not available now.]", texts.toString());
    }

    /** Hands the intent to the service as the platform does with the registered PendingIntent. */
    private static void deliver(Intent extras) {
        Intent intent = new Intent(Ui.app(), GeoFenceTransitionsIntentService.class).putExtras(extras);
        // create and then startCommand(0, 1) call onStartCommand with flags 0 and start id 1. An
        // IntentService handles the intent off the main thread, so the test waits for the
        // notifications instead of reading them at once.
        Robolectric.buildIntentService(GeoFenceTransitionsIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void assignAlertPreselectsItsAssetsAndSavesNewOnes() {
        // Held past the app's request timeout, the alerts fail to load: save asks for an alert.
        server.delay("get_view_alerts", 6000);
        Home home = Ui.login("demo", "demo123");
        click(open(home, "Assign Alert"), R.id.btn_save_assign);
        assertEquals("Please select alert", Ui.latestAlertMessage());
        server.delay("get_view_alerts", 0);
        CreateAlertDashboardActivity page = open(home, "Assign Alert");
        click(page, R.id.btn_save_assign);
        // Even with the alerts loaded, Save still asks for an alert while the spinner shows its
        // first entry.
        assertEquals("Please select alert", Ui.latestAlertMessage());
        Ui.pick(page, R.id.alert_type_spinner, "Cold chain high temp");
        assertEquals("Truck MH-01,Truck MH-02", text(page, R.id.tv_select_asset));
        // Going back to "Select Alert" resets the asset field to its placeholder text.
        Ui.pick(page, R.id.alert_type_spinner, "Select Alert");
        assertEquals("Select Assets to Alert", text(page, R.id.tv_select_asset));
        Ui.pick(page, R.id.alert_type_spinner, "Low battery");
        assertEquals("Truck GJ-03", text(page, R.id.tv_select_asset));

        // The dialog opens with the alert's assets marked; one more is added.
        pickAssets(page, "Truck GJ-03", "Truck RJ-04");
        // The dialog started with Truck GJ-03 marked, so one tap on Truck RJ-04 gives both.
        assertEquals("Truck GJ-03,Truck RJ-04", text(page, R.id.tv_select_asset));
        click(page, R.id.btn_save_assign);
        // Assign reports success in an alert dialog, whereas create and edit show a toast.
        assertEquals("Alert Updated Successfully", Ui.latestAlertMessage());

        // A fresh page shows the saved pair, so the assignment was stored by the server and not
        // only held in the first page.
        CreateAlertDashboardActivity again = open(home, "Assign Alert");
        Ui.pick(again, R.id.alert_type_spinner, "Low battery");
        assertEquals("Truck GJ-03,Truck RJ-04", text(again, R.id.tv_select_asset));
    }

    @Test
    public void editAlertNameFromViewAlertUpdatesTheList() {
        Home home = Ui.login("demo", "demo123");
        openViewAlert(home);
        CreateAlertDashboardActivity page = edit(home, "Low battery");
        // A page opened on an existing alert carries the title "Update Alert".
        assertEquals("Update Alert", page.getTitle().toString());
        assertEquals("Low battery", text(page, R.id.edit_text_create_alert_name_value));
        // The battery range titles end in "%", where the temperature ones end in "° c".
        assertEquals("[Truck GJ-03, 30, Below in 0%, Above in 20%, 9876543211]", texts(page, R.id.tv_select_asset,
                R.id.edit_text_create_alert_frequency_value, R.id.below_range_title, R.id.above_range_title,
                R.id.edit_text_enter_mobile_number));
        type(page, R.id.edit_text_create_alert_name_value, "Battery below 20%");
        click(page, R.id.btn_save);
        Ui.waitFor(page::isFinishing);
        assertEquals("Alert updated successfully", Ui.latestToast());

        // The page has finished, so home is paused and resumed. The old name must be gone, which
        // shows the row was replaced and not added.
        leaveAndReturn(home);
        List<String> rows = Ui.textsOf(home.findViewById(R.id.my_recycler_view));
        assertTrue(rows.toString(), rows.contains("Battery below 20%") && !rows.contains("Low battery"));

        // The toolbar search filters the list by alert name.
        android.support.v7.widget.Toolbar toolbar = home.findViewById(R.id.toolbar);
        ((android.support.v7.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("BATTERY", false);
        Ui.settle();
        rows = Ui.textsOf(home.findViewById(R.id.my_recycler_view));
        // "BATTERY" in capitals still matches "Battery below 20%", so the filter ignores case; the
        // geofence alert drops out of the list.
        assertTrue(rows.toString(), rows.get(0).equals("Battery below 20%") && !rows.contains("Mumbai depot fence"));
    }

    @Test
    public void aReloadThatTheServerRefusesEmptiesTheList() throws InterruptedException {
        Home home = Ui.login("demo", "demo123");
        openViewAlert(home);
        CreateAlertDashboardActivity page = edit(home, "Low battery");
        click(page, R.id.btn_save);
        Ui.waitFor(page::isFinishing);
        // The session ends on the server (it starts afresh) before the list reloads.
        server.restart();
        // This reload is the first request the restarted server sees.
        leaveAndReturn(home);
        Ui.waitFor(() -> "Invalid auth key".equals(Ui.latestAlertMessage()));
        Ui.settle();
        // The rejected reload empties the list and shows the no-data view instead of keeping the
        // old rows.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void leavingAPageBeforeItsSetupRanEndsIt() {
        Home home = Ui.login("demo", "demo123");
        for (String entry : new String[]{"Create Geofence Alert", "Assign Alert", "Create Alert"}) {
            // Robolectric only records a started activity. The page is built here from the
            // recorded intent and taken through create, start and resume, then at once through
            // pause, stop and destroy. The test passes only if nothing throws, so the page's
            // delayed setup must cope with an activity that has already been destroyed.
            tapEntry(home, entry);
            // Back at once, within the page's setup delay.
            Robolectric.buildActivity(CreateAlertDashboardActivity.class, shadowOf(home).getNextStartedActivity())
                    .setup().pause().stop().destroy();
            Ui.settle();
        }
    }

    @Test
    public void editGeofenceAlertOpensGeofencePageFilledFromItsDetails() throws Exception {
        Home home = Ui.login("demo", "demo123");
        openViewAlert(home);
        CreateAlertDashboardActivity page = edit(home, "Mumbai depot fence");
        // An alert of geofence type opens the geofence form, which is told apart by its own save
        // button being visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_save_geofence).getVisibility());
        assertEquals("[Mumbai depot fence, Truck MH-01, On]", texts(page, R.id.edit_text_create_alert_name_value,
                R.id.tv_select_asset, R.id.tv_alert_arrival_entry_value));
        Circle circle = (Circle) shapes(map(page), "circles").get(0);
        assertEquals(150.0, circle.getRadius(), 0.0);

        // Another centre while editing keeps the unsaved name: the saved alert loads only once.
        type(page, R.id.edit_text_create_alert_name_value, "Pune depot fence");
        // The centre is changed after the name is edited, so a second load of the saved alert
        // would show up as the old name coming back.
        Ui.clickText(content(page), "Change");
        Ui.clickText(Ui.dialogView(), "Truck MH-02");
        assertEquals("Pune depot fence", text(page, R.id.edit_text_create_alert_name_value));
        // The marker moves to Truck MH-02's position, 18.5204, 73.8567, while the typed name
        // stays.
        assertEquals(new LatLng(18.5204, 73.8567), ((Marker) shapes(map(page), "markers").get(0)).getPosition());
    }

    @Test
    public void geofencePageInNodeViewCentresOnTheFirstNode() throws Exception {
        Home home = Ui.login("nodes", "nodes123");
        CreateAlertDashboardActivity page = open(home, "Create Geofence Alert");
        // The "nodes" account lists nodes named A1 and A2 instead of trucks, and the first one is
        // the initial centre.
        assertEquals("A1", text(page, R.id.tv_on_asset_title_value));
        assertEquals(new LatLng(12.9352, 77.6245), ((Marker) shapes(map(page), "markers").get(0)).getPosition());
        pickAssets(page, "Select Assets to Alert", "A2");
        // A single pick is shown alone, with no comma.
        assertEquals("A2", text(page, R.id.tv_select_asset));
    }
}
