/*
 * Shows red, yellow and green counts of devices, of reporting and not-reporting assets, and of
 * alerts, for all contracts or for one chosen group. Half a second after the view is built it
 * requests the company settings and the user's group list. Every reply comes back through
 * OnMyResponse, which routes it by its request tag. The group-list reply fills the picker and
 * starts the alert and device-count requests for the first entry, and picking a group in the
 * dialog repeats those two requests for that group. Tapping a colour toggles its panel, and
 * tapping a count opens the asset or alert screen only when that count is above zero.
 */
package com.prilelin.iris3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.ViewAlert;
import com.prilelin.iris3.activity.ViewAsset;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.dialog.MyCustomDialog;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.ExpandableLayout;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment serves as its own listener in three roles: it receives every request reply, every
 * click on its views, and the pick made in the group dialog.
 */
public class SreiDashboard extends Fragment implements Api.ServerResponseListener, View.OnClickListener,
        MyCustomDialog.myOnClickListener {
    /**
     * Count labels: for each colour there is an alert count, a device total, a reporting count and
     * a not-reporting count, plus the group picker label. Click handling reads the reporting,
     * not-reporting and alert labels back as the numbers it checks.
     */
    private MyCustomTextView myCustomTextViewGreenNotReportingValue, myCustomTextViewRedReportingValue,
            myCustomTextViewYellowNotReportingValue,
            myCustomTextViewYellowDeviceValue,
            myCustomTextViewYellowAlertValue,
            myCustomTextViewYellowReportingValue,
            myCustomTextViewGreenReportingValue, myCustomTextViewRedNotReportingValue,
            myCustomTextViewRedDeviceValue,
            myCustomTextViewRedAlertValue, myCustomTextViewGreenDeviceValue,
            myCustomTextViewGreenAlertValue, myCustomTextViewSelectGroup;
    /**
     * Drop buttons that toggle the same panels as the colour frames.
     */
    private Button btnDropForRed, btnDropForYellow, btnDropForGreen;
    /**
     * One collapsible panel per colour; click handling hides the other two before toggling one, so
     * at most one is open.
     */
    private ExpandableLayout redLayout, greenLayout, yellowLayout;
    /**
     * Picker entries in the order the dialog shows them. Index 0 is the "All Contracts" entry and
     * the server's groups follow. The list is created empty in initializeUI and this class only
     * appends to it.
     */
    private List<CommonModel> groupTypeList;
    /**
     * Supplies the auth key used in every request URL and stores the company settings and the
     * selected group id.
     */
    private PrefManager prefManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the view exists, so the auth key can be read by the time the delayed
        // requests run.
        prefManager = new PrefManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.srei_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Setting all default values
        initializeUI();
        // Views are looked up first so that replies, which write into the labels, find them
        // assigned. The requests then start 500 ms later on the thread that created this Handler,
        // the one running onViewCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                // These two requests are independent. The alert and device-count requests wait for
                // the group-list reply, because they need a group id from it.
                callCompanyConfigApi();
                callUserGroupApi();
            }
        }, 500);

    }

    /**
     * Method is used to find all the resources
     */
    private void initializeUI() {
        // A new list is made each time the view is built, so entries from an earlier view do not
        // carry into the picker.
        groupTypeList = new ArrayList<>();
        btnDropForRed = getView().findViewById(R.id.btn_drop_red);
        btnDropForYellow = getView().findViewById(R.id.btn_drop_yellow);
        btnDropForGreen = getView().findViewById(R.id.btn_drop_green);
        myCustomTextViewSelectGroup = getView().findViewById(R.id.tv_select_group);
        redLayout = getView().findViewById(R.id.red_layout);
        greenLayout = getView().findViewById(R.id.green_layout);
        yellowLayout = getView().findViewById(R.id.yellow_layout);
        //for Red
        myCustomTextViewRedAlertValue = getView().findViewById(R.id.tv_red_alert_value);
        //for yellow
        myCustomTextViewYellowAlertValue = getView().findViewById(R.id.tv_yellow_alert_value);
        //for green
        myCustomTextViewGreenAlertValue = getView().findViewById(R.id.tv_green_alert_value);

        myCustomTextViewRedDeviceValue = getView().findViewById(R.id.red_devices_value);
        myCustomTextViewYellowDeviceValue = getView().findViewById(R.id.yellow_devices_value);
        myCustomTextViewGreenDeviceValue = getView().findViewById(R.id.green_devices_value);

        myCustomTextViewRedReportingValue = getView().findViewById(R.id.tv_red_reporting_asset_value);
        myCustomTextViewYellowReportingValue = getView().findViewById(R.id.tv_yellow_reporting_asset_value);
        myCustomTextViewGreenReportingValue = getView().findViewById(R.id.tv_green_reporting_asset_value);

        myCustomTextViewRedNotReportingValue = getView().findViewById(R.id.tv_red_not_reporting_asset_value);
        myCustomTextViewYellowNotReportingValue = getView().findViewById(R.id.tv_yellow_not_reporting_asset_value);
        myCustomTextViewGreenNotReportingValue = getView().findViewById(R.id.tv_green_not_reporting_asset_value);

        // Hides a save button that belongs to the host activity's layout, so the host must contain
        // R.id.btn_save.
        getActivity().findViewById(R.id.btn_save).setVisibility(View.GONE);
        btnDropForRed.setOnClickListener(this);
        btnDropForYellow.setOnClickListener(this);
        btnDropForGreen.setOnClickListener(this);
        myCustomTextViewSelectGroup.setOnClickListener(this);
        // The nine count rows and the three colour frames all route to onClick, which tells them
        // apart by view id.
        getView().findViewById(R.id.red_asset_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.red_asset_not_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.red_alert_layout).setOnClickListener(this);
        getView().findViewById(R.id.green_asset_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.green_asset_not_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.green_alert_layout).setOnClickListener(this);
        getView().findViewById(R.id.yellow_asset_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.yellow_asset_not_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.yellow_alert_layout).setOnClickListener(this);

        getView().findViewById(R.id.red_frame).setOnClickListener(this);
        getView().findViewById(R.id.yellow_frame).setOnClickListener(this);
        getView().findViewById(R.id.green_frame).setOnClickListener(this);
    }

    /**
     * Method is used to get the configuration data of company
     */
    private void callCompanyConfigApi() {
        try {
            // The auth key goes into the URL. Any exception thrown by this call is caught here,
            // and the screen then carries on without company settings.
            new ApiService(getActivity()).makeRequest("CompanyConfig", Request.Method.GET, UrlGenerator.getCompanyConfig(prefManager.getUserAuthKey()), null,
                    "not cache", this);
        } catch (Exception e) {

        }
    }

    /**
     * Method is used to get the DPD gateway overview data
     */
    private void callDPDDetailsApi(String groupId) {
        // Logged without the auth key, which stays out of the system log.
        Log.i("url", UrlGenerator.getSreiGatewayOverview("", groupId).replace(" ", ""));
        // Spaces are stripped from the whole URL, which removes the single-space id used by the
        // "All Contracts" entry.
        new ApiService(getActivity()).makeRequest("DPD", Request.Method.GET, UrlGenerator.getSreiGatewayOverview(prefManager.getUserAuthKey(), groupId).replace(" ", ""), null,
                "cache", this);
    }

    /**
     * Requests red, yellow and green alert counts for one group. Its tag "AlertOverview" matches
     * none of the explicit checks in OnMyResponse, so its reply falls into the final else branch.
     */
    private void callAlertOverViewApi(String groupId) {
        new ApiService(getActivity()).makeRequest("AlertOverview", Request.Method.GET, UrlGenerator.getAlertOverview(prefManager.getUserAuthKey(), groupId).replace(" ", ""), null,
                "cache", this);
    }

    void callUserGroupApi() {
        // Asks for the user's groups with an empty group argument; the reply fills the picker and
        // triggers the first count requests.
        new ApiService(getActivity()).makeRequest("UserGroup", Request.Method.GET, UrlGenerator.getUserGroup(prefManager.getUserAuthKey(), ""), null,
                "cache", this);
    }


    /**
     * Every reply must hold a response object with a status and a message. Status 1 routes by tag,
     * and any other status shows the server's message. A missing key anywhere throws
     * JSONException, which is printed, and that reply is then dropped without changing any label.
     */
    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        try {
            String apiType = serverResponse.getApi();
            JSONObject responseObj = serverResponse.getJsonResponse();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            if (status == 1) {
                // Company settings are only stored in PrefManager here; this screen reads none of
                // them back.
                if ("CompanyConfig".equals(apiType)) {
                    JSONObject companyJSONObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_COMPANY_CONFIG);
                    //Setting flag for dashboard view
                    /**
                     * True value for dashboard view (Enable)
                     * False value for dashboard view (Disable)
                     */
                    boolean dashboardSensorView = companyJSONObj.getBoolean(AppConstant.KEY_DASHBOARD_SENSOR_VIEW);
                    boolean mapView = companyJSONObj.getBoolean(AppConstant.KEY_MAP_VIEW);
                    String temperatureUnit = companyJSONObj.getString(AppConstant.KEY_TEMPERATURE_UNIT);
                    String reportEnable = companyJSONObj.getString(AppConstant.KEY_REPORT_ENABLE);
                    String alertEnable = companyJSONObj.getString(AppConstant.KEY_ALERT_ENABLE);
                    String sensorEnable = companyJSONObj.getString(AppConstant.KEY_SENSOR_ENABLE);
                    prefManager.setIsDashboardView(dashboardSensorView);
                    prefManager.setIsMapView(mapView);
                    prefManager.setTempUnit(temperatureUnit);
                    prefManager.setReportEnable(reportEnable);
                    prefManager.setAlertEnable(alertEnable);
                    prefManager.setSensorEnable(sensorEnable);
                } else if ("DPD".equalsIgnoreCase(apiType)) {
                    JSONObject gatewayNotReporting = responseInnerJSONObj.getJSONObject(AppConstant.KEY_SREI_NOT_REPORTING);
                    JSONObject gatewayReporting = responseInnerJSONObj.getJSONObject(AppConstant.KEY_SREI_REPORTING);
                    JSONObject totalGateway = responseInnerJSONObj.getJSONObject(AppConstant.KEY_SREI_TOTAL_REPORTING);
                    updateSreiGateway(gatewayNotReporting, gatewayReporting, totalGateway);

                } else if ("UserGroup".equals(apiType)) {
                    JSONArray groupJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_USER_GROUP);
                    setGroupListValues(groupJSONArray);
                } else {
                    // Reached for any tag other than the three above, which in this class means
                    // "AlertOverview".
                    JSONObject alertOverViewObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_ALERT_OVER_VIEW);
                    updateSreiGatewayAlertCount(alertOverViewObj);
                }
            } else {
                // For example, a reply with status 0 shows its message through Utils.showAlert and
                // changes no labels.
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

    /**
     * Request errors arrive here and leave every label as it was.
     */
    @Override
    public void OnError(VolleyError volleyError) {

    }

    /**
     * All three colours must be present. A missing key throws before updateAlertCount runs, so
     * either all three labels change or none do.
     */
    private void updateSreiGatewayAlertCount(JSONObject alertOverViewObj) {
        try {
            String alertG = alertOverViewObj.getString(AppConstant.KEY_ALERT_GREEN);
            String alertY = alertOverViewObj.getString(AppConstant.KEY_ALERT_YELLOW);
            String alertR = alertOverViewObj.getString(AppConstant.KEY_ALERT_RED);
            updateAlertCount(alertR, alertY, alertG);
        } catch (JSONException e) {
        }
    }

    /**
     * All nine values are read before any label is written, so a missing key leaves all nine
     * labels unchanged rather than partly updated.
     */
    private void updateSreiGateway(JSONObject gatewayNotReporting, JSONObject gatewayReporting, JSONObject totalGateway) {
        try {
            String notReportingGatewayG = gatewayNotReporting.getString(AppConstant.KEY_SREI_GREEN);
            String notReportingGatewayY = gatewayNotReporting.getString(AppConstant.KEY_SREI_YELLOW);
            String notReportingGatewayR = gatewayNotReporting.getString(AppConstant.KEY_SREI_RED);

            String totalsGatewayG = totalGateway.getString(AppConstant.KEY_SREI_GREEN);
            String totalsGatewayY = totalGateway.getString(AppConstant.KEY_SREI_YELLOW);
            String totalsGatewayR = totalGateway.getString(AppConstant.KEY_SREI_RED);

            String reportingGatewayG = gatewayReporting.getString(AppConstant.KEY_SREI_GREEN);
            String reportingGatewayY = gatewayReporting.getString(AppConstant.KEY_SREI_YELLOW);
            String reportingGatewayR = gatewayReporting.getString(AppConstant.KEY_SREI_RED);


            updateSreiCount(notReportingGatewayG, notReportingGatewayY, notReportingGatewayR,
                    totalsGatewayG, totalsGatewayY, totalsGatewayR,
                    reportingGatewayG, reportingGatewayY, reportingGatewayR);
        } catch (JSONException e) {
        }
    }

    /**
     * Counts are shown exactly as received, because startIntentToAlert later parses this text as
     * an integer.
     */
    void updateAlertCount(String alertR, String alertY, String alertG) {
        myCustomTextViewRedAlertValue.setText(alertR);
        myCustomTextViewYellowAlertValue.setText(alertY);
        myCustomTextViewGreenAlertValue.setText(alertG);
    }

    void updateSreiCount(String notReportingGatewayG, String notReportingGatewayY, String notReportingGatewayR,
                         String totalsGatewayG, String totalsGatewayY, String totalsGatewayR,
                         String reportingGatewayG, String reportingGatewayY, String reportingGatewayR) {
        // Only the totals get a suffix, so "12" shows as "12 Devices". These labels are never
        // parsed.
        myCustomTextViewGreenDeviceValue.setText(totalsGatewayG + " Devices");
        myCustomTextViewYellowDeviceValue.setText(totalsGatewayY + " Devices");
        myCustomTextViewRedDeviceValue.setText(totalsGatewayR + " Devices");

        // Reporting and not-reporting counts are shown bare, because startIntentToAsset parses
        // them with Integer.parseInt when a row is tapped.
        myCustomTextViewGreenReportingValue.setText(reportingGatewayG);
        myCustomTextViewYellowReportingValue.setText(reportingGatewayY);
        myCustomTextViewRedReportingValue.setText(reportingGatewayR);

        myCustomTextViewGreenNotReportingValue.setText(notReportingGatewayG);
        myCustomTextViewYellowNotReportingValue.setText(notReportingGatewayY);
        myCustomTextViewRedNotReportingValue.setText(notReportingGatewayR);

    }

    @Override
    public void onClick(View v) {
        // The frame and the drop button of one colour do the same thing: they hide the other two
        // panels and toggle their own.
        switch (v.getId()) {
            case R.id.tv_select_group:
                // The dialog lists groupTypeList and reports the pick back through onButtonClick.
                new MyCustomDialog(this).showAssetList(getActivity(), groupTypeList, "SreiDashboard");
                break;
            case R.id.red_asset_reporting_layout:
                // Each count row passes its colour, its kind (reporting, not reporting or alert)
                // and its label text as the count to check.
                startIntentToAsset("red", "reporting", myCustomTextViewRedReportingValue.getText().toString());
                break;
            case R.id.red_asset_not_reporting_layout:
                startIntentToAsset("red", "not reporting", myCustomTextViewRedNotReportingValue.getText().toString());
                break;
            case R.id.red_alert_layout:
                startIntentToAlert("red", "alert", myCustomTextViewRedAlertValue.getText().toString());
                break;
            case R.id.green_asset_reporting_layout:
                startIntentToAsset("green", "reporting", myCustomTextViewGreenReportingValue.getText().toString());
                break;
            case R.id.green_asset_not_reporting_layout:
                startIntentToAsset("green", "not reporting", myCustomTextViewGreenNotReportingValue.getText().toString());
                break;
            case R.id.green_alert_layout:
                startIntentToAlert("green", "alert", myCustomTextViewGreenAlertValue.getText().toString());
                break;
            case R.id.green_frame:
                redLayout.hide();
                yellowLayout.hide();
                showOrHideExpandableLayout(greenLayout, "Green");
                break;
            case R.id.btn_drop_green:
                redLayout.hide();
                yellowLayout.hide();
                showOrHideExpandableLayout(greenLayout, "Green");
                break;
            case R.id.red_frame:
                yellowLayout.hide();
                greenLayout.hide();
                showOrHideExpandableLayout(redLayout, "Red");
                break;
            case R.id.btn_drop_red:
                yellowLayout.hide();
                greenLayout.hide();
                showOrHideExpandableLayout(redLayout, "Red");
                break;
            case R.id.yellow_asset_reporting_layout:
                startIntentToAsset("yellow", "reporting", myCustomTextViewYellowReportingValue.getText().toString());
                break;
            case R.id.yellow_asset_not_reporting_layout:
                startIntentToAsset("yellow", "not reporting", myCustomTextViewYellowNotReportingValue.getText().toString());
                break;
            case R.id.yellow_alert_layout:
                startIntentToAlert("yellow", "alert", myCustomTextViewYellowAlertValue.getText().toString());
                break;
            case R.id.yellow_frame:
                redLayout.hide();
                greenLayout.hide();
                showOrHideExpandableLayout(yellowLayout, "Yellow");
                break;
            case R.id.btn_drop_yellow:
                redLayout.hide();
                greenLayout.hide();
                showOrHideExpandableLayout(yellowLayout, "Yellow");
                break;
            default:
                break;
        }
    }

    void showOrHideExpandableLayout(ExpandableLayout expandableLayout, String type) {
        // Toggles the panel: tapping the green frame twice opens green and then closes it.
        if (expandableLayout.isOpened()) {
            expandableLayout.hide();
        } else {
            expandableLayout.show();
        }
    }

    void startIntentToAsset(String deliquencyStatus, String reportingType, String reportingOrNotReportingValue) {
        // The label text must be something Integer.parseInt accepts. Above zero, ViewAsset opens
        // with the colour, the reporting kind and the fixed group type "DPD". Otherwise a message
        // names the kind, so "not reporting" gives " No Asset not reporting Found ! ".
        if (Integer.parseInt(reportingOrNotReportingValue) > 0) {
            Intent intent = new Intent(getActivity(), ViewAsset.class);
            intent.putExtra("deliquencyStatus", deliquencyStatus);
            intent.putExtra("reportingType", reportingType);
            intent.putExtra("groupType", "DPD");
            getActivity().startActivity(intent);
            // The slide animations replace the default transition for the activity just started.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Utils.showAlert(getActivity()," No Asset " + reportingType + " Found ! ");
        }
    }

    void startIntentToAlert(String deliquencyStatus, String reportingType, String alertValue) {
        // Same check as for assets. The group id passed on is the one saved in PrefManager with
        // spaces removed: empty right after the list first loads, and the picked group's id after
        // a choice.
        if (Integer.parseInt(alertValue) > 0) {
            Intent intent = new Intent(getActivity(), ViewAlert.class);
            intent.putExtra("deliquencyStatus", deliquencyStatus);
            intent.putExtra("groupTypeId", prefManager.getGroupTypeId().replace(" ", ""));
            intent.putExtra("type", "single");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Utils.showAlert(getActivity(), "No Alert Found!");
        }
    }

    private void setGroupListValues(JSONArray groupJSONArray) {
        try {
            // Builds entries only when the server sends at least one group. An empty array leaves
            // the list empty, so no count requests start.
            if (groupJSONArray.length() > 0) {
                // The "All Contracts" entry goes first with the id " ", so index 0 always means
                // every group.
                CommonModel defaultModel = new CommonModel();
                defaultModel.setId(" ");
                defaultModel.setName("All Contracts");
                groupTypeList.add(defaultModel);
                for (int i = 0; i < groupJSONArray.length(); i++) {
                    // A missing id or name in any element throws and stops the loop. The entries
                    // already added stay in the list, and displayContracts is skipped.
                    String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                    String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(groupId);
                    commonModel.setName(groupName);
                    groupTypeList.add(commonModel);
                }
                // Runs once the whole array has been read, so the first requests always use index
                // 0.
                displayContracts();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void displayContracts() {
        try {
            // Starts the screen on the first entry, "All Contracts".
            myCustomTextViewSelectGroup.setText(groupTypeList.get(0).getName());
            // Saved as empty rather than the single-space id, so the alert screen receives an
            // empty group id for this entry.
            prefManager.setGroupTypeId("");
            // Both count requests use the id " ", which the URL builders' space stripping removes.
            callAlertOverViewApi(groupTypeList.get(0).getId());
            callDPDDetailsApi(groupTypeList.get(0).getId());
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }


    @Override
    public void onButtonClick(String id, String type) {
        // Expects id in the form "name,groupId": "North Zone,17" saves and requests group "17",
        // then labels the picker "North Zone". Saving the id here is what lets startIntentToAlert
        // pass the chosen group to the alert screen.
        prefManager.setGroupTypeId(id.split(",")[1]);
        callAlertOverViewApi(id.split(",")[1]);
        callDPDDetailsApi(id.split(",")[1]);
        myCustomTextViewSelectGroup.setText(id.split(",")[0]);

    }
}
