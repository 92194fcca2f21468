package com.prilelin.iris3.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

import com.prilelin.iris3.R;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.fragment.Dashboard;
import com.prilelin.iris3.fragment.SreiDashboard;
import com.prilelin.iris3.sidemenu.MenuScreen;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;

/**
 * Main screen after login: the side menu (MenuScreen) in the drawer and the chosen screen in the
 * content area. The hosted fragments look up the shared btn_save button of this layout.
 */
public class Home extends ToolBarBaseActivity {

    private DrawerLayout mDrawerLayout;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer button on the toolbar and opens the drawer from it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // After a restore the fragment manager brings back both fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, new MenuScreen())
                    .commit();
            // Same pick as MenuScreen.showMenus(0).
            Fragment dashboard;
            if (Utils.checkCompanyName(prefManager.getCompanyName())) {
                dashboard = new SreiDashboard();
            } else {
                dashboard = new Dashboard();
            }
            setTitle("Dashboard");
            switchContent(dashboard);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    /**
     * Switches the content area to the given fragment and closes the side menu.
     *
     * @param fragment Fragment to show
     */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Back first closes an open side menu.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
