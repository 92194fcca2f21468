/*
 * Drives the asset screens end to end under Robolectric. Each test signs in through Ui.login and
 * reaches Create Asset or View Asset through the side menu, as a user would. It then checks alert
 * and toast texts, list rows and form fields. The private helpers read and write views by resource
 * id on Home or UpdateAsset: fill supplies every field Save accepts, rows and clickEdit walk the
 * laid-out RecyclerView children, and edit and back drive the trip from Home to UpdateAsset and
 * back by pausing and resuming Home by hand. List-size checks rely on the seven seeded assets the
 * server rule provides for each test.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.activity.UpdateAsset;
import com.prilelin.iris3.fragment.CreateAsset;
import com.prilelin.iris3.fragment.ViewAsset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Create assets, list and search them in View Asset, edit them in UpdateAsset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class AssetsTest {
    /**
     * JUnit builds a new test object, and so a new Ui.Server, for each test method, so seeded data
     * changed by one test does not carry into the next; aReloadThatTheServerRefusesEmptiesTheList
     * restarts it mid-test.
     */
    @Rule
    public final Ui.Server server = new Ui.Server();

    /**
     * sensors() joins the boxes in this array order, so a flag string such as "1,0,1,0,0,0,0,0,1"
     * reads mems, temperature, humidity and so on to gps; adding or moving an id changes every
     * expected flag string.
     */
    private static final int[] SENSORS = {R.id.check_box_mems, R.id.check_box_temperature, R.id.check_box_humidity,
            R.id.check_box_light, R.id.check_box_pressure, R.id.check_box_proximity, R.id.check_box_button,
            R.id.check_box_tamper, R.id.check_box_gps};

    /** Opens the side menu and taps an entry, then its sub-item, as a user would. */
    private static void menu(Home home, String entry, String item) {
        // The drawer opens with animation off (false), so its views can be searched at once.
        View menu = openDrawer(home);
        Ui.clickText(menu, entry);
        // The item is searched in the same menu after the entry tap, which expands the entry's
        // group so the item is there to click.
        Ui.clickText(menu, item);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        Ui.settle();
    }

    /**
     * Casts to the support FragmentActivity, so it works only for activities built on it, such as
     * Home; it returns whatever fragment content_frame holds now.
     */
    private static Fragment content(Activity a) {
        return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Sets text directly rather than through key events; TextWatchers on the field still fire
     * because setText notifies them.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
    /**
     * Reads the label the spinner displays through its selected row's tv_spinner_item, not the
     * adapter item, so placeholders such as "Select Group" are seen as a user sees them.
     */
    private static String shown(Activity a, int id) {
        Spinner s = a.findViewById(id);
        return ((TextView) s.getSelectedView().findViewById(R.id.tv_spinner_item)).getText().toString();
    }

    /** The nine sensor boxes as flags, in the order the app sends them. */
    private static String sensors(Activity a) {
        StringBuilder b = new StringBuilder();
        // A comma goes before every flag but the first; with mems, humidity and gps checked the
        // result is "1,0,1,0,0,0,0,0,1".
        for (int id : SENSORS) b.append(b.length() > 0 ? "," : "").append(((CheckBox) a.findViewById(id)).isChecked() ? 1 : 0);
        return b.toString();
    }

    /** Fills the fields that Save needs, as a user would. */
    private static void fill(Home home, String name, String group) {
        // The values pass every check Save makes in
        // saveChecksTheFieldsInOrderAndShowsTheFirstMissing: the phone has ten digits, while the
        // nine-digit "987650010" is refused there as not a valid mobile number.
        type(home, R.id.edit_text_create_alert_value, name);
        type(home, R.id.edit_text_location_value, "Kochi");
        type(home, R.id.edit_text_create_owner_value, "Anil Kumar");
        type(home, R.id.edit_text_create_device_id_value, "356938035643809");
        type(home, R.id.edit_text_phone_number_value, "9876500109");
        Ui.pick(home, R.id.spinner_carrier_value, "US");
        Ui.pick(home, R.id.spinner_group_value, group);
        Ui.pick(home, R.id.spinner_device_model_value, "IR-200");
    }

    private static View openDrawer(Home home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // menu_frame is the drawer's content, which Ui.clickText searches for entry and item
        // texts.
        return home.findViewById(R.id.menu_frame);
    }

    private static String save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
        // Returns the newest alert message; when a field is missing this is the message for the
        // first field in Save's check order.
        return Ui.latestAlertMessage();
    }

    /** Asset names of the list rows, top first. */
    private static List<String> rows(Home home) {
        // Only child views attached to the RecyclerView are read, so this lists the rows laid out
        // on screen, not all adapter items; size checks count only rows that fit the screen
        // @Config sets.
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_asset)).getText().toString());
        return out;
    }

    private static void clickEdit(Home home, String assetName) {
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Matches the whole name exactly through contentEquals and clicks only the first matching
        // row.
        for (int i = 0; i < list.getChildCount(); i++)
            if (assetName.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_asset)).getText())) {
                list.getChildAt(i).findViewById(R.id.tv_edit_asset).performClick();
                return;
            }
        // With no match it fails and shows the visible rows, so a wrong name or an unfinished load
        // is plain in the failure.
        throw new AssertionError("no row " + assetName + " in " + rows(home));
    }

    /** Opens Edit on a row and returns the UpdateAsset screen, the Home screen paused behind it. */
    private static UpdateAsset edit(Home home, String assetName) {
        clickEdit(home, assetName);
        // Home is paused by hand so that back() can later resume it; the tests read the reloaded
        // list only after that resume.
        ActivityThread.currentActivityThread().getInstrumentation().callActivityOnPause(home);
        UpdateAsset update = Ui.next(home, UpdateAsset.class);
        // the form is filled once the group and model lists and then the asset's details are in
        Ui.waitFor(() -> text(update, R.id.edit_text_create_alert_value).length() > 0);
        // Settling after the name appears lets the rest of the form, such as the spinners and
        // checkboxes, finish binding before the caller reads it.
        Ui.settle();
        return update;
    }

    /** Back on Home after the given screen closed. */
    private static void back(Activity closed, Home home) {
        // The screen must have finished itself, such as after a successful save, before Home
        // resumes; calling this while it is still open fails at once.
        assertTrue(closed.isFinishing());
        ActivityThread.currentActivityThread().getInstrumentation().callActivityOnResume(home);
        Ui.settle();
    }

    /**
     * Save checks fields in a fixed order: name, owner, phone present, location, phone valid,
     * country, group, model, device id, then network. The nine-digit phone passes the first phone
     * check but is refused only after location is filled.
     */
    @Test
    public void saveChecksTheFieldsInOrderAndShowsTheFirstMissing() {
        Home home = Ui.login("demo", "demo123");
        // Save at once, before the page's lists are built, stops at the first empty field too.
        View menu = openDrawer(home);
        Ui.clickText(menu, "Create / Assign");
        Ui.tap(menu, "Asset");
        // The drawer is still open here; Save is pressed on the form behind it before the menu
        // closes.
        assertEquals("Please enter the asset name !", save(home));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        Ui.settle();
        assertEquals("Create Asset", home.getTitle().toString());
        assertTrue(content(home) instanceof CreateAsset);

        // The same first message after the screen has settled shows that the check order does not
        // depend on how far the form is built.
        assertEquals("Please enter the asset name !", save(home));
        type(home, R.id.edit_text_create_alert_value, "Truck KL-09");
        assertEquals("Please enter the owner !", save(home));
        type(home, R.id.edit_text_create_owner_value, "Anil Kumar");
        assertEquals("Please enter the phone number !", save(home));
        type(home, R.id.edit_text_phone_number_value, "987650010");
        assertEquals("Please enter the location !", save(home));
        type(home, R.id.edit_text_location_value, "Kochi");
        assertEquals("Please enter the valid mobile number!", save(home));
        type(home, R.id.edit_text_phone_number_value, "9876500109");
        assertEquals("Please select the country !", save(home));
        Ui.pick(home, R.id.spinner_carrier_value, "india");
        assertEquals("Please select the group !", save(home));
        Ui.pick(home, R.id.spinner_group_value, "South Fleet");
        assertEquals("Please select the model !", save(home));
        Ui.pick(home, R.id.spinner_device_model_value, "IR-100");
        assertEquals("Please enter the device ID!", save(home));
        type(home, R.id.edit_text_create_device_id_value, "356938035643809");
        // offline, a full form is not sent either
        ConnectivityManager cm = (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored before the list is opened.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info, the app counts the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Ui.app().getString(R.string.no_internet), save(home));
        Ui.settle();
        // nothing was sent: the list still has the seven seeded assets
        shadowOf(cm).setActiveNetworkInfo(online);
        menu(home, "View", "Asset");
        // Exactly seven rows show that the offline save added nothing; a sent save would make
        // eight.
        Ui.waitFor(() -> rows(home).size() == 7);
    }

    @Test
    public void fullFormCreatesTheAssetAndViewAssetListsItFirst() {
        Home home = Ui.login("demo", "demo123");
        menu(home, "Create / Assign", "Asset");
        // Before any pick, each spinner shows its placeholder label.
        assertEquals("Select Group", shown(home, R.id.spinner_group_value));
        assertEquals("Select Model", shown(home, R.id.spinner_device_model_value));
        assertEquals("Select Country", shown(home, R.id.spinner_carrier_value));
        fill(home, "Truck KL-09", "South Fleet");
        type(home, R.id.edit_text_description_value, "Reefer");
        // The boxes start unchecked, so these clicks set mems, humidity and gps, which the edit
        // form reads back as 1 at positions one, three and nine.
        home.findViewById(R.id.check_box_mems).performClick();
        home.findViewById(R.id.check_box_humidity).performClick();
        home.findViewById(R.id.check_box_gps).performClick();
        CompoundButton enable = home.findViewById(R.id.enable_switch_compat);
        // Enable starts on; the click turns it off, so the edit form must show it unchecked.
        assertTrue(enable.isChecked());
        enable.performClick();

        home.findViewById(R.id.btn_save).performClick();
        // Waits for both the switch to ViewAsset and the eighth row, the seven seeded assets plus
        // the new one.
        Ui.waitFor(() -> content(home) instanceof ViewAsset && rows(home).size() == 8);
        assertEquals("Asset created successfully", Ui.latestToast());
        assertEquals("View Asset", home.getTitle().toString());
        // The list puts the newest asset first, so the new one is at index 0.
        assertEquals("Truck KL-09", rows(home).get(0));
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        assertEquals("356938035643809", ((TextView) list.getChildAt(0).findViewById(R.id.tv_imei)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_save).getVisibility());
        // The side menu shows "View" open, and its items open the View screens.
        Ui.clickText(openDrawer(home), "Alert");
        assertTrue(content(home) instanceof com.prilelin.iris3.fragment.ViewAlert);
        Ui.clickText(openDrawer(home), "Asset");
        Ui.waitFor(() -> content(home) instanceof ViewAsset && rows(home).size() == 8);

        // what was saved comes back in the edit form
        UpdateAsset update = edit(home, "Truck KL-09");
        // Location "Kochi", carrier "US" and model "IR-200" all come from fill, so the round trip
        // checks every field the form sent.
        assertEquals("Kochi", text(update, R.id.edit_text_location_value));
        assertEquals("Reefer", text(update, R.id.edit_text_description_value));
        assertEquals("US", shown(update, R.id.spinner_carrier_value));
        assertEquals("South Fleet", shown(update, R.id.spinner_group_value));
        assertEquals("IR-200", shown(update, R.id.spinner_device_model_value));
        assertEquals("1,0,1,0,0,0,0,0,1", sensors(update));
        assertTrue(!((CompoundButton) update.findViewById(R.id.enable_switch_compat)).isChecked());
    }

    @Test
    public void anAssetWithoutSignalShowsNAAndItsRowReusedForAGoodAssetShowsTheIcon() {
        Home home = Ui.login("demo", "demo123");
        menu(home, "Create / Assign", "Asset");
        // North Fleet is the dashboard's first group, where LoginAndHomeTest counts 4 assets; with
        // the new one the list below shows 5.
        fill(home, "Truck KL-09", "North Fleet");
        home.findViewById(R.id.btn_save).performClick();
        Ui.waitFor(() -> content(home) instanceof ViewAsset);
        Ui.clickText(openDrawer(home), "Dashboard");
        home.findViewById(R.id.asset_layout).performClick();
        // This is the activity named ViewAsset, opened from the dashboard, not the fragment of the
        // same name.
        com.prilelin.iris3.activity.ViewAsset list = Ui.next(home, com.prilelin.iris3.activity.ViewAsset.class);
        Ui.settle();
        RecyclerView rows = list.findViewById(R.id.asset_recycler_view);
        // The new asset has no asset info (a JSON null); the whole list still shows.
        assertEquals(5, rows.getChildCount());
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if ("Truck KL-09".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_asset_name)).getText()))
                row = rows.getChildAt(i);
        assertEquals("N/A", ((TextView) row.findViewById(R.id.tv_signal_value)).getText().toString());
        // Without asset info the signal shows "N/A" and its icon is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.image_view_signal_strength).getVisibility());
        // The list reuses the row for Truck MH-01 (Good), as when scrolling.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), 0);
        assertEquals("Truck MH-01", ((TextView) row.findViewById(R.id.tv_asset_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_view_signal_strength).getVisibility());
    }

    @Test
    public void viewAssetListsNewestFirstSearchesByNameAndShowsTheEmptyMessage() {
        Home home = Ui.login("demo", "demo123");
        menu(home, "View", "Asset");
        Ui.waitFor(() -> rows(home).size() == 7);
        assertEquals("View Asset", home.getTitle().toString());
        // Newest first: Trailer TS-07 is the most recent of the seven seeded assets, Truck MH-01
        // the oldest.
        assertEquals("[Trailer TS-07, Van TN-06, Van KA-05, Truck RJ-04, Truck GJ-03, Truck MH-02, Truck MH-01]",
                rows(home).toString());
        View empty = home.findViewById(R.id.tv_no_data);
        assertEquals(View.GONE, empty.getVisibility());

        SearchView search = home.findViewById(R.id.action_search);
        // Submit is false, so the list filters on the typed text alone; "VAN" finding "Van TN-06"
        // shows the match ignores case.
        search.setQuery("VAN", false);
        // A tap on a row before the filtered list is laid out does nothing.
        clickEdit(home, "Trailer TS-07");
        // No UpdateAsset was started, so the tap was ignored.
        assertNull(shadowOf(home).getNextStartedActivity());
        Ui.settle();
        assertEquals("[Van TN-06, Van KA-05]", rows(home).toString());
        // Part of a name matches too: "mh-0" finds both MH rows, still newest first.
        search.setQuery("mh-0", false);
        Ui.settle();
        assertEquals("[Truck MH-02, Truck MH-01]", rows(home).toString());
        search.setQuery("Bus", false);
        Ui.settle();
        assertEquals("[]", rows(home).toString());
        // With no match, tv_no_data turns visible with its message.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No assets found", ((TextView) empty).getText().toString());
        // An empty query brings back all seven rows and hides the message again.
        search.setQuery("", false);
        Ui.settle();
        assertEquals(7, rows(home).size());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aReloadThatTheServerRefusesEmptiesTheList() throws InterruptedException {
        Home home = Ui.login("demo", "demo123");
        menu(home, "View", "Asset");
        Ui.waitFor(() -> rows(home).size() == 7);
        UpdateAsset update = edit(home, "Van KA-05");
        update.findViewById(R.id.btn_save).performClick();
        // The save must finish before the restart, so only the reload on resume meets the new
        // server.
        Ui.waitFor(update::isFinishing);
        // The session ends on the server (it starts afresh) before the list reloads.
        server.restart();
        back(update, home);
        // The resumed list reload is refused with this alert, and the list is emptied rather than
        // left with old rows.
        assertEquals("Invalid auth key", Ui.latestAlertMessage());
        assertEquals("[]", rows(home).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void editFillsTheFormSavesTheIdAndTheListReloads() {
        Home home = Ui.login("demo", "demo123");
        menu(home, "View", "Asset");
        Ui.waitFor(() -> rows(home).size() == 7);
        // These values are the seeded data for Truck MH-01.
        UpdateAsset update = edit(home, "Truck MH-01");
        assertEquals("Update Asset", update.getTitle().toString());
        assertEquals("Truck MH-01", text(update, R.id.edit_text_create_alert_value));
        assertEquals("Mumbai", text(update, R.id.edit_text_location_value));
        assertEquals("Ravi Patil", text(update, R.id.edit_text_create_owner_value));
        assertEquals("9876500101", text(update, R.id.edit_text_phone_number_value));
        assertEquals("356938035643801", text(update, R.id.edit_text_create_device_id_value));
        assertEquals("india", shown(update, R.id.spinner_carrier_value));
        assertEquals("North Fleet", shown(update, R.id.spinner_group_value));
        assertEquals("IR-100", shown(update, R.id.spinner_device_model_value));
        // Seeded flags: mems, temperature and gps are on.
        assertEquals("1,1,0,0,0,0,0,0,1", sensors(update));
        assertTrue(((CompoundButton) update.findViewById(R.id.enable_switch_compat)).isChecked());

        type(update, R.id.edit_text_create_alert_value, "Truck MH-01X");
        type(update, R.id.edit_text_location_value, "Nagpur");
        type(update, R.id.edit_text_create_owner_value, "Sunita Rao");
        update.findViewById(R.id.btn_save).performClick();
        Ui.waitFor(update::isFinishing);
        assertEquals("Asset updated successfully", Ui.latestToast());
        back(update, home);
        // The list reloads when Home resumes; the renamed asset shows once that reload is in.
        Ui.waitFor(() -> rows(home).contains("Truck MH-01X"));
        // Still seven rows, so an update replaces the asset rather than adding one.
        assertEquals(7, rows(home).size());

        UpdateAsset again = edit(home, "Truck MH-01X");
        assertEquals("Nagpur", text(again, R.id.edit_text_location_value));
        assertEquals("Sunita Rao", text(again, R.id.edit_text_create_owner_value));
        // Group was not changed in the form, so its seeded value was saved back unchanged.
        assertEquals("North Fleet", shown(again, R.id.spinner_group_value));
    }
}
