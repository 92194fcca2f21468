/*
 * Lets the user attach one of their configured alerts to a set of assets. After the view is
 * created, two delays (800 ms, then 500 ms) set up the views and request the alert settings plus
 * either the node list or the gateway list, depending on the wireless-view preference. Responses
 * come back through OnMyResponse, keyed by the request tag, and fill three lists: alertDetails
 * with full alert settings, alertList with spinner rows behind a placeholder, and assetList with
 * the devices. Choosing an alert in the spinner pre-fills the asset text and assetIDS from the
 * assets already on that alert, the asset dialog can overwrite assetIDS, and Save posts the chosen
 * alert's settings with assetIDS as a new alert.
 */
package com.prilelin.iris3.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.CommonAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.dialog.MyCustomDialog;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.AlertSettingsModel;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, spinner, dialog and network listener, so every callback lands on this one
 * instance and shares its fields.
 */
public class AssignAlert extends Fragment implements View.OnClickListener, Api.ServerResponseListener, MyCustomDialog.myOnClickListener, AdapterView.OnItemSelectedListener {

    private PrefManager prefManager;
    /**
     * Spinner rows: once alerts load, index 0 is the Select Alert placeholder, so list positions
     * match spinner positions and position 0 means no choice.
     */
    private List<CommonModel> alertList = new ArrayList<>();
    /**
     * Devices from the gateway or node response; each entry's meid holds the MEID for gateways or
     * the MAC address for nodes, and setAssetValue matches alert asset addresses against it.
     */
    private List<CommonModel> assetList = new ArrayList<>();
    /**
     * Full settings of each alert in response order, looked up by name when an alert is chosen or
     * saved.
     */
    private List<AlertSettingsModel> alertDetails = new ArrayList<>();
    private Spinner alertTypeSpinner;
    private MyCustomTextView myCustomTextViewSelectAssets;
    /**
     * Asset ids sent on save, set by whichever ran last: setAssetValue for the chosen alert or the
     * asset dialog callback. Null until one of them runs.
     */
    private String assetIDS;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.assign_alerts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, prefManager and listeners are only set up once this delayed runnable runs; until
        // then onClick and the response handlers have no fields to work with. Once the view is
        // gone (the screen was left), it does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                initializeUI();
                callApi();
            }
        }, 800);
    }

    /**
     * Needs the fragment's view to exist, hence the getView check in its caller. The Save button
     * is found through the activity's view tree, not the fragment's own view.
     */
    private void initializeUI() {
        prefManager = new PrefManager(getActivity());
        Button btnSave = getActivity().findViewById(R.id.btn_save_assign);
        alertTypeSpinner = getView().findViewById(R.id.alert_type_spinner);
        myCustomTextViewSelectAssets = getView().findViewById(R.id.tv_select_asset);
        myCustomTextViewSelectAssets.setOnClickListener(this);
        btnSave.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        btnSave.setOnClickListener(this);
        alertTypeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Runs 500 ms after initializeUI, so the first requests leave about 1.3 s after onViewCreated.
     * The alert settings and device list are requested separately, and nothing here orders their
     * responses.
     */
    void callApi() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                callGetAlertSettings("");
                // Wireless view lists nodes, otherwise gateways; setDeviceListValues reads the
                // same flag to pick the address field, so the two stay in step.
                if (prefManager.isWirelessView()) {
                    callGetNodeApi("");
                } else {
                    callGetGateway("");
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_asset:
                // This fragment is passed as the dialog's listener, and its onButtonClick stores
                // the returned value in assetIDS.
                new MyCustomDialog(this).showAssetDialog(getActivity(), myCustomTextViewSelectAssets);
                break;
            case R.id.btn_save_assign:
                // Both checks compare display text with the placeholder wording, so changing
                // either placeholder string must be matched here. Before the alerts have loaded
                // there is nothing to choose.
                if (alertList.size() > 0 && !"Select Alert".equalsIgnoreCase(alertList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                    if (!"Select Assets to Alert".equalsIgnoreCase(myCustomTextViewSelectAssets.getText().toString())) {
                        // The spinner row gives the alert name, and assignAlert looks that name up
                        // again in alertDetails, so two alerts whose names differ only in case
                        // resolve to the first one.
                        assignAlert(alertList.get(alertTypeSpinner.getSelectedItemPosition()).getName());
                    } else {
                        Utils.showAlert(getActivity(), "Please select assets to alert");
                    }
                } else {
                    Utils.showAlert(getActivity(), "Please select alert");
                }
                break;
        }

    }

    /**
     * All three requests pass this fragment as listener, and their first argument is the tag
     * OnMyResponse dispatches on.
     */
    private void callGetAlertSettings(String assetId) {
        new ApiService(getActivity()).makeRequest("Alerts", Request.Method.GET, UrlGenerator.getAlertSettings(prefManager.getUserAuthKey(), assetId), null, "not cache", this);
    }

    private void callGetGateway(String groupId) {
        new ApiService(getActivity()).makeRequest("GetGateway", Request.Method.GET, UrlGenerator.getGateway(prefManager.getUserAuthKey(), groupId, ""), null, "cache", this);
    }

    private void callGetNodeApi(String groupId) {
        new ApiService(getActivity()).makeRequest("GetNode", Request.Method.GET, UrlGenerator.getNode(prefManager.getUserAuthKey(), groupId), null, "cache", this);
    }

    /**
     * Each response must carry a response object with status and message, or the JSONException
     * branch shows the generic retry message. A status other than 1 shows the server's message and
     * leaves every list as it was.
     */
    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        try {
            JSONObject responseObj = serverResponse.getJsonResponse();
            String urlType = serverResponse.getApi();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            if (status == 1) {
                // alertDetails is rebuilt from the same array first, then the spinner list is
                // rebuilt behind the placeholder. For example, three alerts give four spinner
                // rows, with positions 1 to 3 mapping to array items 0 to 2.
                if ("Alerts".equalsIgnoreCase(urlType)) {
                    alertList.clear();
                    JSONArray alertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_CFG);
                    prepareAlertDetails(alertJSONArray);

                    CommonModel defaultCommonModel = new CommonModel();
                    defaultCommonModel.setId("");
                    defaultCommonModel.setName("Select Alert");
                    alertList.add(defaultCommonModel);

                    for (int i = 0; i < alertJSONArray.length(); i++) {
                        JSONObject alertJSONObj = alertJSONArray.getJSONObject(i);
                        CommonModel alertSettingsModel = new CommonModel();
                        alertSettingsModel.setId(alertJSONObj.getString(AppConstant.KEY_ID));
                        // The spinner name comes from the alert-name key, while alertDetails
                        // stores the name key; every lookup by name relies on both holding the
                        // same text.
                        alertSettingsModel.setName(alertJSONObj.getString(AppConstant.KEY_ALERT_NAME));

                        alertList.add(alertSettingsModel);
                    }
                    alertTypeSpinner.setAdapter(new CommonAdapter(getActivity(), alertList, "normal"));
                } else if ("GetGateway".equalsIgnoreCase(urlType)) {
                    JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                    setDeviceListValues(getGatewayJSONArray);
                } else if ("GetNode".equals(urlType)) {
                    JSONArray getNodeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_NODES);
                    setDeviceListValues(getNodeJSONArray);
                } else if ("Success".equalsIgnoreCase(message)) {
                    Utils.showAlert(getActivity(), "Alert Updated Successfully");
                }
            } else {
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {
            Utils.showAlert(getActivity(), "Please try after sometime!");
        }
    }

    /**
     * Request failures show nothing and leave the lists as they were.
     */
    @Override
    public void OnError(VolleyError volleyError) {
    }

    /**
     * Called by the asset dialog; the value replaces whatever assetIDS held, including ids
     * pre-filled by setAssetValue.
     */
    @Override
    public void onButtonClick(String value, String type) {
        assetIDS = value;
    }

    /**
     * An empty array leaves both assetList and the singleton's list untouched. Otherwise the
     * singleton's list is cleared first, and the rebuilt assetList is handed over only after every
     * item parses; a JSONException part way through stops before that hand-over.
     */
    private void setDeviceListValues(JSONArray groupJSONArray) {
        try {
            if (groupJSONArray.length() > 0) {
                assetList.clear();
                AssetOrAlertInstance.getInstance().getSelectAssetModel().clear();
                for (int i = 0; i < groupJSONArray.length(); i++) {
                    String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                    String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                    String meid;
                    // Gateways carry an MEID and nodes a MAC address; both are stored in meid, so
                    // setAssetValue matches either kind the same way.
                    if (!prefManager.isWirelessView()) {
                        meid = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_MEID);
                    } else {
                        meid = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_MACADDRESS);
                    }

                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(groupId);
                    commonModel.setName(groupName);
                    commonModel.setMeid(meid);
                    assetList.add(commonModel);
                }
                AssetOrAlertInstance.getInstance().setSelectAssetModel(assetList);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends at most one request, for the first alertDetails entry whose name matches ignoring
     * case. If no entry matches, nothing is sent and nothing is shown.
     */
    void assignAlert(String alertName) {
        for (int i = 0; i < alertDetails.size(); i++) {
            if (alertName.equalsIgnoreCase(alertDetails.get(i).getAlertName())) {
                Map<String, String> createAlertParams = new HashMap<>();
                createAlertParams.put(AppConstant.KEY_ID, alertDetails.get(i).getAlertId());
                createAlertParams.put(AppConstant.KEY_ALERT_NAME, alertDetails.get(i).getAlertName());
                createAlertParams.put(AppConstant.KEY_ALERT_COUNTRY, alertDetails.get(i).getCountry());
                createAlertParams.put(AppConstant.KEY_EMAIL_IDS, alertDetails.get(i).getEmail());
                // Each time field that is empty or holds the literal text null is left out of the
                // request instead of being sent.
                if (!alertDetails.get(i).getVoiceAlertStartTime().isEmpty() && !"null".equalsIgnoreCase(alertDetails.get(i).getVoiceAlertStartTime())) {
                    createAlertParams.put(AppConstant.KEY_ALERT_VOICE_START_TIME, alertDetails.get(i).getVoiceAlertStartTime());
                }
                if (!alertDetails.get(i).getVoiceAlertEndTime().isEmpty() && !"null".equalsIgnoreCase(alertDetails.get(i).getVoiceAlertEndTime())) {
                    createAlertParams.put(AppConstant.KEY_ALERT_VOICE_END_TIME, alertDetails.get(i).getVoiceAlertEndTime());
                }
                if (!alertDetails.get(i).getAlertStartTime().isEmpty() && !"null".equalsIgnoreCase(alertDetails.get(i).getAlertStartTime())) {
                    createAlertParams.put(AppConstant.KEY_JSON_ALERT_START_TIME, alertDetails.get(i).getAlertStartTime());
                }
                if (!alertDetails.get(i).getAlertEndTime().isEmpty() && !"null".equalsIgnoreCase(alertDetails.get(i).getAlertEndTime())) {
                    createAlertParams.put(AppConstant.KEY_JSON_ALERT_END_TIME, alertDetails.get(i).getAlertEndTime());
                }

                createAlertParams.put(AppConstant.KEY_ALERT_MSG, alertDetails.get(i).getMessage());
                createAlertParams.put(AppConstant.KEY_ALERT_NOTIFICATION_TYPE, alertDetails.get(i).getNotify());

                createAlertParams.put(AppConstant.KEY_ALERT_TYPE_ID, alertDetails.get(i).getAlertTypeId());
                // Asset ids come from assetIDS, not from the asset list stored on the alert.
                createAlertParams.put(AppConstant.KEY_ASSET_IDS, assetIDS);

                createAlertParams.put(AppConstant.KEY_ALERT_MOBILE_NUMBERS, alertDetails.get(i).getMobile());
                createAlertParams.put(AppConstant.KEY_JSON_SEVERITY, alertDetails.get(i).getSeverity());
                // Sent as the text true or false.
                createAlertParams.put(AppConstant.KEY_JSON_ENABLE, String.valueOf(alertDetails.get(i).isAlertEnable()));
                createAlertParams.put(AppConstant.KEY_NOTIFY_FREQ, alertDetails.get(i).getNotifyFreq());

                Log.i("createAlertParams", createAlertParams.toString());
                // The reply is tagged CreateNormalAlert, which OnMyResponse handles through its
                // Success-message branch.
                new ApiService(getActivity()).makeRequest("CreateNormalAlert", Request.Method.POST, UrlGenerator.createAlert(prefManager.getUserAuthKey()), createAlertParams, "not cache", this);
                break;
            }
        }
    }

    /**
     * Every key read here must be present in each item. On a missing key the JSONException is only
     * printed: alerts parsed before it stay in alertDetails and later ones are dropped, while the
     * spinner still lists every alert from the array.
     */
    private void prepareAlertDetails(JSONArray getAlertJSONArray) {
        try {
            alertDetails.clear();
            ArrayList<String> assetIds = new ArrayList<>();
            assetIds.clear();
            if (getAlertJSONArray.length() > 0) {
                JSONObject jsonObject;
                JSONObject alertObj;
                JSONArray assetArray;
                AlertSettingsModel alertSettingsModel;
                for (int i = 0; i < getAlertJSONArray.length(); i++) {
                    jsonObject = getAlertJSONArray.getJSONObject(i);
                    // The alert type id comes from the id in this nested object, not from the
                    // alert's own id.
                    alertObj = getAlertJSONArray.getJSONObject(i).getJSONObject(AppConstant.KEY_ALERT_TYPE);
                    alertSettingsModel = new AlertSettingsModel();
                    alertSettingsModel.setAlertId(jsonObject.getString(AppConstant.KEY_ID));
                    alertSettingsModel.setAlertName(jsonObject.getString(AppConstant.KEY_NAME));
                    alertSettingsModel.setAlertEnable(jsonObject.getBoolean(AppConstant.KEY_ASSET_ENABLE));
                    alertSettingsModel.setNotifyFreq(jsonObject.getString(AppConstant.KEY_NOTIFY_FREQ));

                    alertSettingsModel.setAlertTypeId(alertObj.getString(AppConstant.KEY_ID));
                    alertSettingsModel.setAlertStartTime(jsonObject.getString(AppConstant.KEY_JSON_ALERT_START_TIME));
                    alertSettingsModel.setAlertEndTime(jsonObject.getString(AppConstant.KEY_JSON_ALERT_END_TIME));
                    alertSettingsModel.setVoiceAlertStartTime(jsonObject.getString(AppConstant.KEY_ALERT_VOICE_START_TIME));
                    alertSettingsModel.setVoiceAlertEndTime(jsonObject.getString(AppConstant.KEY_ALERT_VOICE_END_TIME));

                    alertSettingsModel.setMessage(jsonObject.getString(AppConstant.KEY_ALERT_MSG));
                    alertSettingsModel.setMobile(jsonObject.getString(AppConstant.KEY_ALERT_MOBILE_NUMBERS));
                    alertSettingsModel.setEmail(jsonObject.getString(AppConstant.KEY_EMAIL_IDS));
                    alertSettingsModel.setCountry(jsonObject.getString(AppConstant.KEY_ALERT_COUNTRY));
                    alertSettingsModel.setNotify(jsonObject.getString(AppConstant.KEY_ALERT_NOTIFICATION_TYPE));
                    alertSettingsModel.setMinVal(jsonObject.getString(AppConstant.KEY_MIN_VAL));
                    alertSettingsModel.setMaxVal(jsonObject.getString(AppConstant.KEY_MAX_VAL));
                    alertSettingsModel.setSeverity(jsonObject.getString(AppConstant.KEY_ALERT_SEVERITY));
                    assetArray = getAlertJSONArray.getJSONObject(i).getJSONArray(AppConstant.KEY_ASSETS);

                    // The scratch list is reused across alerts, so it is cleared before each
                    // alert's asset addresses are gathered. Only the string made from it by
                    // Utils.emailOrNumberValues is kept.
                    assetIds.clear();
                    for (int j = 0; j < assetArray.length(); j++) {
                        String alertAssets = assetArray.getJSONObject(j).getString(AppConstant.KEY_ASSET_ADDRESS);
                        assetIds.add(alertAssets);
                    }
                    Log.i("alertAssets", Utils.emailOrNumberValues(assetIds));
                    alertSettingsModel.setAssetIds(Utils.emailOrNumberValues(assetIds));
                    alertDetails.add(alertSettingsModel);
                }
            }
        } catch (JSONException j) {
            j.printStackTrace();
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Position 0 is the placeholder: it resets the asset text, which makes Save ask for assets
     * again, but leaves assetIDS unchanged. Any other position pre-fills the assets from that
     * alert.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            setAssetValue(alertList.get(position).getName());
        } else {
            myCustomTextViewSelectAssets.setText("Select Assets to Alert");
        }
    }

    /**
     * Turns the chosen alert's stored asset addresses into device names for display and device ids
     * for saving, by matching each address against assetList meids ignoring case. Addresses with
     * no loaded device are dropped, so if the device list has not arrived yet nothing matches.
     */
    private void setAssetValue(String alertName) {
        ArrayList<String> assetNameList = new ArrayList<>();
        assetNameList.clear();

        ArrayList<String> assetIDList = new ArrayList<>();
        assetIDList.clear();

        for (int i = 0; i < alertDetails.size(); i++) {
            if (alertName.equalsIgnoreCase(alertDetails.get(i).getAlertName())) {
                // A single address stops at the first matching device. With commas the string is
                // split and every device with a matching meid is added, so two devices sharing an
                // address both appear. For example, A1,B2 with devices whose meids are A1 and b2
                // yields both names.
                if (!alertDetails.get(i).getAssetIds().contains(",")) {
                    for (int k = 0; k < assetList.size(); k++) {
                        if (alertDetails.get(i).getAssetIds().equalsIgnoreCase(assetList.get(k).getMeid())) {
                            assetNameList.add(assetList.get(k).getName());
                            assetIDList.add(assetList.get(k).getId());
                            break;
                        }
                    }
                } else {
                    String[] assetIds = alertDetails.get(i).getAssetIds().split(",");
                    for (int j = 0; j < assetIds.length; j++) {
                        Log.i("assetIds", assetIds[j]);
                        for (int k = 0; k < assetList.size(); k++) {
                            if (assetIds[j].equalsIgnoreCase(assetList.get(k).getMeid())) {
                                Log.i("asset name", assetList.get(k).getName());
                                assetNameList.add(assetList.get(k).getName());
                                assetIDList.add(assetList.get(k).getId());
                            }
                        }
                    }
                }
            }
        }
        // assetIDS is overwritten even when nothing matched, and the shown names follow the same
        // order as the ids.
        assetIDS = Utils.emailOrNumberValues(assetIDList);
        myCustomTextViewSelectAssets.setText(Utils.emailOrNumberValues(assetNameList));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
