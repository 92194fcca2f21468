/*
 * Fragment that shows counts of assets, reporting assets, non-reporting assets and alerts for one
 * user group, and opens the asset or alert screen when a tile is tapped. After the view is
 * created, a 500 ms delay starts a chain of requests: the company-config reply stores display
 * flags in PrefManager and sets the tile titles, then may request the user's groups. The group
 * reply picks the first group and requests its overview counts and alerts. Every reply comes back
 * through OnMyResponse, which dispatches on the request's tag. Picking another group in the dialog
 * returns through onButtonClick and repeats the count and alert requests.
 */
package com.prilelin.iris3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the tile click listener, as the listener for every request reply (told
 * apart by the tag passed to makeRequest), and as the selection dialog's callback.
 */
public class Dashboard extends Fragment implements View.OnClickListener, Api.ServerResponseListener,
        MyCustomDialog.myOnClickListener {

    private MyCustomTextView mAlertTitleTextView;
    private MyCustomTextView mAssetTitleTextView;
    private MyCustomTextView mAssetReportingTitleTextView;
    private MyCustomTextView mAssetNotReportingTitleTextView;

    private MyCustomTextView mAlertValueTextView;
    private MyCustomTextView mAssetValueTextView;
    private MyCustomTextView mAssetReportingValueTextView;
    private MyCustomTextView mAssetNotReportingValueTextView;

    private PrefManager prefManager;

    private MyCustomTextView myCustomTextViewSelectGroup;
    /**
     * Filled from the GroupType reply in server order. Element 0 becomes the default group, and
     * the whole list is what the selection dialog shows.
     */
    private List<CommonModel> groupTypeList;
    private List<CommonModel> defaultGroupTypeList;
    /**
     * Rebuilt on each alert reply, then sorted and handed to the AssetOrAlertInstance singleton.
     */
    private List<AlertModel> alertList;
    private ArrayList<CommonModel> contractList;
    /**
     * Current group id, sent as an extra to ViewAsset and ViewAlert. It is null until a group
     * reply with at least one entry arrives or a group is picked in the dialog.
     */
    private String groupTypeId;
    private boolean isDashBoardCountSet = true;
    private boolean isDefaultOrSreiGroup = true;
    /**
     * Sent as the "groupType" extra. It stays "" for the first loaded group and becomes
     * "AllCustomer" only after a dialog pick.
     */
    private String loadAssetApiBasedOnType = "";

    public Dashboard() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI();
    }

    /**
     * Runs from onViewCreated because it needs getView(). The lists are created here before any
     * request is scheduled, since the replies write into them.
     */
    private void initializeUI() {
        prefManager = new PrefManager(getActivity());
        groupTypeList = new ArrayList<CommonModel>();
        defaultGroupTypeList = new ArrayList<CommonModel>();
        contractList = new ArrayList<CommonModel>();
        alertList = new ArrayList<AlertModel>();

        // This button is looked up in the host activity's layout, not the fragment's, and is
        // hidden while the dashboard shows.
        Button btnRefresh = getActivity().findViewById(R.id.btn_save);
        btnRefresh.setVisibility(View.GONE);

        myCustomTextViewSelectGroup = getView().findViewById(R.id.tv_select_group);

        mAlertTitleTextView = getView().findViewById(R.id.tv_view_alerts_title);
        mAlertValueTextView = getView().findViewById(R.id.tv_view_alerts_value);

        mAssetTitleTextView = getView().findViewById(R.id.tv_view_assets_title);
        mAssetReportingTitleTextView = getView().findViewById(R.id.tv_view_assets_reporting_title);
        mAssetNotReportingTitleTextView = getView().findViewById(R.id.tv_view_assets_not_reporting_title);

        mAssetValueTextView = getView().findViewById(R.id.tv_view_assets_value);
        mAssetReportingValueTextView = getView().findViewById(R.id.tv_view_assets_reporting_value);
        mAssetNotReportingValueTextView = getView().findViewById(R.id.tv_view_assets_not_reporting_value);

        getView().findViewById(R.id.alerts_layout).setOnClickListener(this);
        getView().findViewById(R.id.asset_layout).setOnClickListener(this);
        getView().findViewById(R.id.assets_reporting_layout).setOnClickListener(this);
        getView().findViewById(R.id.assets_not_reporting_layout).setOnClickListener(this);
        myCustomTextViewSelectGroup.setOnClickListener(this);
        myCustomTextViewSelectGroup.addTextChangedListener(generalTextWatcher);

        // Screens that Utils.getScreenInch reports as 4 inches or less get 14 for values and 11
        // for titles; larger screens keep the layout sizes.
        if (Utils.getScreenInch(getActivity()) <= 4.0) {
            mAlertValueTextView.setTextSize(14);
            mAssetValueTextView.setTextSize(14);
            mAssetReportingValueTextView.setTextSize(14);
            mAssetNotReportingValueTextView.setTextSize(14);
            mAlertTitleTextView.setTextSize(11);
            mAssetTitleTextView.setTextSize(11);
            mAssetReportingTitleTextView.setTextSize(11);
            mAssetNotReportingTitleTextView.setTextSize(11);
        }

        // Being offline only shows a warning; the delayed request below is still posted.
        if (!Utils.isOnline()) {
            Utils.showAlert(getActivity(), getResources().getString(R.string.no_internet));
        }

        /**
         * Setting time delay before calling api.
         */
        new Handler().postDelayed(new Runnable() {
            // The Handler is created on the thread running onViewCreated, so run executes there
            // after 500 ms.
            @Override
            public void run() {
                // The group type request follows the config reply (see OnMyResponse), so the
                // count request reads this login's dashboard flag.
                callCompanyConfigApi();
            }
        }, 500);
    }

    /**
     * Count tiles parse their current text as an integer, so they depend on the server having set
     * numeric counts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog shows groupTypeList with the tag "Dashboard"; the choice comes back
            // through onButtonClick.
            case R.id.tv_select_group:
                (new MyCustomDialog(this))
                        .showAssetList(getActivity(), this.groupTypeList, "Dashboard");
                break;
            case R.id.asset_layout:
                // A count such as "12" opens ViewAsset with "all"; "0" shows "No data found for"
                // followed by the tile title.
                if (Integer.parseInt(mAssetValueTextView.getText().toString()) > 0) {
                    startAsset("all");
                } else {
                    Utils.showAlert(getActivity(), "No data found for " + mAssetTitleTextView.getText().toString() + " ");
                }
                break;
            case R.id.assets_reporting_layout:
                if (Integer.parseInt(mAssetReportingValueTextView.getText().toString()) > 0) {
                    startAsset("reporting");
                } else {
                    Utils.showAlert(getActivity(), "No data found for " + mAssetReportingTitleTextView.getText().toString());
                }
                break;
            case R.id.assets_not_reporting_layout:
                if (Integer.parseInt(mAssetNotReportingValueTextView.getText().toString()) > 0) {
                    startAsset("not reporting");
                } else {
                    Utils.showAlert(getActivity(), "No data found for " + mAssetNotReportingTitleTextView.getText().toString());
                }
                break;
            // The alert count check is done inside startAlertScreen.
            case R.id.alerts_layout:
                startAlertScreen();
                break;
            default:
                break;
        }
    }

    /**
     * reportingType is one of "all", "reporting" or "not reporting", as chosen in onClick. Only
     * ArrayIndexOutOfBoundsException is caught.
     */
    void startAsset(String reportingType) {
        try {
            Intent intent = new Intent(getActivity(), ViewAsset.class);
            intent.putExtra("groupType", loadAssetApiBasedOnType);
            intent.putExtra("reportingType", reportingType);
            intent.putExtra("groupTypeId", groupTypeId);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same view as mAlertValueTextView. Empty text does nothing, "0" shows "No Alerts
     * found!", and a positive count opens ViewAlert for all alerts of the current group with an
     * empty deliquencyStatus.
     */
    private void startAlertScreen() {
        TextView mAlertValue = getView().findViewById(R.id.tv_view_alerts_value);
        String count = mAlertValue.getText().toString();
        Intent intent;
        if (count != null && !count.isEmpty()) {
            if (Integer.parseInt(count) > 0) {
                intent = new Intent(getActivity(), ViewAlert.class);
                intent.putExtra("type", "All");
                intent.putExtra("deliquencyStatus", "");
                intent.putExtra("groupTypeId", groupTypeId);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                Utils.showAlert(getActivity(), "No Alerts found!");
            }
        }
    }

    /**
     * Any exception is swallowed, so a failed config request leaves titles and stored flags
     * unchanged, and the group types that follow its reply are not requested.
     */
    private void callCompanyConfigApi() {
        try {
            new ApiService(getActivity()).makeRequest("CompanyConfig", Request.Method.GET,
                    UrlGenerator.getCompanyConfig(prefManager.getUserAuthKey()), null, "cache", this);
        } catch (Exception e) {
        }
    }

    /*GatewayOverview or NodeOverview*/
    private void callGateWayOrNodeWayApi(String url, String urlType) {
        // Method 0 is Volley's GET. urlType becomes the reply's tag, so it must be
        // "GatewayOverview" or "NodeOverview"; any other tag would fall into the alert branch of
        // OnMyResponse.
        new ApiService(getActivity()).makeRequest(urlType, 0, url, null, "cache", this);
    }

    /**
     * The reply is tagged "GroupType" and goes to loadGroupType, which then starts the count and
     * alert requests.
     */
    void callGroupTypeApi() {
        new ApiService(getActivity()).makeRequest("GroupType", Request.Method.GET,
                UrlGenerator.getUserGroup(prefManager.getUserAuthKey(), ""), null, "cache", this);
    }

    /**
     * The reply is tagged "Alert" and is handled by the last branch of OnMyResponse.
     */
    private void callAlertsApi(String groupId, String deliquencyStatus) {
        // Logged without the auth key, which stays out of the system log.
        Log.i("alerts", UrlGenerator.getAlerts("", groupId, deliquencyStatus));
        new ApiService(getActivity()).makeRequest("Alert", Request.Method.GET,
                UrlGenerator.getAlerts(prefManager.getUserAuthKey(), groupId, deliquencyStatus), null, "cache", this);
    }

    /**
     * An error changes nothing: tiles keep their previous values, and a failed config or group
     * request ends the chain there.
     */
    @Override
    public void OnError(VolleyError error) {
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        try {
            JSONObject responseObj = serverResponse.getJsonResponse();
            String urlType = serverResponse.getApi();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);

            // Any status other than 1 only shows the server message.
            if (status == 1) {
                if ("CompanyConfig".equals(urlType)) {
                    // All eight config values are read before any is stored, so a missing key
                    // leaves every stored flag unchanged.
                    JSONObject companyJSONObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_COMPANY_CONFIG);
                    boolean dashboardSensorView = companyJSONObj.getBoolean(AppConstant.KEY_DASHBOARD_SENSOR_VIEW);
                    boolean mapView = companyJSONObj.getBoolean(AppConstant.KEY_MAP_VIEW);
                    String gatewayName = companyJSONObj.getString(AppConstant.KEY_GATEWAY_NAME);
                    String nodeWayName = companyJSONObj.getString(AppConstant.KEY_NODE_NAME);
                    String temperatureUnit = companyJSONObj.getString(AppConstant.KEY_TEMPERATURE_UNIT);
                    String reportEnable = companyJSONObj.getString(AppConstant.KEY_REPORT_ENABLE);
                    String alertEnable = companyJSONObj.getString(AppConstant.KEY_ALERT_ENABLE);
                    String sensorEnable = companyJSONObj.getString(AppConstant.KEY_SENSOR_ENABLE);

                    Log.i("mapView", mapView + "");

                    // This is stored before setDashboardTitle and before the group request,
                    // because both the titles and the later choice of gateway or node counts read
                    // it.
                    prefManager.setIsDashboardView(dashboardSensorView);
                    prefManager.setIsMapView(mapView);
                    prefManager.setTempUnit(temperatureUnit);
                    prefManager.setReportEnable(reportEnable);
                    prefManager.setAlertEnable(alertEnable);
                    prefManager.setSensorEnable(sensorEnable);

                    setDashboardTitle(gatewayName, nodeWayName);
                    // Group types, and therefore counts and alerts, are requested only after the
                    // config reply has been handled.
                    checkCompanyName();

                } else if ("GatewayOverview".equals(urlType)) {

                    JSONObject gatewayJSONObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_GATEWAY_OVERVIEW);
                    String gatewayCount = gatewayJSONObj.getString(AppConstant.KEY_GATEWAY_COUNT);
                    String wGatewayCount = gatewayJSONObj.getString(AppConstant.KEY_WGATEWAY_COUNT);
                    String nwGatewayCount = gatewayJSONObj.getString(AppConstant.KEY_NWGATEWAY_COUNT);

                    // Gateway and node counts fill the same three tiles.
                    setDashboardCount(gatewayCount, wGatewayCount, nwGatewayCount);

                } else if ("NodeOverview".equals(urlType)) {

                    JSONObject gatewayJSONObj = responseInnerJSONObj.getJSONObject(AppConstant.KEY_NODE_OVERVIEW);
                    String nodeCount = gatewayJSONObj.getString(AppConstant.KEY_NODEWAY_COUNT);
                    String wNodeCount = gatewayJSONObj.getString(AppConstant.KEY_WNODEWAY_COUNT);
                    String nwNodeCount = gatewayJSONObj.getString(AppConstant.KEY_NWNODEWAY_COUNT);

                    setDashboardCount(nodeCount, wNodeCount, nwNodeCount);

                } else if ("GroupType".equals(urlType)) {
                    JSONArray groupJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_USER_GROUP);
                    loadGroupType(groupJSONArray);
                } else {

                    JSONArray alertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT);

                    // The tile shows the array length before parsing, so the count is set even if
                    // parsing the alerts fails later.
                    mAlertValueTextView.setText("" + alertJSONArray.length());

                    parseAlertJSONArray(alertJSONArray, responseInnerJSONObj);

                }
            } else {
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels come from the top-level asset description and are joined with each alert's own asset
     * values; for example, label "Colour" and value "Red" give "Colour : Red".
     */
    private void parseAlertJSONArray(JSONArray alertJSONArray, JSONObject responseInnerJSONObj) {
        try {
            // Cleared first so that a reply for another group replaces the alerts instead of
            // appending to them.
            alertList.clear();

            JSONObject assetInfo;

            String assetInfo1 = "", assetInfo2 = "", assetInfo3 = "", assetInfo4 = "",
                    assetInfo5 = "", assetInfo6 = "", assetInfo7 = "", assetInfo8 = "";

            // JSON null arrives from getString as the text "null". If the key is missing,
            // getString throws and the whole alert parse ends.
            if (responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC) != null && !"null".equals(responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC))) {
                // The description value is itself a JSON string, which is parsed a second time
                // here.
                assetInfo = new JSONObject(responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC));
                assetInfo1 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_1);
                assetInfo2 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_2);
                assetInfo3 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_3);
                assetInfo4 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_4);
                assetInfo5 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_5);
                assetInfo6 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_6);
                assetInfo7 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_7);
                assetInfo8 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_8);
            }

            // A missing key in one alert throws and ends the loop. Alerts already added stay in
            // alertList, but the sort and the singleton update are skipped.
            for (int i = 0; i < alertJSONArray.length(); i++) {

                JSONObject alertJSONArrayJSONObject = alertJSONArray.getJSONObject(i);

                AlertModel alertModel = new AlertModel();
                alertModel.setAlertType(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_TYPE));
                alertModel.setAlertValue(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_VALUE));
                alertModel.setAlertSeverity(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_SEVERITY));
                alertModel.setAlertLatitude(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_LATITUDE));
                alertModel.setAlertLongitude(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_LONGITUDE));
                alertModel.setAlertName(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_GATEWAY));
                alertModel.setAlertStartTime(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_START_TIME));
                alertModel.setAlertEndTime(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_END_TIME));
                alertModel.setAlertHumidity(alertJSONArrayJSONObject.getString(AppConstant.KEY_HUMIDITY));
                alertModel.setAlertLight(alertJSONArrayJSONObject.getString(AppConstant.KEY_LIGHT));
                alertModel.setAlertPressure(alertJSONArrayJSONObject.getString(AppConstant.KEY_PRESSURE));
                alertModel.setAlertTemperature(alertJSONArrayJSONObject.getString(AppConstant.KEY_TEMPERATURE));
                alertModel.setAlertGps(alertJSONArrayJSONObject.getString(AppConstant.KEY_GPS));
                alertModel.setAlertBattery(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_BATTERY));
                alertModel.setDateTime(Utils.convertStringToDate(alertJSONArrayJSONObject.getString(AppConstant.KEY_ALERT_START_TIME)));

                // optString gives "" for a missing key and "null" for a JSON null; both skip the
                // asset fields.
                if (!alertJSONArrayJSONObject.optString(AppConstant.KEY_ASSET_INFO).isEmpty() && !"null".equals(alertJSONArrayJSONObject.optString(AppConstant.KEY_ASSET_INFO))) {
                    JSONObject assetInfoObj = new JSONObject(alertJSONArrayJSONObject.getString(AppConstant.KEY_ASSET_INFO));
                    alertModel.setAssetInfo1(assetInfo1 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_1));
                    alertModel.setAssetInfo2(assetInfo2 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_2));
                    alertModel.setAssetInfo3(assetInfo3 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_3));
                    alertModel.setAssetInfo4(assetInfo4 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_4));
                    alertModel.setAssetInfo5(assetInfo5 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_5));
                    alertModel.setAssetInfo6(assetInfo6 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_6));
                    alertModel.setAssetInfo7(assetInfo7 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_7));
                    alertModel.setAssetInfo8(assetInfo8 + " : " + assetInfoObj.getString(AppConstant.KEY_FIELD_8));
                }

                alertList.add(alertModel);
            }

            // Uses AlertModel's natural ordering, reversed.
            Collections.sort(alertList, Collections.<AlertModel>reverseOrder());

            AssetOrAlertInstance.getInstance().setAlertModelList(alertList);

        } catch (JSONException j) {
            j.printStackTrace();
        }

    }

    /**
     * If a JSON error stops the loop, the groups parsed before it remain, and the first of them is
     * still selected below.
     */
    private void loadGroupType(JSONArray groupJSONArray) {

        try {
            groupTypeList.clear();

            for (int i = 0; i < groupJSONArray.length(); i++) {

                String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);

                CommonModel commonModel = new CommonModel();
                commonModel.setId(groupId);
                commonModel.setName(groupName);
                groupTypeList.add(commonModel);
            }
        } catch (JSONException j) {
            j.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException a) {
            a.printStackTrace();
        }
        // With no groups, nothing is selected and counts and alerts are never requested, so the
        // tiles keep their layout values.
        if (groupTypeList.size() > 0) {
            groupTypeId = groupTypeList.get(0).getId();
            prefManager.setGroupTypeId(groupTypeList.get(0).getId());
            myCustomTextViewSelectGroup.setText(groupTypeList.get(0).getName());
            // Both requests use the first group's id; groupTypeId and the stored preference are
            // set before them.
            callGatewayOrNodeWayBasedOnSpinner(groupTypeList.get(0).getId());
            callAlertsApi(groupTypeList.get(0).getId(), "");
        }
    }

    /**
     * Group types are requested only when Utils.checkCompanyName returns false for the stored
     * company name. Otherwise this fragment loads no group, counts or alerts.
     */
    private void checkCompanyName() {
        if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
            callGroupTypeApi();
        }
    }

    /**
     * When the flag is false, a gateway name such as "Gateway" gives "Gateway", "Gateway
     * Reporting" and "Gateway Not Reporting"; when it is true, the node name is used in the same
     * way. A NullPointerException here is caught and printed.
     */
    private void setDashboardTitle(String gatewayName, String nodeName) {
        try {
            if (!prefManager.isDashboardView()) {
                mAssetTitleTextView.setText(gatewayName);
                mAssetReportingTitleTextView.setText(gatewayName + " Reporting");
                mAssetNotReportingTitleTextView.setText(gatewayName + " Not Reporting");
            } else {
                mAssetTitleTextView.setText(nodeName);
                mAssetReportingTitleTextView.setText(nodeName + " Reporting");
                mAssetNotReportingTitleTextView.setText(nodeName + " Not Reporting");
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /*Gateway or Node Way  Counts*/
    void setDashboardCount(String gatewayCount, String wGatewayCount, String nwGatewayCount) {
        mAssetValueTextView.setText(gatewayCount);
        mAssetReportingValueTextView.setText(wGatewayCount);
        mAssetNotReportingValueTextView.setText(nwGatewayCount);
    }

    /*Gateway or Node Way call based on Customer selection*/
    void callGatewayOrNodeWayBasedOnSpinner(String id) {
        Log.i("url", UrlGenerator.getGatewayOverview("", id, ""));

        // This reads the flag last stored by setIsDashboardView in the CompanyConfig handler,
        // which runs before the group types are requested.
        if (!prefManager.isDashboardView()) {
            callGateWayOrNodeWayApi(UrlGenerator.getGatewayOverview(prefManager.getUserAuthKey(), id, ""), "GatewayOverview");
        } else {
            callGateWayOrNodeWayApi(UrlGenerator.getNodeOverview(prefManager.getUserAuthKey(), id, ""), "NodeOverview");
        }
    }

    /**
     * id is expected as "name,id"; for example, "North,17" sets groupTypeId to "17" and the label
     * to "North". groupTypeId is set even when the company check skips the rest, and an id without
     * a comma makes index 1 throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onButtonClick(String id, String type) {
        groupTypeId = id.split(",")[1];
        if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
            loadAssetApiBasedOnType = "AllCustomer";
            prefManager.setGroupTypeId(id.split(",")[1]);
            callGatewayOrNodeWayBasedOnSpinner(id.split(",")[1]);
            callAlertsApi(id.split(",")[1], "");
            // The label is set last. A non-empty name leaves the counts alone, because the watcher
            // reacts only to empty text.
            myCustomTextViewSelectGroup.setText(id.split(",")[0]);
        }
    }

    /*Resets the Dashboard Counts when the text is cleared*/
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty label text sets all four tiles to "0", so tapping any tile afterwards shows
            // its no-data message.
            if (s.length() == 0) {
                setDashboardCount("0", "0", "0");
                mAlertValueTextView.setText("0");
            }
        }
    };
}
