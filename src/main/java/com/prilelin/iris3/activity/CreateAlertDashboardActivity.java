package com.prilelin.iris3.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.prilelin.iris3.R;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.fragment.AssignAlert;
import com.prilelin.iris3.fragment.CreateGeoFenceAlert;
import com.prilelin.iris3.fragment.CreateNormalAlert;

/**
 * Hosts the alert pages: 0 normal alert, 1 geofence alert, 2 assign alert. The "position" extra
 * picks the first page and the tabs switch between them. A non-empty "alertId" extra means the
 * alert is edited.
 */
public class CreateAlertDashboardActivity extends ToolBarBaseActivity implements View.OnClickListener {

    /**
     * Read by the alert fragments; never null, and "" for a new alert.
     */
    public static String alertId = "";
    public static String alertTypeName = "";

    private static final String KEY_POSITION = "position";

    private View mNormalTab, mGeofenceTab, mAssignTab;
    private Button mBtnSave, mBtnSaveGeofence, mBtnSaveAssign;
    /**
     * Page on screen; -1 before the first one is shown.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are static, so each start resets them from its own extras.
        alertId = "";
        alertTypeName = "";
        int position = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alertId = bundle.getString("alertId", "");
            alertTypeName = bundle.getString("alertTypeName", "");
            position = bundle.getInt(KEY_POSITION, 0);
        }
        setTitle(alertId.isEmpty() ? "Create Alert" : "Update Alert");
        initializeUI();

        if (savedInstanceState == null) {
            showPage(position);
        } else {
            // The fragment manager restores the page itself.
            currentPosition = savedInstanceState.getInt(KEY_POSITION, position);
            updateTabsAndButtons();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_create_alert_dashboard;
    }

    private void initializeUI() {
        mNormalTab = findViewById(R.id.tv_tab_normal);
        mGeofenceTab = findViewById(R.id.tv_tab_geofence);
        mAssignTab = findViewById(R.id.tv_tab_assign);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnSaveGeofence = findViewById(R.id.btn_save_geofence);
        mBtnSaveAssign = findViewById(R.id.btn_save_assign);
        mNormalTab.setOnClickListener(this);
        mGeofenceTab.setOnClickListener(this);
        mAssignTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_normal:
                showPage(0);
                break;
            case R.id.tv_tab_geofence:
                showPage(1);
                break;
            case R.id.tv_tab_assign:
                showPage(2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the page at the given position in the content area.
     */
    private void showPage(int position) {
        if (position == currentPosition)
            return;
        if (currentPosition == 1) {
            removeMapFragment();
        }

        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new CreateGeoFenceAlert();
                break;
            case 2:
                fragment = new AssignAlert();
                break;
            default:
                position = 0;
                fragment = new CreateNormalAlert();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        currentPosition = position;
        updateTabsAndButtons();
    }

    /**
     * The geofence layout holds a platform MapFragment with the id map, which lands in this
     * activity's platform fragment manager and outlives the geofence page. It is removed when
     * the page is left, so that the next geofence page can inflate its own map; otherwise the
     * duplicate id makes the inflation fail and the page falls back to its old static view.
     */
    private void removeMapFragment() {
        // A geofence page still waiting in a pending transaction must be in place first, or its
        // map would be added after this removal.
        getSupportFragmentManager().executePendingTransactions();
        FragmentManager fragmentManager = getFragmentManager();
        android.app.Fragment mapFragment = fragmentManager.findFragmentById(R.id.map);
        if (mapFragment != null) {
            fragmentManager.beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Marks the current tab and shows only the current page's save button.
     */
    private void updateTabsAndButtons() {
        mNormalTab.setSelected(currentPosition == 0);
        mGeofenceTab.setSelected(currentPosition == 1);
        mAssignTab.setSelected(currentPosition == 2);
        mBtnSave.setVisibility(currentPosition == 0 ? View.VISIBLE : View.GONE);
        mBtnSaveGeofence.setVisibility(currentPosition == 1 ? View.VISIBLE : View.GONE);
        mBtnSaveAssign.setVisibility(currentPosition == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, currentPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
