/*
 * Checks sign-in, Home with the side menu and dashboard, and logout under Robolectric, with a new
 * server rule for each test. Most tests sign in through Ui.login and get Home, then read the
 * dashboard counts, drive the side menu and dialogs, or check the session stored in PrefManager.
 * Login-screen tests build Login directly, and a started activity counts as a successful sign-in.
 * counts gathers the four dashboard figures in one fixed order, so every expected array reads the
 * same way.
 */
package com.prilelin.iris3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.activity.Login;
import com.prilelin.iris3.fragment.Dashboard;
import com.prilelin.iris3.fragment.SreiDashboard;
import com.prilelin.iris3.sidemenu.MenuScreen;
import com.prilelin.iris3.usersession.PrefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in, Home with the side menu and the dashboard, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest {
    @Rule
    public final Ui.Server server = new Ui.Server();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Order is assets, reporting, not reporting, alerts; "[4, 3, 1, 5]" means 4 assets, of which 3
     * report and 1 does not, and 5 alerts.
     */
    private static String[] counts(Activity a) {
        return new String[]{text(a, R.id.tv_view_assets_value), text(a, R.id.tv_view_assets_reporting_value),
                text(a, R.id.tv_view_assets_not_reporting_value), text(a, R.id.tv_view_alerts_value)};
    }

    @Test
    public void loginOpensDashboardOfFirstGroupAndGroupPickerChangesCounts() {
        Home home = Ui.login("demo", "demo123");
        assertEquals("Dashboard", home.getTitle().toString());
        assertEquals("North Fleet", text(home, R.id.tv_select_group));
        assertEquals("[4, 3, 1, 5]", java.util.Arrays.toString(counts(home)));
        // The count and alert requests leave the auth key out of the system log.
        String key = new PrefManager(Ui.app()).getUserAuthKey();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains(key));
        }

        home.findViewById(R.id.tv_select_group).performClick();
        // The group picker opens as a dialog listing the groups.
        Ui.clickText(Ui.dialogView(), "South Fleet");
        assertEquals("South Fleet", text(home, R.id.tv_select_group));
        assertEquals("[2, 1, 1, 2]", java.util.Arrays.toString(counts(home)));
        // Clearing the group label resets the counts (Dashboard's text watcher on that label).
        ((TextView) home.findViewById(R.id.tv_select_group)).setText("");
        // An empty label sets all four counts to zero.
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(counts(home)));
    }

    @Test
    public void nodeCompanyFirstDashboardShowsNodeCountsWhenItsConfigAnswersLast() {
        // Holding back the company config for 1500 ms makes it answer after the other start-up
        // requests; the node counts must still win.
        server.delay("company_config", 1500);
        Home home = Ui.login("nodes", "nodes123");
        // The "Sensor" title and a non-zero first count show that the node dashboard is in place;
        // settle then lets the remaining counts arrive.
        Ui.waitFor(() -> text(home, R.id.tv_view_assets_title).startsWith("Sensor") && !"0".equals(counts(home)[0]));
        Ui.settle();
        assertEquals("[3, 2, 1, 2]", java.util.Arrays.toString(counts(home)));
    }

    @Test
    public void loginErrorsShowTheirMessages() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter the user name!", Ui.latestAlertMessage());
        ((TextView) login.findViewById(R.id.edit_text_user_name)).setText("demo");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter the password!", Ui.latestAlertMessage());
        ((TextView) login.findViewById(R.id.edit_text_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitFor(() -> "Invalid username or password".equals(Ui.latestAlertMessage()));
        // The refused sign-in starts no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A password with characters that URLs reserve signs in as typed.
        ((TextView) login.findViewById(R.id.edit_text_user_name)).setText("ops");
        ((TextView) login.findViewById(R.id.edit_text_password)).setText("ops&2026+");
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void loginStoresTheSessionAndALoggedInUserStartsAtHome() {
        // After sign-in, the stored session holds the logged-in flag, company "SREI" and a
        // non-empty auth key.
        Ui.login("srei", "srei123");
        PrefManager prefs = new PrefManager(Ui.app());
        assertTrue(prefs.isLoggedIn());
        assertEquals("SREI", prefs.getCompanyName());
        assertTrue(!prefs.getUserAuthKey().isEmpty());

        Activity again = Robolectric.buildActivity(Login.class).setup().get();
        // A Login started with a stored session forwards to Home on its own, with no fields
        // filled.
        Home home = Ui.next(again, Home.class);
        Ui.settle();
        Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // For this company Home shows SreiDashboard, not Dashboard.
        assertTrue(content instanceof SreiDashboard);
    }

    private static android.view.View openMenu(Home home) {
        Ui.openSideMenu(home);
        return home.findViewById(R.id.menu_frame);
    }

    private static String content(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        Home home = Ui.login("demo", "demo123");
        // Tapping an expanded entry again folds it, so the entries alternate.
        String[][] entries = {{"Create / Assign", "Asset", "CreateAsset", "Create Asset"},
                {"View", "Asset", "ViewAsset", "View Asset"}, {"Create / Assign", "Alert", "CreateAlertMenu", "Alerts"},
                {"View", "Alert", "ViewAlert", "View Alert"}};
        for (String[] entry : entries) {
            android.view.View menu = openMenu(home);
            Ui.clickText(menu, entry[0]);
            Ui.clickText(menu, entry[1]);
            assertEquals(entry[2], content(home));
            assertEquals(entry[3], home.getTitle().toString());
        }
        Ui.clickText(openMenu(home), "Messages");
        assertEquals("Messages", content(home));
        Ui.clickText(openMenu(home), "Dashboard");
        assertEquals("Dashboard", content(home));
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tv_terms).performClick();
        android.webkit.WebView page = Ui.dialogView().findViewById(R.id.webView_terms);
        // The terms text comes from a page bundled with the app's assets, not from the server.
        assertEquals("file:///android_asset/nwterms.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(Ui.textsOf(Ui.dialogView()).contains("Terms and Conditions"));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        Home home = Ui.login("demo", "demo123");
        Ui.clickText(openMenu(home), "Logout");
        Ui.clickText(Ui.dialogView(), "Yes");
        Ui.next(home, Login.class);
        // Logout after confirming with Yes clears the stored session.
        assertTrue(!new PrefManager(Ui.app()).isLoggedIn());
        Activity start = Robolectric.buildActivity(Login.class).setup().get();
        // A new Login no longer forwards to Home, unlike in
        // loginStoresTheSessionAndALoggedInUserStartsAtHome.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }
}
