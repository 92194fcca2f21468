/*
 * Drives the alert list screen end to end under Robolectric, with a server rule for each test.
 * Most tests log in as demo, tap the dashboard's Alerts tile and read the shown rows through
 * rows() and names(). They then change the type, severity or sort spinner or the toolbar search
 * and assert which rows remain and in what order. Other tests cover a group with no alerts,
 * decimal values, node alerts, opening Track from a row, and the per-asset list reached from the
 * asset screen. The helpers read only the RecyclerView's attached children, which exist just for
 * rows that fit on screen, so the tall window qualifier keeps all five rows counted.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.activity.Track;
import com.prilelin.iris3.activity.ViewAsset;
import com.prilelin.iris3.activity.ViewAlert;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The alert list from the dashboard's Alerts tile and from an asset row, its filters, sort, search and tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ViewAlertTest {
    @Rule
    public final Ui.Server server = new Ui.Server();

    /** Logs in as demo and opens Alerts from the dashboard tile (North Fleet). */
    private static ViewAlert openAlerts() {
        Home home = Ui.login("demo", "demo123");
        home.findViewById(R.id.alerts_layout).performClick();
        ViewAlert alerts = Ui.next(home, ViewAlert.class);
        Ui.settle();
        return alerts;
    }

    /** Each shown row as "name/type/value/badge". */
    private static List<String> rows(ViewAlert a) {
        // Walks the attached child views in layout order, so the result reflects the filtered and
        // sorted list as shown, not the adapter's data.
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes e.g. "Truck MH-01/Temperature Alert/38.5 °C/CRITICAL", with the
            // condition view as the badge.
            out.add(text(row, R.id.tv_alert_name) + "/" + text(row, R.id.tv_temperature_type) + "/"
                    + text(row, R.id.tv_temperature_value) + "/" + text(row, R.id.tv_temperature_condition));
        }
        return out;
    }

    /**
     * Same walk as rows(), but only name and type joined by a space, printed via List.toString,
     * e.g. "[A1 Temperature Alert, A3 Battery Alert]", or "[]" when no row is shown.
     */
    private static String names(ViewAlert a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_alert_name) + " " + text(list.getChildAt(i), R.id.tv_temperature_type));
        }
        return out.toString();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if the id is absent under root, or ClassCastException if it
        // is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
    private static void search(ViewAlert a, String query) {
        // the toolbar's search action, as a tap on it
        a.findViewById(R.id.action_search).performClick();
        MaterialSearchView searchView = a.findViewById(R.id.search_view);
        assertTrue(searchView.isSearchOpen());
        // With submit false the query is only typed, not submitted, so the list must filter as the
        // text changes.
        searchView.setQuery(query, false);
        Ui.settle();
    }

    @Test
    public void alertsTileListsTheGroupsAlertsWithTheFilterChoices() {
        ViewAlert alerts = openAlerts();
        assertEquals("Alerts", alerts.getTitle().toString());
        // Labels are checked in full and in order; "All" comes first in both the type and severity
        // spinners.
        assertEquals("[All, Temperature Alert, Battery Alert, Motion Alert, Geofence Alert, Panic Alert]",
                Ui.spinnerLabels(alerts.findViewById(R.id.alert_type_spinner)).toString());
        assertEquals("[All, Normal, Attention, Critical, Fault]", Ui.spinnerLabels(alerts.findViewById(R.id.severity_spinner)).toString());
        assertEquals("[Name, Latest]", Ui.spinnerLabels(alerts.findViewById(R.id.sort_spinner)).toString());
        // sorted by name at first
        assertEquals("[Truck GJ-03 Temperature Alert, Truck MH-01 Battery Alert, Truck MH-01 Temperature Alert,"
                + " Truck MH-02 Battery Alert, Truck RJ-04 Geofence Alert]", names(alerts));
        // The empty message stays hidden while rows exist.
        assertEquals(View.GONE, alerts.findViewById(R.id.tv_no_alert).getVisibility());
    }

    @Test
    public void rowsShowSeverityValueDurationAndHours() {
        ViewAlert alerts = openAlerts();
        // Units follow the type: "°C" for temperature, "%" for battery, none for geofence; the
        // badge is the severity label in upper case.
        assertEquals("[Truck GJ-03/Temperature Alert/31 °C/ATTENTION, Truck MH-01/Battery Alert/24%/ATTENTION,"
                + " Truck MH-01/Temperature Alert/38.5 °C/CRITICAL, Truck MH-02/Battery Alert/20%/FAULT,"
                + " Truck RJ-04/Geofence Alert/150/NORMAL]", rows(alerts).toString());
        RecyclerView list = alerts.findViewById(R.id.recycler_view);
        // In name order, index 2 is Truck MH-01 Temperature Alert, the CRITICAL row; its type
        // label must use the fixed colour asserted here.
        View critical = list.getChildAt(2);
        assertEquals(0xFFD09718, ((TextView) critical.findViewById(R.id.tv_temperature_type)).getCurrentTextColor());
        // The hours text keeps a trailing space, and this alert's duration is 1h 30m, while row 0
        // shows 30m.
        assertEquals("15 Dec 2026 09:40 AM ", text(critical, R.id.tv_alert_hrs));
        assertEquals("1h 30m", text(critical, R.id.tv_alert_duration));
        assertEquals("30m", text(list.getChildAt(0), R.id.tv_alert_duration));
    }

    @Test
    public void typeAndSeverityTogetherShowOnlyTheAlertsOfBoth() {
        ViewAlert alerts = openAlerts();
        // Filters combine: Temperature matches GJ-03 (Attention) and MH-01 (Critical), and only
        // MH-01 also passes Critical.
        Ui.pick(alerts, R.id.alert_type_spinner, "Temperature Alert");
        Ui.pick(alerts, R.id.severity_spinner, "Critical");
        assertEquals("[Truck MH-01 Temperature Alert]", names(alerts));
    }

    @Test
    public void typeOnlySeverityOnlyAndNeitherFilter() {
        ViewAlert alerts = openAlerts();
        Ui.pick(alerts, R.id.alert_type_spinner, "Battery Alert");
        assertEquals("[Truck MH-01 Battery Alert, Truck MH-02 Battery Alert]", names(alerts));
        // Setting type back to "All" drops that filter, so Attention alone keeps GJ-03 Temperature
        // and MH-01 Battery.
        Ui.pick(alerts, R.id.alert_type_spinner, "All");
        Ui.pick(alerts, R.id.severity_spinner, "Attention");
        assertEquals("[Truck GJ-03 Temperature Alert, Truck MH-01 Battery Alert]", names(alerts));
        Ui.pick(alerts, R.id.severity_spinner, "All");
        // With both spinners on "All", all five alerts are shown again.
        assertEquals(5, ((RecyclerView) alerts.findViewById(R.id.recycler_view)).getChildCount());
        // a type that the group has no alert of
        Ui.pick(alerts, R.id.alert_type_spinner, "Panic Alert");
        // A type with no alerts leaves the list empty and shows the message, which is read from
        // the decor view.
        assertEquals("[]", names(alerts));
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.tv_no_alert).getVisibility());
        assertEquals("No Alert found!", text(alerts.getWindow().getDecorView(), R.id.tv_no_alert));
    }

    @Test
    public void sortByLatestThenByName() {
        ViewAlert alerts = openAlerts();
        // Latest gives a different order from Name; switching back restores name order, so the
        // sort works both ways on the same list.
        Ui.pick(alerts, R.id.sort_spinner, "Latest");
        assertEquals("[Truck MH-01 Battery Alert, Truck GJ-03 Temperature Alert, Truck MH-02 Battery Alert,"
                + " Truck MH-01 Temperature Alert, Truck RJ-04 Geofence Alert]", names(alerts));
        Ui.pick(alerts, R.id.sort_spinner, "Name");
        assertEquals("[Truck GJ-03 Temperature Alert, Truck MH-01 Battery Alert, Truck MH-01 Temperature Alert,"
                + " Truck MH-02 Battery Alert, Truck RJ-04 Geofence Alert]", names(alerts));
    }

    @Test
    public void searchByNamePartAndTheEmptyMessage() {
        ViewAlert alerts = openAlerts();
        // Lower-case "mh-0" matches MH-01 and MH-02, so search is a case-insensitive match on part
        // of the name, and the results stay in name order.
        search(alerts, "mh-0");
        assertEquals("[Truck MH-01 Battery Alert, Truck MH-01 Temperature Alert, Truck MH-02 Battery Alert]", names(alerts));
        // A query matching nothing shows the same message as an empty filter.
        search(alerts, "Tanker");
        assertEquals("[]", names(alerts));
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.tv_no_alert).getVisibility());
        assertEquals("No Alert found!", text(alerts.getWindow().getDecorView(), R.id.tv_no_alert));
    }

    @Test
    public void searchKeepsTheSpinnerFiltersAndSort() {
        ViewAlert alerts = openAlerts();
        // Search is typed again after each spinner change, and each result must honour every
        // filter and the sort set so far; under Latest, "MH" keeps Latest's relative order.
        Ui.pick(alerts, R.id.sort_spinner, "Latest");
        search(alerts, "MH");
        assertEquals("[Truck MH-01 Battery Alert, Truck MH-02 Battery Alert, Truck MH-01 Temperature Alert]", names(alerts));
        Ui.pick(alerts, R.id.alert_type_spinner, "Battery Alert");
        search(alerts, "MH");
        assertEquals("[Truck MH-01 Battery Alert, Truck MH-02 Battery Alert]", names(alerts));
        Ui.pick(alerts, R.id.severity_spinner, "Fault");
        search(alerts, "MH");
        assertEquals("[Truck MH-02 Battery Alert]", names(alerts));
        // Type back to "All" with Fault still set: MH-02 Battery is the only Fault alert with MH
        // in its name.
        Ui.pick(alerts, R.id.alert_type_spinner, "All");
        search(alerts, "MH");
        assertEquals("[Truck MH-02 Battery Alert]", names(alerts));
    }

    @Test
    public void tapOnAnAlertOpensTrackWithItsMarker() {
        ViewAlert alerts = openAlerts();
        // Only RJ-04 has a Geofence alert, so row 0 is that alert.
        Ui.pick(alerts, R.id.alert_type_spinner, "Geofence Alert");
        RecyclerView list = alerts.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        // Peeking leaves the intent queued, so the Track activity can still be taken from it next;
        // the coordinates come as strings with four decimals.
        android.content.Intent intent = shadowOf(alerts).peekNextStartedActivity();
        assertEquals("26.9200,75.8000", intent.getStringExtra("latitude") + "," + intent.getStringExtra("longitude"));
        Track track = Ui.next(alerts, Track.class);
        Ui.settle();
        ViewGroup map = (ViewGroup) track.getFragmentManager().findFragmentById(R.id.map).getView();
        // The map view holds exactly one child, this alert's marker, and a click on it fills the
        // info window title.
        assertEquals(1, map.getChildCount());
        map.getChildAt(0).performClick();
        Ui.settle();
        assertEquals("Truck RJ-04", text(map, R.id.tv_info_title));
        String screen = Ui.screen(track);
        // The screen text is passed as the assertion message, so a failure prints what was shown.
        assertTrue(screen, screen.contains("Battery | 45% |") && screen.contains("Alert | Normal |"));
    }

    @Test
    public void alertsTileWithNoAlertsSaysSo() {
        Home home = Ui.login("demo", "demo123");
        home.findViewById(R.id.tv_select_group).performClick();
        Ui.clickText(Ui.dialogView(), "Reserve Yard");
        // Reserve Yard has no alerts, so the tile shows "0"; a tap then gives a message and starts
        // no activity.
        assertEquals("0", text(home.getWindow().getDecorView(), R.id.tv_view_alerts_value));
        home.findViewById(R.id.alerts_layout).performClick();
        assertEquals("No Alerts found!", Ui.latestAlertMessage());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void alertValuesKeepTheirDecimals() {
        Home home = Ui.login("demo", "demo123");
        home.findViewById(R.id.tv_select_group).performClick();
        Ui.clickText(Ui.dialogView(), "South Fleet");
        home.findViewById(R.id.alerts_layout).performClick();
        ViewAlert alerts = Ui.next(home, ViewAlert.class);
        Ui.settle();
        // 41.05 must appear as is, neither rounded nor cut to one decimal; contains() ignores the
        // other rows.
        assertTrue(rows(alerts).toString(), rows(alerts).contains("Van KA-05/Temperature Alert/41.05 °C/CRITICAL"));
    }

    @Test
    public void nodeAlertsWithoutAssetInfoAreAllListed() {
        // Node alerts carry no asset info; the dashboard still hands all of them on.
        Home nodes = Ui.login("nodes", "nodes123");
        nodes.findViewById(R.id.alerts_layout).performClick();
        ViewAlert nodeAlerts = Ui.next(nodes, ViewAlert.class);
        Ui.settle();
        // Both node alerts are shown, A1 before A3.
        assertEquals("[A1 Temperature Alert, A3 Battery Alert]", names(nodeAlerts));
    }

    @Test
    public void assetRowAlertActionListsThatAssetsAlerts() {
        // The alert types answer late: the rows show before them.
        server.delay("alert_type", 2000);
        // The path runs through the Asset tile to the asset list, whose first row is MH-01; its
        // more menu reveals the Alert action tapped below.
        Home home = Ui.login("demo", "demo123");
        home.findViewById(R.id.asset_layout).performClick();
        ViewAsset assets = Ui.next(home, ViewAsset.class);
        Ui.settle();
        RecyclerView assetList = assets.findViewById(R.id.asset_recycler_view);
        assertEquals("Truck MH-01", text(assetList.getChildAt(0), R.id.tv_asset_name));
        assetList.getChildAt(0).findViewById(R.id.more_icon_image_view).performClick();
        Ui.settle();
        assetList.getChildAt(0).findViewById(R.id.tv_alert).performClick();
        ViewAlert alerts = Ui.next(assets, ViewAlert.class);
        Ui.waitFor(() -> alerts.findViewById(R.id.tv_no_alert).getVisibility() == View.GONE);
        Ui.waitFor(() -> true);
        // only that asset's alerts, fetched from the server (not the dashboard's list)
        assertEquals("[Truck MH-01 Temperature Alert, Truck MH-01 Battery Alert]", names(alerts));
        // Severity is picked only once the type spinner has entries; this list stays in
        // Temperature-then-Battery order, unlike the name order of the dashboard list, and
        // Critical keeps the Temperature row.
        Ui.waitFor(() -> ((Spinner) alerts.findViewById(R.id.alert_type_spinner)).getCount() > 0);
        Ui.pick(alerts, R.id.severity_spinner, "Critical");
        assertEquals("[Truck MH-01 Temperature Alert]", names(alerts));
    }
}
