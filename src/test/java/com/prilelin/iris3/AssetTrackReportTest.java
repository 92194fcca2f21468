/*
 * Drives the app through Robolectric by tapping views as a user would. It goes from the Home
 * dashboard tiles into the ViewAsset list, and from an expanded row on to Track, ViewReport and
 * ViewAlert, checking what each screen shows. Each test logs in afresh through Ui.login, and the
 * private helpers open a tile, expand a row or read one column of row texts. Ui.settle follows
 * each tap that starts work, so the asserts read the settled screen. The Track tests read map
 * markers through reflection, and the location tests set the shadowed LocationManager and the
 * granted permissions before pressing the direction button.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.activity.Track;
import com.prilelin.iris3.activity.ViewAlert;
import com.prilelin.iris3.activity.ViewAsset;
import com.prilelin.iris3.activity.ViewReport;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The asset list from the dashboard tiles, tracking on the map, and reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssetTrackReportTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server from
     * this rule.
     */
    @Rule
    public final Ui.Server server = new Ui.Server();

    /**
     * Takes the activity started by the tap as a ViewAsset and settles so its rows are bound
     * before the caller reads them. Home stays open, so one test can open several tiles in turn,
     * as the first test does.
     */
    private static ViewAsset openTile(Home home, int tile) {
        home.findViewById(tile).performClick();
        ViewAsset list = Ui.next(home, ViewAsset.class);
        Ui.settle();
        return list;
    }

    /** The texts of one view id in each shown row of a recycler view, top to bottom. */
    private static List<String> column(Activity a, int list, int id) {
        // Only attached children are read, so a row outside the laid-out area would be missed. The
        // tall screen height in the Config qualifiers leaves room for the few rows these tests
        // use.
        RecyclerView rv = a.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            // Hidden views are skipped, so a column the screen switches off yields an empty list
            // rather than stale texts; the report test's event-id check relies on this.
            if (t.isShown()) out.add(t.getText().toString());
        }
        return out;
    }

    private static List<String> names(ViewAsset a) {
        return column(a, R.id.asset_recycler_view, R.id.tv_asset_name);
    }

    private static String shownText(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Returns null for a hidden view whatever text it still holds, so asserting null checks
        // that the view is not shown.
        return t.isShown() ? t.getText().toString() : null;
    }

    /** Opens the row's inner layout by tapping its header, as a user does. */
    private static View expandRow(ViewAsset a, String name) {
        // Matches the row by its exact name text. Throws an AssertionError naming the shown rows
        // if no row matches.
        RecyclerView rv = a.findViewById(R.id.asset_recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_asset_name)).getText().toString())) {
                row.findViewById(R.id.asset_header_layout).performClick();
                Ui.settle();
                // The child is looked up again at the same index after settling, so the caller
                // gets the view shown after the tap.
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(a));
    }

    /**
     * Always logs in as the demo user, so the name must be a row in that user's full asset list.
     */
    private static Track trackOne(String name) {
        Home home = Ui.login("demo", "demo123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        expandRow(list, name).findViewById(R.id.tv_track).performClick();
        Track track = Ui.next(list, Track.class);
        Ui.settle();
        return track;
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Track track) throws Exception {
        // Reads Track's private mMarkers field by name; renaming that field makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = Track.class.getDeclaredField("mMarkers");
        f.setAccessible(true);
        return (List<Marker>) f.get(track);
    }

    /** The stand-in map's view: one dot per marker, in drawing order, then the open info window. */
    private static ViewGroup mapView(Track track) {
        // The child at index i is the dot for marker i, so tapping getChildAt(i) selects the
        // marker at that index in mMarkers.
        return (ViewGroup) track.getFragmentManager().findFragmentById(R.id.map).getView();
    }

    @Test
    public void eachAssetTileListsTheGroupsAssetsInThatState() {
        Home home = Ui.login("demo", "demo123");
        // The full list has four trucks. The reporting tile drops RJ-04, and the not-reporting
        // tile holds only RJ-04, so together the two tiles split the group.
        assertEquals(Arrays.asList("Truck MH-01", "Truck MH-02", "Truck GJ-03", "Truck RJ-04"),
                names(openTile(home, R.id.asset_layout)));
        assertEquals(Arrays.asList("Truck MH-01", "Truck MH-02", "Truck GJ-03"),
                names(openTile(home, R.id.assets_reporting_layout)));
        ViewAsset notReporting = openTile(home, R.id.assets_not_reporting_layout);
        assertEquals(Arrays.asList("Truck RJ-04"), names(notReporting));
        assertEquals("View All Assets on Map", shownText(notReporting, R.id.tv_all_asset));
        // The no-asset message stays hidden while the list has rows.
        assertEquals(null, shownText(notReporting, R.id.tv_no_asset));
    }

    @Test
    public void nodeCompanyListsTheGroupsNodesAndANodesReportAndAlertsAreItsOwn() {
        Home home = Ui.login("nodes", "nodes123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        assertEquals(Arrays.asList("ASSET A1", "ASSET A2", "ASSET A3"), names(list));
        // The signal view is not shown in the node company's list.
        assertEquals(null, shownText(list, R.id.tv_signal));

        expandRow(list, "ASSET A1").findViewById(R.id.tv_report).performClick();
        ViewReport report = Ui.next(list, ViewReport.class);
        Ui.settle();
        assertEquals(Arrays.asList("16 Dec 2026 07:55 AM", "16 Dec 2026 09:55 AM", "16 Dec 2026 11:55 AM"),
                column(report, R.id.report_recycler_view, R.id.tv_date));

        expandRow(list, "ASSET A1").findViewById(R.id.tv_alert).performClick();
        ViewAlert alerts = Ui.next(list, ViewAlert.class);
        Ui.settle();
        // The node's own id is its key: only A1's alert.
        assertTrue(Ui.screen(alerts), Ui.screen(alerts).endsWith("Name | A1 | CRITICAL | Temperature Alert | 9.5 °C | 16 Dec 2026 10:40 AM  | 45m | "));
    }

    @Test
    public void searchFiltersByNameAndNoMatchShowsNoAssetFound() {
        Home home = Ui.login("demo", "demo123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        Ui.settle();
        list.findViewById(R.id.action_search).performClick();
        // The first text field inside the search view is the query box being typed into.
        EditText query = (EditText) Ui.texts(list.findViewById(R.id.search_view)).get(0);
        query.setText("mh");
        Ui.settle();
        // Filtering ignores case: the query "mh" keeps both rows named "Truck MH-…" and drops the
        // GJ and RJ trucks.
        assertEquals(Arrays.asList("Truck MH-01", "Truck MH-02"), names(list));
        query.setText("bus");
        Ui.settle();
        assertEquals(Arrays.asList(), names(list));
        assertEquals("No Asset found!", shownText(list, R.id.tv_no_asset));
        // Clearing the query brings back all four rows and hides the no-asset message again.
        query.setText("");
        Ui.settle();
        assertEquals(4, names(list).size());
        assertEquals(null, shownText(list, R.id.tv_no_asset));
    }

    @Test
    public void tileWithNoAssetsShowsItsNoDataAlert() {
        Home home = Ui.login("demo", "demo123");
        // Picking Reserve Yard in the group dialog switches Home's tiles to that group before the
        // tile is tapped.
        home.findViewById(R.id.tv_select_group).performClick();
        Ui.clickText(Ui.dialogView(), "Reserve Yard");
        home.findViewById(R.id.assets_reporting_layout).performClick();
        assertEquals("No data found for Gateway Reporting", Ui.latestAlertMessage());
        // An empty tile shows the alert and starts no activity. The not-reporting tile of the same
        // group still opens its one trailer.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList("Trailer TS-07"), names(openTile(home, R.id.assets_not_reporting_layout)));
    }

    @Test
    public void rowExpandsToTrackReportAndAlertAndAlertShowsThatAssetsAlerts() {
        Home home = Ui.login("demo", "demo123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        View row = expandRow(list, "Truck MH-01");
        assertEquals(View.VISIBLE, row.findViewById(R.id.inner_layout).getVisibility());
        assertTrue(Ui.textsOf(row).containsAll(Arrays.asList("Track", "Report", "Alert")));
        // The close button sets the inner layout back to GONE.
        row.findViewById(R.id.close_inner_view).performClick();
        Ui.settle();
        assertEquals(View.GONE, row.findViewById(R.id.inner_layout).getVisibility());

        expandRow(list, "Truck MH-01").findViewById(R.id.tv_alert).performClick();
        ViewAlert alerts = Ui.next(list, ViewAlert.class);
        Ui.settle();
        // The row's key (assetgroupid) picks that asset's two alerts only.
        String screen = Ui.screen(alerts);
        // Each occurrence of "Truck " adds one piece to the split. For example, a screen with
        // MH-01 twice splits into three pieces, and three minus one gives the two alerts.
        assertEquals(2, screen.split("Truck ").length - 1);
        assertTrue(screen, screen.contains("Truck MH-01 | CRITICAL | Temperature Alert")
                && screen.contains("Truck MH-01 | ATTENTION | Battery Alert"));
    }

    @Test
    public void trackShowsTheAssetsMarkerAndInfoWindow() throws Exception {
        Track track = trackOne("Truck MH-01");
        List<Marker> markers = markers(track);
        assertEquals(1, markers.size());
        Marker m = markers.get(0);
        // The tolerance of 1e-9 means the marker must sit at the stored coordinates, not merely
        // near them.
        assertEquals(19.0760, m.getPosition().latitude, 1e-9);
        assertEquals(72.8777, m.getPosition().longitude, 1e-9);
        assertEquals("Truck MH-01", m.getTitle());
        // Only the start of the snippet is checked; its fields are joined by blank lines.
        assertTrue(m.getSnippet(), m.getSnippet().startsWith("Vehicle No : MH01AB1234\n\nOwner : Ravi Patil\n\nDriver : Rakesh"));
        // There is one marker, so child 0 is its dot.
        mapView(track).getChildAt(0).performClick();
        Ui.settle();
        assertTrue(m.isInfoWindowShown());
        List<String> info = Ui.textsOf(mapView(track));
        assertEquals("Truck MH-01", info.get(0));
        // The info window shows the marker's title first and then its snippet unchanged.
        assertEquals(m.getSnippet(), info.get(1));
    }

    @Test
    public void allAssetsShowOneMarkerEachAndMarkersAndPagesFollowEachOther() throws Exception {
        Home home = Ui.login("demo", "demo123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        list.findViewById(R.id.tv_all_asset).performClick();
        Track track = Ui.next(list, Track.class);
        Ui.settle();
        List<Marker> markers = markers(track);
        List<String> titles = new ArrayList<>();
        for (Marker m : markers) titles.add(m.getTitle());
        // Marker order follows the list order, so index i in mMarkers and page i in the pager
        // belong to the same asset.
        assertEquals(Arrays.asList("Truck MH-01", "Truck MH-02", "Truck GJ-03", "Truck RJ-04"), titles);
        assertEquals(26.9124, markers.get(3).getPosition().latitude, 1e-9);
        ViewPager pager = track.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Tapping marker 2 both moves the pager to page 2 and opens that marker's info window.
        mapView(track).getChildAt(2).performClick();
        Ui.settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(markers.get(2).isInfoWindowShown());

        // Going the other way, choosing page 1 in the pager opens marker 1's info window.
        pager.setCurrentItem(1);
        Ui.settle();
        assertTrue(markers.get(1).isInfoWindowShown());
    }

    @Test
    public void panelHeaderShowsAndHidesTheSlidingPanel() {
        Track track = trackOne("Truck MH-01");
        // Track starts with the panel collapsed. The header text toggles between Show and Hide to
        // match the panel state.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, track.mLayout.getPanelState());
        Ui.clickText(track.getWindow().getDecorView(), "Show");
        Ui.drawFrames(track);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, track.mLayout.getPanelState());
        assertTrue(Ui.textsOf(track.getWindow().getDecorView()).contains("Hide"));
        Ui.clickText(track.getWindow().getDecorView(), "Hide");
        Ui.drawFrames(track);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, track.mLayout.getPanelState());
        assertTrue(Ui.textsOf(track.getWindow().getDecorView()).contains("Show"));
    }

    private static ShadowLocationManager location(Activity a, boolean gps) {
        ShadowLocationManager s = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is switched off, so the gps flag alone decides whether any location
        // provider is on.
        s.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        s.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return s;
    }

    private static void lastFix(ShadowLocationManager s) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.1);
        fix.setLongitude(72.9);
        // A fix stamped with the current time, whose latitude and longitude become the route's
        // start point.
        fix.setTime(System.currentTimeMillis());
        s.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Stops the screen (as for the route app or the device's settings) and shows it again. */
    private static void leaveAndReturn(Activity a) {
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        // Calls stop, restart and start in the order the framework uses when a stopped screen
        // comes back; pause and resume are not called.
        instrumentation.callActivityOnStop(a);
        instrumentation.callActivityOnRestart(a);
        instrumentation.callActivityOnStart(a);
    }

    @Test
    public void directionButtonOpensTheRouteFromTheLastLocation() {
        Track track = trackOne("Truck MH-01");
        lastFix(location(track, true));
        // The screen was left (as for the route app) and shown again.
        leaveAndReturn(track);
        Ui.settle();
        track.findViewById(R.id.direction_button).performClick();
        Ui.settle();
        Intent route = shadowOf(track).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The start point is the last fix, 19.1,72.9, and the destination is the marker's
        // position, 19.0760,72.8777.
        assertEquals("http://maps.google.com/maps?saddr=19.1,72.9&daddr=19.0760,72.8777", route.getDataString());
    }

    @Test
    public void withoutTheLocationPermissionTheRouteSaysSoUntilItIsAllowed() {
        // Permission is denied before Track opens, so the toast comes from opening the screen
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Track track = trackOne("Truck MH-01");
        assertEquals("Please allow location access", Ui.latestToast());
        lastFix(location(track, true));
        // Resetting the toasts means the next assert proves the button raised a new toast of its
        // own.
        ShadowToast.reset();
        track.findViewById(R.id.direction_button).performClick();
        Ui.settle();
        assertEquals("Please allow location access", Ui.latestToast());
        assertEquals(null, shadowOf(track).getNextStartedActivity());

        // Allowed in the device's settings, then back on the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // After the permission is granted, the screen is stopped and shown again, and the button
        // then opens the route with no further prompt.
        leaveAndReturn(track);
        track.findViewById(R.id.direction_button).performClick();
        Ui.settle();
        assertEquals("http://maps.google.com/maps?saddr=19.1,72.9&daddr=19.0760,72.8777",
                shadowOf(track).getNextStartedActivity().getDataString());
    }

    @Test
    public void directionButtonAsksForLocationSettingsAndTheAnswerOpensTheRoute() {
        Track track = trackOne("Truck MH-01");
        // With both providers off, the button starts the location-source settings screen instead
        // of a route.
        ShadowLocationManager s = location(track, false);
        track.findViewById(R.id.direction_button).performClick();
        Ui.settle();
        Intent settings = shadowOf(track).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        s.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lastFix(s);
        // The result is delivered for that same settings intent after GPS and a fix are set, and
        // the RESULT_OK answer goes straight on to open the route.
        shadowOf(track).receiveResult(settings, Activity.RESULT_OK, null);
        Ui.settle();
        assertEquals("http://maps.google.com/maps?saddr=19.1,72.9&daddr=19.0760,72.8777",
                shadowOf(track).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportListsTheAssetsRowsOfItsLastDayPerTab() {
        Home home = Ui.login("demo", "demo123");
        ViewAsset list = openTile(home, R.id.asset_layout);
        expandRow(list, "Truck MH-01").findViewById(R.id.tv_report).performClick();
        ViewReport report = Ui.next(list, ViewReport.class);
        Ui.settle();
        // The header shows the asset name with its group in parentheses.
        assertEquals("Truck MH-01 (North Fleet)", shownText(report, R.id.tv_report_asset_name));
        List<String> dates = Arrays.asList("16 Dec 2026 06:30 AM", "16 Dec 2026 08:30 AM", "16 Dec 2026 10:30 AM");
        // Acme's report flag "11" shows the temperature column, not the event.
        assertEquals(dates, column(report, R.id.report_recycler_view, R.id.tv_date));
        // Temperature and battery are shown for each row. The event-id column is hidden, so
        // column() returns an empty list for it.
        assertEquals(Arrays.asList("22.0°C", "31.5°C", "24.5°C"), column(report, R.id.report_recycler_view, R.id.tv_temperature));
        assertEquals(Arrays.asList(), column(report, R.id.report_recycler_view, R.id.tv_eventid));
        assertEquals(Arrays.asList("86%", "84%", "82%"), column(report, R.id.report_recycler_view, R.id.tv_battery));

        // The truck has no nodes, so its node report is its own rows.
        Ui.clickText(report.getWindow().getDecorView(), "Temperature");
        RecyclerView tabs = report.findViewById(R.id.report_type_recycler_view);
        // The Temperature tab is the second tab, at index 1, and it becomes the selected one.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(dates, column(report, R.id.report_recycler_view, R.id.tv_date));
        assertEquals(Arrays.asList("86%", "84%", "82%"), column(report, R.id.report_recycler_view, R.id.tv_battery));
    }
}
