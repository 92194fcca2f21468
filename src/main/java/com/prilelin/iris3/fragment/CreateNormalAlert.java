/*
 * Runs a form screen that creates or edits a normal alert: its rule, its time windows, its
 * notification channels and the assets it covers. onViewCreated schedules setup, binds the views
 * and requests the alert types plus either the node list or the gateway list. OnMyResponse routes
 * each reply by its request tag. In edit mode, the device list reply triggers a request for the
 * saved alert, and prepareAlertDetails copies it into the form. createAlert validates the form in
 * a fixed order, posts it, and closes the activity once the server reports success. The methods
 * share the alert type list, the asset list, the chosen range bounds and assetIDS, which pass
 * between the callbacks.
 */
package com.prilelin.iris3.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.CreateAlertDashboardActivity;
import com.prilelin.iris3.adapter.CommonAdapter;
import com.prilelin.iris3.adapter.RadiusAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.dialog.MyCustomDialog;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.MyEditTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mightyfrog.widget.CenteringRecyclerView;

/**
 * The fragment is its own click, server-response, time-picker, dialog and spinner listener, so
 * every callback arrives on this one object and works on the fields below.
 */
public class CreateNormalAlert extends Fragment implements
        View.OnClickListener, Api.ServerResponseListener, TimePickerDialog.OnTimeSetListener,
        MyCustomDialog.myOnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * A 24-hour pattern, for example 14:05, which matches the pickers opened in onClick with
     * 24-hour mode set to true.
     */
    private static final String TIME_PATTERN = "HH:mm";
    private LinearLayout alertRangeLayout;
    private CenteringRecyclerView belowRecyclerView, aboveRecyclerView;
    private RadiusAdapter belowRangeAdapter, aboveRangeAdapter;
    private ApiService apiService;
    private CheckBox smsRadioButton, emailRadioButton, voiceCallRadioButton;
    /**
     * Entry 0 is a placeholder; createAlert refuses to save while it is selected, comparing it
     * case-insensitively with "Select Country".
     */
    private String[] country = {"Select Country", "india", "US"};
    /**
     * Filled by prepareSeverity; spinner positions map directly to indices in this list.
     */
    private List<CommonModel> severityTypeList = new ArrayList<>();
    /**
     * After prepareAlertTypeDetails runs, index 0 holds the "Select Alert Type" placeholder and
     * the server types follow, so a spinner position is also a list index.
     */
    public List<CommonModel> alertTypeList = new ArrayList<>();
    public List<CommonModel> countryList = new ArrayList<>();
    /**
     * Filled by setDeviceListValues; setAssetValue uses it to turn saved device identifiers into
     * asset ids and names.
     */
    public List<CommonModel> assetList = new ArrayList<>();

    private PrefManager prefManager;
    private Spinner countrySpinner, alertSeveritySpinner, alertTypeSpinner;
    private SwitchCompat enableSwitch;
    private MyEditTextView myEditTextViewAlertName, myEditTextViewAlertFrequency, myEditTextViewAlertMessage;
    private MyCustomTextView myCustomTextViewAlertStartTime, myCustomTextViewAlertEndTime,
            myCustomTextViewAlertMobileNumber, myCustomTextViewAlertEmailIds,
            myCustomTextViewVoiceAlertStartTime, myCustomTextViewVoiceAlertEndTime, myCustomTextViewSelectAssets,
            myCustomTextViewBelowRange, myCustomTextViewAboveRange;
    /**
     * One calendar serves all four time pickers; each pick overwrites its hour and minute, so the
     * next picker opens at the last time chosen.
     */
    private Calendar calendar;
    /*Time*/
    private SimpleDateFormat timeFormat;
    /*Date*/
    private DateFormat dateFormat;
    /**
     * Set by onClick before a picker is shown and read by update to decide which of the four time
     * fields receives the picked time.
     */
    private String alertTimeType;

    /**
     * Paired with severityIDS by index, so picking "Critical" at position 2 sends id "3"; the
     * placeholder at position 0 carries id "1" but is rejected before sending.
     */
    private String[] severityList = {"Select Severity", "Attention", "Critical", "Fault"};
    private String[] severityIDS = {"1", "2", "3", "4"};
    private List<String> rangeValue = new ArrayList<String>();

    /**
     * Stays false for a new alert; createAlert sets it when an alert id is present, and
     * OnMyResponse uses it to choose the toast text and to set ViewAlert.isAlertUpdated.
     */
    boolean isCreateOrUpdate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = new ApiService(getActivity());
        prefManager = new PrefManager(getActivity());
        calendar = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG,
                Locale.getDefault());
        timeFormat = new SimpleDateFormat(TIME_PATTERN,  Locale.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it; all lookups in it happen later, in
        // initializeUI.
        return inflater.inflate(R.layout.create_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups and the first requests run 800 ms after the view exists, so every view
        // field stays null until then. initializeUI must run first because the prepare methods and
        // the callbacks use the fields it sets. Once the view is gone (the screen was left), it
        // does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                initializeUI();
                setTextFontTypeface();
                prepareCarrierType();
                prepareSeverity();
                callAlertTypeApi();
                // The wireless view lists nodes and the other view lists gateways; both replies go
                // to setDeviceListValues, which reads a MAC address or an MEID to match.
                if(prefManager.isWirelessView()) {
                    callGetNodeApi("");
                } else {
                    callGetGateway("");
                }
            }
        }, 800);
    }

    /**
     * Binds every form view and wires the listeners. The adapters are built over the shared
     * belowRangeValueList and aboveRangeValueList objects, so later range rebuilds refill those
     * lists in place and notify the adapters instead of replacing them.
     */
    private void initializeUI() {
        // The Save button lives in the host activity's layout, not in this fragment's view, so it
        // is looked up through the activity.
        Button btnSave = getActivity().findViewById(R.id.btn_save);
        btnSave.setText("Save");
        btnSave.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        btnSave.setOnClickListener(this);

        myCustomTextViewAlertStartTime = getView().findViewById(R.id.edit_text_create_alert_start_time);
        myCustomTextViewAlertEndTime = getView().findViewById(R.id.edit_text_create_alert_end_time);
        myCustomTextViewVoiceAlertStartTime = getView().findViewById(R.id.edit_text_create_voice_alert_start_time);
        myCustomTextViewVoiceAlertEndTime = getView().findViewById(R.id.edit_text_create_voice_alert_end_time);

        myCustomTextViewBelowRange = getView().findViewById(R.id.below_range_title);
        myCustomTextViewAboveRange = getView().findViewById(R.id.above_range_title);

        enableSwitch = getView().findViewById(R.id.enable_switch_compat);

        alertTypeSpinner = getView().findViewById(R.id.alert_type_spinner);
        countrySpinner = getView().findViewById(R.id.spinner_alert_country_value);
        alertSeveritySpinner = getView().findViewById(R.id.spinner_alert_severity_value);
        smsRadioButton = getView().findViewById(R.id.radio_btn_sms);
        emailRadioButton = getView().findViewById(R.id.radio_btn_email);
        voiceCallRadioButton = getView().findViewById(R.id.radio_btn_voice_call);

        myEditTextViewAlertFrequency = getView().findViewById(R.id.edit_text_create_alert_frequency_value);
        myEditTextViewAlertName = getView().findViewById(R.id.edit_text_create_alert_name_value);
        myCustomTextViewAlertMobileNumber = getView().findViewById(R.id.edit_text_enter_mobile_number);

        myCustomTextViewAlertEmailIds = getView().findViewById(R.id.edit_text_enter_email_address);
        myCustomTextViewSelectAssets = getView().findViewById(R.id.tv_select_asset);
        myEditTextViewAlertMessage = getView().findViewById(R.id.edit_text_create_alert_message);

        alertRangeLayout = getView().findViewById(R.id.alert_range_layout);
        belowRecyclerView = getView().findViewById(R.id.below_range_recycler_view);
        aboveRecyclerView = getView().findViewById(R.id.above_range_recycler_view);
        // Each RecyclerView needs its own LayoutManager instance; one manager cannot be attached
        // to two lists.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        belowRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        aboveRecyclerView.setLayoutManager(horizontalLayoutManagaer1);

        myCustomTextViewAlertStartTime.setOnClickListener(this);
        myCustomTextViewAlertEndTime.setOnClickListener(this);
        myCustomTextViewVoiceAlertStartTime.setOnClickListener(this);
        myCustomTextViewVoiceAlertEndTime.setOnClickListener(this);
        myCustomTextViewAlertMobileNumber.setOnClickListener(this);
        myCustomTextViewAlertEmailIds.setOnClickListener(this);
        myCustomTextViewSelectAssets.setOnClickListener(this);
        alertTypeSpinner.setOnItemSelectedListener(this);
        smsRadioButton.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));
        emailRadioButton.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));
        voiceCallRadioButton.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));

        belowRangeAdapter = new RadiusAdapter(getActivity(), belowRangeValueList);
        aboveRangeAdapter = new RadiusAdapter(getActivity(), aboveRangeValueList);

        belowRecyclerView.setAdapter(belowRangeAdapter);
        aboveRecyclerView.setAdapter(aboveRangeAdapter);

        // Tapping a below-range item stores its string as belowRangeValue, highlights it, centres
        // it and writes the label with the unit for the current type; tapping "5" under a
        // temperature alert shows "Below in 5° c". These lists only get entries after a type is
        // selected, so alertTypeList is populated by then.
        belowRangeAdapter.SetOnItemClickListener(new RadiusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                belowRangeValue = belowRangeValueList.get(position);
                belowRangeAdapter.updatePosition(position);
                belowRecyclerView.setSelection(position, 2);
                if("Temperature Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                    myCustomTextViewBelowRange.setText("Below in " + belowRangeValueList.get(position) + "\u00B0" + " c");
                } else if("Battery Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                    myCustomTextViewBelowRange.setText("Below in " + belowRangeValueList.get(position) + "%");
                }
            }
        });

        // Works like the below-range listener but sets aboveRangeValue and the "Above in" label;
        // tapping "80" under a battery alert shows "Above in 80%".
        aboveRangeAdapter.SetOnItemClickListener(new RadiusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                aboveRangeValue = aboveRangeValueList.get(position);
                aboveRangeAdapter.updatePosition(position);
                aboveRecyclerView.setSelection(position, 2);
                if("Temperature Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                    myCustomTextViewAboveRange.setText("Above in " + aboveRangeValueList.get(position) + "\u00B0" + " c" );
                } else if("Battery Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                    myCustomTextViewAboveRange.setText("Above in " + aboveRangeValueList.get(position) + "%" );
                }
            }
        });
    }

    /**
     * Wraps each country string in a CommonModel with an empty id; createAlert later sends the
     * country name, not an id.
     */
    private void prepareCarrierType() {
        countryList.clear();
        for (int i = 0; i < country.length; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("");
            commonModel.setName(country[i]);
            countryList.add(commonModel);
        }
        countrySpinner.setAdapter(new CommonAdapter(getActivity(), countryList, "normal"));
    }

    /**
     * Builds the severity models from the two parallel arrays, so both arrays must stay the same
     * length.
     */
    private void prepareSeverity() {
        severityTypeList.clear();
        for (int i = 0; i < severityList.length; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId(severityIDS[i]);
            commonModel.setName(severityList[i]);
            severityTypeList.add(commonModel);
        }
        alertSeveritySpinner.setAdapter(new CommonAdapter(getActivity(), severityTypeList, "normal"));
    }

    private void setTextFontTypeface() {
        enableSwitch.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each time field first records which field it is in alertTimeType
        // and then opens a 24-hour picker whose result comes back through onTimeSet. The asset
        // dialog gets this fragment, and its onButtonClick callback stores the chosen value in
        // assetIDS.
        switch (view.getId()) {
            case R.id.tv_select_asset:
                new MyCustomDialog(this).showAssetDialog(getActivity(), myCustomTextViewSelectAssets);
                break;

            case R.id.edit_text_create_alert_start_time:
                alertTimeType = "Alert Start";
                TimePickerDialog.newInstance(this,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),true).show(getActivity().getFragmentManager(), "timePicker");

                break;
            case R.id.edit_text_create_alert_end_time:
                alertTimeType = "Alert Stop";
                TimePickerDialog.newInstance(this,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(getActivity().getFragmentManager(), "timePicker");

                break;
            case R.id.edit_text_create_voice_alert_start_time:
                alertTimeType = "Voice Alert Start";
                TimePickerDialog.newInstance(this,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(getActivity().getFragmentManager(), "timePicker");

                break;
            case R.id.edit_text_create_voice_alert_end_time:
                alertTimeType = "Voice Alert Stop";
                TimePickerDialog.newInstance(this,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(getActivity().getFragmentManager(), "timePicker");
                break;
            case R.id.edit_text_enter_mobile_number:
                MyCustomDialog.showMobileDialog(getActivity(), myCustomTextViewAlertMobileNumber);
                break;
            case R.id.edit_text_enter_email_address:
                MyCustomDialog.showEmailDialog(getActivity(), myCustomTextViewAlertEmailIds);
                break;

            case R.id.btn_save:
                createAlert();
                break;

            default:
                break;
        }
    }

    /**
     * Reads every field, builds the rule string, then checks in order: name, mobile, email,
     * frequency, country, severity, alert type and range. The first failure shows a message and
     * stops the save. When all checks pass, it builds the parameter map and posts it under the tag
     * "CreateNormalAlert".
     */
    private void createAlert() {
        String notifyFreq, alertMessage, alertSeverity, alertTypeId, alertSeverityID;

        // A non-empty alert id from the dashboard activity means an existing alert is being
        // edited; the flag is read when the server reply comes back.
        if (!CreateAlertDashboardActivity.alertId.isEmpty()) {
            isCreateOrUpdate = true;
        }

        String alertNameValue = myEditTextViewAlertName.getText().toString().trim();
        String alertMobileValue = myCustomTextViewAlertMobileNumber.getText().toString().trim();
        String alertEmailValue = myCustomTextViewAlertEmailIds.getText().toString().trim();
        String alertFreqMinutes = myEditTextViewAlertFrequency.getText().toString().trim();
        String countryValue = countryList.get(countrySpinner.getSelectedItemPosition()).getName();
        String alertStartTime = myCustomTextViewAlertStartTime.getText().toString();
        String alertEndTime = myCustomTextViewAlertEndTime.getText().toString();
        String voiceAlertStartTime = myCustomTextViewVoiceAlertStartTime.getText().toString();
        String voiceAlertEndTime = myCustomTextViewVoiceAlertEndTime.getText().toString();
        notifyFreq = myEditTextViewAlertFrequency.getText().toString();
        alertMessage = myEditTextViewAlertMessage.getText().toString();
        // Name and id are taken from the same spinner position, so the placeholder at position 0
        // yields the name "Select Severity", which is rejected below.
        alertSeverity = severityTypeList.get(alertSeveritySpinner.getSelectedItemPosition()).getName();
        alertSeverityID = severityTypeList.get(alertSeveritySpinner.getSelectedItemPosition()).getId();
        // alertTypeList must already hold the server's types; before the AlertType response
        // arrives it is empty, and the save is refused.
        if (alertTypeList.isEmpty()) {
            Utils.showAlert(getActivity(), "Please select the Alert Type!");
            return;
        }
        alertTypeId = alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getId();
        // The rule stays empty for any type other than temperature or battery, which also skips
        // the range check below.
        String rule = "";
        if("Temperature Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
            // With belowRangeValue "10" and aboveRangeValue "40", this builds "(10<=CalcAdc2) and
            // (CalcAdc2<40)", so the lower bound is inclusive and the upper bound exclusive.
            rule = "(" + belowRangeValue + "<=CalcAdc2) and (CalcAdc2<" + aboveRangeValue + ")";
        } else if("Battery Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
            // Same form as the temperature rule, but tested against battStatus; for example
            // "(20<=battStatus) and (battStatus<90)".
            rule = "(" + belowRangeValue + "<=battStatus) and (battStatus<" + aboveRangeValue + ")";
        }

        /*Validation*/
        if (alertNameValue.length() > 0) {
            if (alertMobileValue.length() > 0) {
                if (alertEmailValue.length() > 0) {
                            if (alertFreqMinutes.length() > 0) {
                                if (!"Select Country".equalsIgnoreCase(countryValue)) {
                                    if (!"Select Severity".equalsIgnoreCase(alertSeverity)) {
                                        if (!"Select Alert Type".equalsIgnoreCase(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                                            // A temperature or battery rule needs both bounds.
                                            if (!rule.isEmpty() && (belowRangeValue.isEmpty() || aboveRangeValue.isEmpty())) {
                                                Utils.showAlert(getActivity(), "Please select the below and above range!");
                                                return;
                                            }
                                            Map<String, String> createAlertParams = new HashMap<>();
                                            // The id key is added only when editing, so a post
                                            // without it creates a new alert and a post with it
                                            // updates that alert.
                                            if (CreateAlertDashboardActivity.alertId != null
                                                    && !CreateAlertDashboardActivity.alertId.isEmpty()) {
                                                createAlertParams.put(AppConstant.KEY_ID, CreateAlertDashboardActivity.alertId);
                                            }
                                            // The four time windows are optional; an empty field
                                            // leaves its key out of the map entirely.
                                            if(!alertStartTime.isEmpty()) {
                                                createAlertParams.put(AppConstant.KEY_JSON_ALERT_START_TIME, alertStartTime);
                                            }
                                            if(!alertEndTime.isEmpty()) {
                                                createAlertParams.put(AppConstant.KEY_JSON_ALERT_END_TIME, alertEndTime);
                                            }
                                            if(!voiceAlertStartTime.isEmpty()) {
                                                createAlertParams.put(AppConstant.KEY_ALERT_VOICE_START_TIME, voiceAlertStartTime);
                                            }
                                            if(!voiceAlertEndTime.isEmpty()) {
                                                createAlertParams.put(AppConstant.KEY_ALERT_VOICE_END_TIME, voiceAlertEndTime);
                                            }

                                            createAlertParams.put(AppConstant.KEY_ALERT_NAME, alertNameValue);
                                            createAlertParams.put(AppConstant.KEY_RULE, rule);
                                            createAlertParams.put(AppConstant.KEY_MIN_VAL, belowRangeValue);
                                            createAlertParams.put(AppConstant.KEY_MAX_VAL, aboveRangeValue);
                                            createAlertParams.put(AppConstant.KEY_ALERT_COUNTRY, countryValue);
                                            createAlertParams.put(AppConstant.KEY_EMAIL_IDS, alertEmailValue);
                                            createAlertParams.put(AppConstant.KEY_ALERT_MSG, alertMessage);
                                            // Three flag characters in SMS, email, voice order;
                                            // setNotifyValues reads the same layout back when an
                                            // alert is loaded.
                                            createAlertParams.put(AppConstant.KEY_ALERT_NOTIFICATION_TYPE, prepareNotificationType());
                                            createAlertParams.put(AppConstant.KEY_ALERT_TYPE_ID, alertTypeId);
                                            createAlertParams.put(AppConstant.KEY_ASSET_IDS, assetIDS);
                                            createAlertParams.put(AppConstant.KEY_ALERT_MOBILE_NUMBERS, alertMobileValue);
                                            createAlertParams.put(AppConstant.KEY_JSON_SEVERITY, alertSeverityID);
                                            createAlertParams.put(AppConstant.KEY_JSON_ENABLE, enableSwitchValues());
                                            // notifyFreq holds the minutes typed by the user; it
                                            // must be a whole number for Integer.parseInt, and it
                                            // is converted to seconds before sending.
                                            createAlertParams.put(AppConstant.KEY_NOTIFY_FREQ, String.valueOf(Utils.minutesToSeconds(Integer.parseInt(notifyFreq))));
                                            Log.i("createAlertParams", createAlertParams.toString());
                                            // 1 = POST
                                            new ApiService(getActivity()).makeRequest("CreateNormalAlert",
                                                    Request.Method.POST, UrlGenerator.createAlert(prefManager.getUserAuthKey()),
                                                    createAlertParams, "not cache", this);
                                        } else {
                                            Utils.showAlert(getActivity(), "Please select the Alert Type!");
                                        }
                                    } else {
                                        Utils.showAlert(getActivity(), "Please select the Alert Severity!");
                                    }
                                } else {
                                    Utils.showAlert(getActivity(), "Please select the country!");
                                }
                            } else {
                                Utils.showAlert(getActivity(), "Please enter the notify frequency!");
                            }
                } else {
                    Utils.showAlert(getActivity(), "Please enter the email id!");
                }
            } else {
                Utils.showAlert(getActivity(), "Please enter the mobile number!");
            }
        } else {
            Utils.showAlert(getActivity(), "Please enter the alert name!");
        }
    }

    /**
     * Get method
     */
    void callAlertTypeApi() {
        apiService.makeRequest("AlertType", Request.Method.GET,
                UrlGenerator.getAlertType(prefManager.getUserAuthKey()), null,
                "cache", this);
    }

    /**
     * onViewCreated passes an empty group id, and the last URL argument is also empty; the reply
     * is handled by setDeviceListValues.
     */
    private void callGetGateway(String groupId) {
        new ApiService(getActivity()).makeRequest("GetGateway",
                Request.Method.GET, UrlGenerator.getGateway(prefManager.getUserAuthKey(),
                        groupId, ""),
                null, "cache", this);
    }

    private void callGetNodeApi(String groupId) {
        new ApiService(getActivity()).makeRequest("GetNode", Request.Method.GET,
                UrlGenerator.getNode(prefManager.getUserAuthKey(), groupId), null,
                "cache", this);
    }

    /**
     * Requested with "not cache", unlike the list requests; the reply goes through OnMyResponse to
     * prepareAlertDetails.
     */
    private void getSingleAlertDetails(String alertId) {
        new ApiService(getActivity()).makeRequest("AlertDetails",
                Request.Method.GET, UrlGenerator.getSingleAlertDetails(prefManager.getUserAuthKey(), alertId),
                null, "not cache", this);
    }


    @Override
    public void OnError(VolleyError volleyError) {
        Utils.showAlert(getActivity(), "Please try after sometime!");
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        try {
            String type = serverResponse.getApi();
            JSONObject responseObj = serverResponse.getJsonResponse();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);

            // A status other than 1 shows the server message.
            if (status == 1) {
                if ("AlertType".equalsIgnoreCase(type)) {
                    JSONArray alertTypeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_TYPE);
                    prepareAlertTypeDetails(alertTypeJSONArray);

                } else if ("GetGateway".equals(type)) {
                    JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                    setDeviceListValues(getGatewayJSONArray);
                } else if ("AlertDetails".equals(type)) {
                    JSONArray getAlertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_CFG);
                    prepareAlertDetails(getAlertJSONArray);
                } else if ("GetNode".equals(type)) {
                    JSONArray getNodeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_NODES);
                    setDeviceListValues(getNodeJSONArray);
                } else if ("CreateNormalAlert".equals(type)) {
                    if ("Success".equalsIgnoreCase(message)) {
                        if (!isCreateOrUpdate) {
                            Toast.makeText(getActivity(), "Alert created successfully", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                        } else {
                            // The static flag is set only on the update path, before the activity
                            // is closed.
                            ViewAlert.isAlertUpdated = true;
                            Toast.makeText(getActivity(), "Alert updated successfully", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                        }
                    } else {
                        Utils.showAlert(getActivity(), message);
                    }

                }
            } else {
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException | NullPointerException e) {
            // A reply that lacks a key is reported.
            if (e instanceof JSONException)
                Utils.showAlert(getActivity(), "Please try after sometime!");
        }
    }

    /**
     * Copies a saved alert into the form. A JSON null arrives from getString as the text "null",
     * and the "^null$" pattern blanks only a value that is exactly that text. The order matters:
     * views, then spinners, then frequency, notifications and finally the ranges, which use the
     * alert type spinner's current position.
     */
    private void prepareAlertDetails(JSONArray getAlertJSONArray) {
        try {
            String alertAssets = "", alertName = "", alertType = "", alertSeverity = "",
                    alertFrequency = "", alertStartTime = "", alertEndTime = "", alertMessage = "",
                    alertMobileNumber = "", alertEmailAddress = "", alertCountry = "", alertNotify = "",
                    alertMaxValue = "", alertMinValue = "", voiceAlertStartTime = "", voiceAlertEndTime = "";
            boolean isAlertEnable = false;
            if (getAlertJSONArray.length() > 0) {
                ArrayList<String> assetIds = new ArrayList<>();
                assetIds.clear();
                for (int i = 0; i < getAlertJSONArray.length(); i++) {
                    getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ID);
                    alertName = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_NAME);
                    JSONObject alertObj = getAlertJSONArray.getJSONObject(0).getJSONObject(AppConstant.KEY_ALERT_TYPE);
                    alertType = alertObj.getString(AppConstant.KEY_NAME);
                    alertSeverity = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_SEVERITY);
                    isAlertEnable = getAlertJSONArray.getJSONObject(0).optBoolean(AppConstant.KEY_ASSET_ENABLE);
                    alertFrequency = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_NOTIFY_FREQ);
                    alertStartTime = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_JSON_ALERT_START_TIME);
                    alertEndTime = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_JSON_ALERT_END_TIME);
                    voiceAlertStartTime = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_VOICE_START_TIME);
                    voiceAlertEndTime = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_VOICE_END_TIME);
                    alertMessage = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_MSG);
                    alertMobileNumber = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_MOBILE_NUMBERS);
                    alertEmailAddress = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_EMAIL_IDS);
                    alertCountry = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_COUNTRY);
                    alertNotify = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_NOTIFICATION_TYPE);
                    // Strips the ".0" that the server adds to whole numbers, so "25.0" becomes
                    // "25" and matches the integer strings built by the range list builders.
                    alertMinValue = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_MIN_VAL).replace(".0", "");
                    alertMaxValue = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_MAX_VAL).replace(".0", "");
                    // Every saved asset's address is collected, then joined and resolved to names
                    // and ids by setAssetValue.
                    JSONArray assetArray = getAlertJSONArray.getJSONObject(0).getJSONArray(AppConstant.KEY_ASSETS);

                    for (int j = 0; j < assetArray.length(); j++) {
                        alertAssets = assetArray.getJSONObject(j).getString(AppConstant.KEY_ASSET_ADDRESS);
                        assetIds.add(alertAssets);
                    }

                    myCustomTextViewAlertEmailIds.setText(alertEmailAddress.replaceAll("^null$", ""));
                    myCustomTextViewAlertMobileNumber.setText(alertMobileNumber.replaceAll("^null$", ""));
                    myEditTextViewAlertName.setText(alertName.replaceAll("^null$", ""));
                    myCustomTextViewSelectAssets.setText(Utils.emailOrNumberValues(assetIds));
                    // Assets are applied before the frequency and ranges, whose parsing can stop
                    // the steps after it, so the address list always fills the label and assetIDS.
                    setAssetValue(Utils.emailOrNumberValues(assetIds));
                    myCustomTextViewAlertEndTime.setText(alertEndTime.replaceAll("^null$", ""));
                    myCustomTextViewVoiceAlertStartTime.setText(voiceAlertStartTime.replaceAll("^null$", ""));
                    myCustomTextViewVoiceAlertEndTime.setText(voiceAlertEndTime.replaceAll("^null$", ""));
                    myCustomTextViewAlertStartTime.setText(alertStartTime.replaceAll("^null$", ""));
                    myEditTextViewAlertMessage.setText(alertMessage.replaceAll("^null$", ""));
                    // Each spinner is positioned by looking up the saved name in its backing list;
                    // the severity value first goes through Utils.checkSeverity before the lookup.
                    countrySpinner.setSelection(Utils.getIndexFromList(countryList, alertCountry));
                    enableSwitch.setChecked(isAlertEnable);
                    alertTypeSpinner.setSelection(Utils.getIndexFromList(alertTypeList, alertType));
                    alertSeveritySpinner.setSelection(Utils.getIndexFromList(severityTypeList,
                            Utils.checkSeverity(alertSeverity)));

                    if (alertFrequency != null && !alertFrequency.equalsIgnoreCase("null")) {
                        // The server sends the frequency in seconds, such as "900" or "900.0", while
                        // the field shows minutes. A non-numeric value throws
                        // NumberFormatException, which is caught below and skips the notification
                        // and range steps.
                        myEditTextViewAlertFrequency.setText("" + Utils.secondsToMinutes(Integer.parseInt(alertFrequency.replaceAll("\\.0+$", ""))));
                    }

                    if (alertNotify != null) {
                        setNotifyValues(alertNotify);
                    }

                    // The below list is rebuilt directly for the type at the current spinner
                    // position, and the saved minimum is searched in it; with a range of "-20" to
                    // "60", the list runs from -20 to 60 and "10" sits at index 30.
                    if (alertMinValue != null && alertTypeList.size() > 0) {
                        belowRangeValue =  alertMinValue ;
                        int pos = Utils.getIndex(prepareBelowRangeValue(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getMinRange(),
                                alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getMaxRange()), alertMinValue);
                        belowRangeAdapter.updatePosition(pos);
                        belowRecyclerView.setSelection(pos, 2);

                        if("Temperature Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                            myCustomTextViewBelowRange.setText("Below in " + alertMinValue + '\u00B0' + " " + "c");
                        } else if("Battery Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                            myCustomTextViewBelowRange.setText("Below in " + alertMinValue + "%");
                        }
                    }

                    // The above list always starts at 0 whatever the minimum, so with a maximum of
                    // "100" the saved value "80" sits at index 80.
                    if (alertMaxValue != null && alertTypeList.size() > 0) {
                        aboveRangeValue = alertMaxValue;
                        int pos = Utils.getIndex(prepareAboveRangeValue(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getMaxRange()),
                                alertMaxValue);
                        aboveRangeAdapter.updatePosition(pos);
                        aboveRecyclerView.setSelection(pos, 2);
                        if("Temperature Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                            myCustomTextViewAboveRange.setText("Above in " + alertMaxValue + '\u00B0' + " " + "c");
                        } else if("Battery Alert".equals(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName())) {
                            myCustomTextViewAboveRange.setText("Above in " + alertMaxValue + "%");
                        }
                    }

                }

            }
        } catch (JSONException j) {
            // A JSON error leaves every field already filled as it is; a NumberFormatException,
            // from the frequency or a range bound, ends the fill at that step with no message.
            j.printStackTrace();
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Expects at least three characters, each "1" or something else, in SMS, email, voice order;
     * "101" checks SMS and voice and unchecks email.
     */
    private void setNotifyValues(String alertNotify) {
        if ("1".equals("" + alertNotify.charAt(0))) {
            smsRadioButton.setChecked(true);
        } else {
            smsRadioButton.setChecked(false);
        }

        if ("1".equals("" + alertNotify.charAt(1))) {
            emailRadioButton.setChecked(true);
        } else {
            emailRadioButton.setChecked(false);
        }

        if ("1".equals("" + alertNotify.charAt(2))) {
            voiceCallRadioButton.setChecked(true);
        } else {
            voiceCallRadioButton.setChecked(false);
        }
    }

    /**
     * Rebuilds alertTypeList with the placeholder first and sets a new spinner adapter. An empty
     * array leaves the old list and adapter untouched, so createAlert keeps refusing to save until
     * types arrive. A JSON error partway through leaves a partial list and no new adapter.
     */
    private void prepareAlertTypeDetails(JSONArray getAlertTypeJSONArray) {
        try {
            JSONObject alertJSONObj;
            if (getAlertTypeJSONArray.length() > 0) {
                alertTypeList.clear();
                CommonModel defaultModel = new CommonModel();
                defaultModel.setId("");
                defaultModel.setName("Select Alert Type");
                defaultModel.setMinRange("");
                defaultModel.setMaxRange("");
                defaultModel.setAdcPosition("");
                defaultModel.setSpelVariable("");
                alertTypeList.add(defaultModel);

                for (int i = 0; i < getAlertTypeJSONArray.length(); i++) {
                    alertJSONObj = getAlertTypeJSONArray.getJSONObject(i);
                    CommonModel alertTypeModel = new CommonModel();
                    alertTypeModel.setId(alertJSONObj.getString(AppConstant.KEY_ID));
                    alertTypeModel.setName(alertJSONObj.getString(AppConstant.KEY_NAME));
                    // Range strings lose their ".0", so "-20.0" becomes "-20", because
                    // prepareBelowRangeValue and prepareAboveRangeValue parse them with
                    // Integer.parseInt.
                    alertTypeModel.setMinRange(alertJSONObj.getString(AppConstant.KEY_ALERT_MIN_RANGE).replace(".0", ""));
                    alertTypeModel.setMaxRange(alertJSONObj.getString(AppConstant.KEY_ALERT_MAX_RANGE).replace(".0", ""));
                    alertTypeModel.setAdcPosition(alertJSONObj.getString(AppConstant.KEY_ALERT_ADC_POSITION));
                    alertTypeModel.setSpelVariable(alertJSONObj.getString(AppConstant.KEY_ALERT_SPEL_VARIABLE));
                    alertTypeList.add(alertTypeModel);
                }
                alertTypeSpinner.setAdapter(new CommonAdapter(getActivity(), alertTypeList, "normal"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Holds the asset ids sent as KEY_ASSET_IDS. It stays null until the asset dialog reports a
     * choice through onButtonClick or setAssetValue resolves a saved alert's assets.
     */
    private String assetIDS;

    /**
     * Rebuilds assetList from the node or gateway reply and hands it to the shared
     * AssetOrAlertInstance for the asset dialog. Nodes store their MAC address and gateways their
     * MEID, both in the meid slot, so setAssetValue can match either. Because AlertDetails is
     * requested only after this list is filled, setAssetValue can resolve saved addresses against
     * it. Geofence alerts are not loaded on this screen.
     */
    private void setDeviceListValues(JSONArray groupJSONArray) {
        try {
            assetList.clear();
            AssetOrAlertInstance.getInstance().getSelectAssetModel().clear();
            for (int i = 0; i < groupJSONArray.length(); i++) {
                String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                String meid;
                if(!prefManager.isWirelessView()) {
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
            Log.i("assetList", "" + assetList.size());
            AssetOrAlertInstance.getInstance().setSelectAssetModel(assetList);
            if (!CreateAlertDashboardActivity.alertId.isEmpty()
                    && !CreateAlertDashboardActivity.alertTypeName.equalsIgnoreCase("Geofence Alert")) {
                getSingleAlertDetails(CreateAlertDashboardActivity.alertId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the switch state as the text "true" or "false", the form the enable parameter is
     * posted in.
     */
    public String enableSwitchValues() {
        String switchValue;

        if (enableSwitch.isChecked()) {
            switchValue = "true";
        } else {
            switchValue = "false";
        }
        return switchValue;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        update();
    }

    /**
     * If alertTimeType matches none of the four labels, for example while it is still null, no
     * field changes.
     */
    private void update() {
        if("Alert Start".equalsIgnoreCase(alertTimeType)) {
            myCustomTextViewAlertStartTime.setText(timeFormat.format(calendar.getTime()));
        } else if("Alert Stop".equalsIgnoreCase(alertTimeType)) {
            myCustomTextViewAlertEndTime.setText(timeFormat.format(calendar.getTime()));
        } else if("Voice Alert Start".equalsIgnoreCase(alertTimeType)) {
            myCustomTextViewVoiceAlertStartTime.setText(timeFormat.format(calendar.getTime()));
        } else if("Voice Alert Stop".equalsIgnoreCase(alertTimeType)) {
            myCustomTextViewVoiceAlertEndTime.setText(timeFormat.format(calendar.getTime()));
        }
    }

    /**
     * Builds one character per channel, "1" when checked and "0" otherwise; SMS and voice checked
     * gives "101".
     */
    public String prepareNotificationType() {
        String sms = "0", email = "0", call = "0";

        if (smsRadioButton.isChecked()) {
            sms = "1";
        }
        if (emailRadioButton.isChecked()) {
            email = "1";
        }
        if (voiceCallRadioButton.isChecked()) {
            call = "1";
        }
        return sms + email + call;
    }

    @Override
    public void onButtonClick(String value, String type) {
        Log.i("value", value);
        assetIDS = value;
    }

    /**
     * These are the same list objects the range adapters were built with, so they are cleared and
     * refilled in place, never reassigned.
     */
    private List<String> belowRangeValueList = new ArrayList<>();
    private List<String> aboveRangeValueList = new ArrayList<>();
    /**
     * Both bounds start empty; createAlert treats an empty bound as not picked and refuses a
     * temperature or battery save.
     */
    private String belowRangeValue = "", aboveRangeValue = "";

    /**
     * Fills the list with every integer from min to max inclusive, so "0" and "5" give the six
     * entries 0 through 5. It returns the same list object, which callers search for a saved
     * value.
     */
    private List<String> prepareBelowRangeValue(String minRange, String maxRange) {
        belowRangeValueList.clear();
        int minRangeValue = Integer.parseInt(minRange);
        int maxRangeValue = Integer.parseInt(maxRange);
        for (int i = minRangeValue; i <= maxRangeValue; i++) {
            belowRangeValueList.add("" +i);
        }
        belowRangeAdapter.notifyDataSetChanged();
        return belowRangeValueList;
    }

    /**
     * Always counts from 0 up to max inclusive, ignoring the type's minimum; a negative maximum
     * leaves the list empty.
     */
    private List<String> prepareAboveRangeValue(String maxRange) {
        aboveRangeValueList.clear();
        int maxRangeValue = Integer.parseInt(maxRange);
        for (int i = 0; i <= maxRangeValue; i++) {
            aboveRangeValueList.add("" +i);
        }
        aboveRangeAdapter.notifyDataSetChanged();
        return aboveRangeValueList;
    }

    /*AlertTypeSpinner ItemClick*/
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, and choosing it leaves the layout and the range lists as
        // they were. Temperature and battery show the range pickers and rebuild both lists from
        // the type's bounds; any other type hides them.
        if(position > 0) {
            if("Temperature Alert".equalsIgnoreCase(alertTypeList.get(position).getName())) {
                alertRangeLayout.setVisibility(View.VISIBLE);
                prepareBelowRangeValue(alertTypeList.get(position).getMinRange(), alertTypeList.get(position).getMaxRange());
                prepareAboveRangeValue(alertTypeList.get(position).getMaxRange());
            } else if("Battery Alert".equalsIgnoreCase(alertTypeList.get(position).getName())) {
                alertRangeLayout.setVisibility(View.VISIBLE);
                prepareBelowRangeValue(alertTypeList.get(position).getMinRange(), alertTypeList.get(position).getMaxRange());
                prepareAboveRangeValue(alertTypeList.get(position).getMaxRange());
            } else {
                alertRangeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /*Asset Value update*/
    private void setAssetValue(String assetIdList) {
        ArrayList<String> assetNameList = new ArrayList<>();
        assetNameList.clear();
        ArrayList<String> assetIDList = new ArrayList<>();
        assetIDList.clear();
        if(!assetIdList.contains(",")) {
            Log.i("assetIdList", "" + assetList.size());
            for (int k = 0; k < assetList.size(); k++) {
                if (assetIdList.equalsIgnoreCase(assetList.get(k).getMeid())) {
                    Log.i("assetIdList", assetList.get(k).getName());
                    assetNameList.add(assetList.get(k).getName());
                    assetIDList.add(assetList.get(k).getId());
                    break;
                }
            }
        } else {
            String[] assetIds = assetIdList.split(",");
            Log.i("assetIdList", assetIdList);
            for(int j = 0; j < assetIds.length; j++){
                for (int k = 0; k < assetList.size(); k++) {
                    if (assetIds[j].equalsIgnoreCase(assetList.get(k).getMeid())) {
                        assetNameList.add(assetList.get(k).getName());
                        assetIDList.add(assetList.get(k).getId());
                    }
                }
            }
        }
        assetIDS = Utils.emailOrNumberValues(assetIDList);
        myCustomTextViewSelectAssets.setText(Utils.emailOrNumberValues(assetNameList));
    }
}
