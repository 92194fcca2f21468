/*
 * These tests cover the contract-based company's login: its dashboard fragment with per-colour
 * counts, the contract-group picker dialog, the red, yellow and green panels, the contract list in
 * ViewAsset with its search view, the alerts in ViewAlert, and the side menu. dashboard signs in
 * and waits until the group label no longer reads "Select Contract", which shows that the contract
 * groups have loaded, then settles so the counts arrive. Screens opened from tiles are built by
 * Ui.next from the intent that Home last started. All expected counts and rows come from the
 * server's seed, which the rule restores before each test, and the list-reading helpers only see
 * rows that are shown.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.activity.ViewAlert;
import com.prilelin.iris3.activity.ViewAsset;
import com.prilelin.iris3.fragment.SreiDashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contract-based company (SREI): its dashboard, its contract list and its side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp") // tall enough to show every row of the lists
public class SreiDashboardTest {
    /**
     * The rule restarts the replacement server from its seed before each test, so every test sees
     * the same contracts and counts.
     */
    @Rule
    public final Ui.Server server = new Ui.Server();

    /**
     * Rows are red, yellow and green in that order; the columns are total, reporting, not
     * reporting and alerts, which is the order counts reads them in.
     */
    private static final int[][] COUNT_IDS = {
            {R.id.red_devices_value, R.id.tv_red_reporting_asset_value, R.id.tv_red_not_reporting_asset_value, R.id.tv_red_alert_value},
            {R.id.yellow_devices_value, R.id.tv_yellow_reporting_asset_value, R.id.tv_yellow_not_reporting_asset_value, R.id.tv_yellow_alert_value},
            {R.id.green_devices_value, R.id.tv_green_reporting_asset_value, R.id.tv_green_not_reporting_asset_value, R.id.tv_green_alert_value}};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Red, yellow and green, each as total/reporting/not reporting/alerts. */
    private static String counts(Activity a) {
        List<String> out = new ArrayList<>();
        for (int[] colour : COUNT_IDS) {
            // The total label carries a " Devices" suffix, which is stripped. For example
            // "3/2/1,4" means 3 devices, 2 reporting, 1 not reporting and 4 alerts.
            out.add(text(a, colour[0]).replace(" Devices", "") + "/" + text(a, colour[1]) + "/" + text(a, colour[2])
                    + "," + text(a, colour[3]));
        }
        return out.toString();
    }

    private static Home dashboard() {
        Home home = Ui.login("srei", "srei123");
        // The wait ends once the groups have replaced the placeholder label; settling afterwards
        // lets the count requests for the default group finish.
        Ui.waitFor(() -> !"Select Contract".equals(text(home, R.id.tv_select_group)));
        Ui.settle();
        return home;
    }

    private static void pickGroup(Home home, String name) {
        home.findViewById(R.id.tv_select_group).performClick();
        // The picker is a dialog, so its entry is looked up in the newest dialog's window instead
        // of in the activity.
        Ui.clickText(Ui.dialogView(), name);
    }

    /** Which of the red, yellow and green panels are open. */
    private static String panels(Activity a) {
        // isShown is false when the view or any of its parents is hidden, so this reports what a
        // user would actually see.
        return Arrays.toString(new boolean[]{a.findViewById(R.id.red_layout).isShown(),
                a.findViewById(R.id.yellow_layout).isShown(), a.findViewById(R.id.green_layout).isShown()});
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Ui.settle();
    }

    private static ViewAsset openAssets(Home home, int tile) {
        tap(home, tile);
        // Ui.next fails unless the intent Home last started targets ViewAsset; it then builds and
        // sets up the activity from that intent.
        ViewAsset assets = Ui.next(home, ViewAsset.class);
        Ui.settle();
        return assets;
    }

    /** The rows of the contract list as "customer / contract line". */
    private static List<String> rows(ViewAsset assets) {
        List<String> out = new ArrayList<>();
        for (TextView t : Ui.texts(assets.findViewById(R.id.asset_recycler_view))) {
            // Only shown text views are collected, so rows hidden by a search filter are left out;
            // the customer label's parent is the row, which also holds the contract line.
            if (t.getId() == R.id.tv_asset_name) {
                View row = (View) t.getParent();
                out.add(t.getText() + " / " + ((TextView) row.findViewById(R.id.tv_reported_on)).getText());
            }
        }
        return out;
    }

    private static MaterialSearchView openSearch(ViewAsset assets) {
        Toolbar toolbar = assets.findViewById(R.id.toolbar);
        // The search item's action runs as a tap on the toolbar icon would, and the assertion
        // below checks that the search field opened.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView search = assets.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());
        return search;
    }

    private static void type(MaterialSearchView search, String query) {
        for (TextView t : Ui.texts(search)) {
            if (t instanceof EditText) {
                // The only shown EditText inside the search view is its query field; settling
                // afterwards lets the filter and the suggestions update.
                t.setText(query);
            }
        }
        Ui.settle();
    }

    private static List<String> suggestions(MaterialSearchView search) {
        List<String> out = new ArrayList<>();
        for (TextView t : Ui.texts(search)) {
            // Suggestions are the shown text views placed directly in the search view's ListView.
            if (t.getParent() instanceof ListView) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void homeShowsTheCountsPerColourAndTheContractPickerChangesThem() {
        Home home = dashboard();
        Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof SreiDashboard);
        assertEquals("Dashboard", home.getTitle().toString());
        assertEquals("All Contracts", text(home, R.id.tv_select_group));
        // "All Contracts" is the sum of the two groups checked below. For red, North 2/1/1,3 plus
        // South 1/1/0,1 gives 3/2/1,4, and yellow and green add up the same way.
        assertEquals("[3/2/1,4, 2/1/1,1, 3/2/1,2]", counts(home));

        home.findViewById(R.id.tv_select_group).performClick();
        Ui.settle();
        List<String> picker = Ui.textsOf(Ui.dialogView());
        // containsAll is used because the dialog may show other texts besides its title and the
        // three options.
        assertTrue(picker.toString(), picker.containsAll(Arrays.asList("Select Contract Number", "All Contracts",
                "North Contracts", "South Contracts")));
        Ui.clickText(Ui.dialogView(), "North Contracts");
        assertEquals("North Contracts", text(home, R.id.tv_select_group));
        assertEquals("[2/1/1,3, 1/1/0,1, 2/1/1,1]", counts(home));

        pickGroup(home, "South Contracts");
        assertEquals("[1/1/0,1, 1/0/1,0, 1/1/0,1]", counts(home));
        pickGroup(home, "All Contracts");
        // Going back to all contracts brings back the same totals as the first load.
        assertEquals("[3/2/1,4, 2/1/1,1, 3/2/1,2]", counts(home));
    }

    @Test
    public void colourPanelsOpenOneAtATime() {
        Home home = dashboard();
        // All three panels start closed.
        assertEquals("[false, false, false]", panels(home));

        // clickText taps the nearest clickable parent of the label, here the colour frame; opening
        // one panel closes any other that is open.
        Ui.clickText(home.getWindow().getDecorView(), "Red");
        assertEquals("[true, false, false]", panels(home));
        Ui.clickText(home.getWindow().getDecorView(), "Green");
        assertEquals("[false, false, true]", panels(home));

        // the drop buttons do the same as the frames: open their colour, close the others, close their own
        tap(home, R.id.btn_drop_yellow);
        assertEquals("[false, true, false]", panels(home));
        tap(home, R.id.btn_drop_yellow);
        assertEquals("[false, false, false]", panels(home));
        tap(home, R.id.btn_drop_red);
        // The drop button opened red, and a tap on the red frame then closes it again, so both
        // controls toggle the same panel.
        tap(home, R.id.red_frame);
        assertEquals("[false, false, false]", panels(home));
    }

    @Test
    public void reportingAndNotReportingTilesListExactlyThoseContracts() {
        Home home = dashboard();
        tap(home, R.id.red_frame);
        // Red has one not-reporting contract across all groups, so the list holds one row; the
        // screen is titled "All Assets" even though it is filtered.
        ViewAsset notReporting = openAssets(home, R.id.red_asset_not_reporting_layout);
        assertEquals("All Assets", notReporting.getTitle().toString());
        assertEquals("[Sunita Devi / C No : C1002]", rows(notReporting).toString());

        ViewAsset reporting = openAssets(home, R.id.red_asset_reporting_layout);
        // The two rows match red's reporting count of 2 under all contracts.
        assertEquals("[Ravi Kumar / C No : C1001, Lakshmi Iyer / C No : C2001]", rows(reporting).toString());
        // the company's devices carry no sensor readings: no temperature line, no "null"
        assertTrue(Ui.screen(reporting), !Ui.screen(reporting).contains("Temp") && !Ui.screen(reporting).contains("null"));

        // the list follows the contract group picked on the dashboard
        pickGroup(home, "South Contracts");
        tap(home, R.id.yellow_frame);
        // South yellow has one not-reporting contract, and the list shows only that group's
        // contract.
        ViewAsset south = openAssets(home, R.id.yellow_asset_not_reporting_layout);
        assertEquals("[Arjun Reddy / C No : C2002]", rows(south).toString());
    }

    @Test
    public void tilesWithZeroShowTheirMessageAndOpenNothing() {
        Home home = dashboard();
        pickGroup(home, "North Contracts");
        tap(home, R.id.yellow_frame);
        // North yellow has zero not-reporting contracts, so the tile shows an alert instead of
        // opening a list.
        tap(home, R.id.yellow_asset_not_reporting_layout);
        assertEquals(" No Asset not reporting Found ! ", Ui.latestAlertMessage());

        pickGroup(home, "South Contracts");
        tap(home, R.id.yellow_asset_reporting_layout);
        assertEquals(" No Asset reporting Found ! ", Ui.latestAlertMessage());
        tap(home, R.id.yellow_alert_layout);
        assertEquals("No Alert Found!", Ui.latestAlertMessage());
        // No tile tap in this test started a screen; each of them only showed an alert.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void alertTileOpensTheAlertsOfThatColour() {
        Home home = dashboard();
        tap(home, R.id.red_frame);
        tap(home, R.id.red_alert_layout);
        // The red alert count of 4 is one contract listed twice plus two others, and the screen is
        // checked against exactly those four entries.
        ViewAlert alerts = Ui.next(home, ViewAlert.class);
        Ui.settle();
        assertEquals("Alerts", alerts.getTitle().toString());
        String screen = Ui.screen(alerts);
        // With a limit of -1, split keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of occurrences, here 2.
        assertEquals(screen, 2, screen.split("Tractor C1001", -1).length - 1);
        assertTrue(screen, screen.contains("Truck C1002") && screen.contains("Truck C2001"));
        assertTrue(screen, !screen.contains("Car C1003") && !screen.contains("Bus C1004"));

        pickGroup(home, "North Contracts");
        tap(home, R.id.green_frame);
        tap(home, R.id.green_alert_layout);
        ViewAlert north = Ui.next(home, ViewAlert.class);
        Ui.settle();
        screen = Ui.screen(north);
        // North green has one alert, and only the North contract appears in the list.
        assertTrue(screen, screen.contains("Tractor C1005") && !screen.contains("Bus C2003"));
    }

    @Test
    public void searchFindsContractsByNumberOrCustomerWithSuggestions() {
        Home home = dashboard();
        tap(home, R.id.green_frame);
        ViewAsset assets = openAssets(home, R.id.green_asset_reporting_layout);
        // These two rows match green's reporting count of 2 under all contracts.
        assertEquals("[Priya Sharma / C No : C1004, Kavya Nair / C No : C2003]", rows(assets).toString());
        MaterialSearchView search = openSearch(assets);

        type(search, "2003");
        assertEquals("[Kavya Nair / C No : C2003]", rows(assets).toString());
        // A partial contract number matches, and the suggestion offered is the full contract
        // number.
        assertEquals("[C2003]", suggestions(search).toString());

        type(search, "priya");
        assertEquals("[Priya Sharma / C No : C1004]", rows(assets).toString());
        // Lower-case input matches the customer name, and the suggestion shows that name without
        // its space.
        assertEquals("[PriyaSharma]", suggestions(search).toString());

        // a tapped suggestion becomes the query
        Ui.clickText(search, "PriyaSharma");
        assertEquals("[Priya Sharma / C No : C1004]", rows(assets).toString());
        // a customer name typed with its space matches too
        type(search, "Kavya Nair");
        assertEquals("[Kavya Nair / C No : C2003]", rows(assets).toString());

        // back closes the search first and shows the whole list again
        assets.onBackPressed();
        Ui.settle();
        // The first back press only closes the search and leaves the activity open; the list
        // returns to both rows.
        assertTrue(!search.isSearchOpen() && !assets.isFinishing());
        assertEquals(2, rows(assets).size());
    }

    @Test
    public void searchWithoutMatchShowsNoAssetFound() {
        Home home = dashboard();
        tap(home, R.id.red_frame);
        ViewAsset assets = openAssets(home, R.id.red_asset_reporting_layout);
        MaterialSearchView search = openSearch(assets);
        // No contract matches this query, so the list is empty and the no-asset label is shown.
        type(search, "C9");
        assertEquals("[]", rows(assets).toString());
        assertEquals("No Asset found!", text(assets, R.id.tv_no_asset));
        assertTrue(assets.findViewById(R.id.tv_no_asset).isShown());
    }

    @Test
    public void sideMenuEntriesTheCompanyLacksSayFeatureIsNotImplemented() {
        Home home = dashboard();
        Ui.openSideMenu(home);
        View menu = home.findViewById(R.id.menu_frame);
        assertTrue(menu.isShown());
        for (String entry : new String[]{"Messages", "Feedback"}) {
            // Toasts are reset before each entry so that the check reads the toast this tap
            // produced, and the failure message names the entry.
            org.robolectric.shadows.ShadowToast.reset();
            Ui.clickText(menu, entry);
            assertEquals(entry, "Feature is not implemented", Ui.latestToast());
        }
        // This tap expands the group's sub-entries, so the toast is reset afterwards and only the
        // sub-entry's toast is checked.
        Ui.clickText(menu, "Create / Assign");
        org.robolectric.shadows.ShadowToast.reset();
        Ui.clickText(menu, "Asset");
        assertEquals("Feature is not implemented", Ui.latestToast());
        Ui.clickText(menu, "View");
        org.robolectric.shadows.ShadowToast.reset();
        Ui.clickText(menu, "Alert");
        assertEquals("Feature is not implemented", Ui.latestToast());
        // None of the unavailable entries replaced the dashboard fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SreiDashboard);
    }
}
