/*
 * Fragment screen with two tabs: one builds device setting commands from a form and posts them to
 * the server, the other lists commands already sent, filtered by asset group. onViewCreated wires
 * the views, seeds the spinners with a "Select" placeholder, and 600 ms later requests the user
 * groups and the message types. Every server reply comes back through OnMyResponse, which routes
 * on the request label: groups fill both group spinners, picking a group fetches its gateways or
 * nodes into the device spinner, and message types supply the question titles and command keys. On
 * Send, validateMessage turns the form into "key=value" strings and checkSendMessage posts them
 * once every spinner has a real choice; success clears the form and switches to the sent list.
 * Much of the code indexes by position into lists that must stay aligned with their spinner
 * adapters and with the server's order of message types.
 */
package com.prilelin.iris3.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.adapter.CommonAdapter;
import com.prilelin.iris3.adapter.SmsAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.model.MessageModel;
import com.prilelin.iris3.model.SmsModel;
import com.prilelin.iris3.support.InputFilterMinMax;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.MyEditTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as listener for button and tab clicks, server replies, spinner selections and
 * touches on the form's scroll view, dispatching each by view id or by request label.
 */
public class Messages extends Fragment implements View.OnClickListener, Api.ServerResponseListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Command strings for the next send, rebuilt from scratch by validateMessage on every Send
     * press; each form section adds at most one entry, so it holds zero to seven.
     */
    private ArrayList<String> sendSMSValues = new ArrayList<>();
    /**
     * deviceList, groupTypeList and commandModeList start with a "Select" entry (id "") at
     * position 0, and assetGroupList with "All Groups"; spinner positions index straight into
     * these lists.
     */
    private List<CommonModel> deviceList, groupTypeList, commandModeList, assetGroupList;
    /**
     * Filled in server order; position 0 to 6 supplies the title and command key of question1,
     * question2, GPS mode, power save mode, panic, temperature and reset respectively.
     */
    private List<MessageModel> messageTypeList;
    private RadioGroup gpsRadioGroup, powerSaveModeRadioGroup;
    private LinearLayout createLayout, sentLayout, createOrSentMessageInnerLayout;
    private View createMessageView, sentMessageView;
    private ImageView createImageView, sentImageView;
    private Button btnSend;
    private RelativeLayout createOrSentMessageLayout;
    private ScrollView mScrollView;
    private SwitchCompat panicSwitch, temperatureSwitch, resetSwitchCompat;
    private MyCustomTextView tvCreateTitle, tvSentTitle, myCustomTextViewQuestion1, myCustomTextViewQuestion2, myCustomTextViewQuestion3, myCustomTextViewQuestion4, myCustomTextViewQuestion5, myCustomTextViewQuestion6, myCustomTextViewQuestion7, noSmsTextView;
    private MyEditTextView question1, question2;
    private PrefManager prefManager;
    /**
     * revisedSentMessagesList is the list the SmsAdapter renders, so it is only ever cleared and
     * refilled, never replaced by a new list.
     */
    private List<SmsModel> sentMessagesList, revisedSentMessagesList = new ArrayList<>();
    private Spinner deviceSpinner, groupSpinner, sentGroupSpinner, commandModeSpinner;
    private RecyclerView recyclerView;
    private SmsAdapter mAdapter;
    /**
     * Y of the last ACTION_DOWN or of the last point where the tab bar was toggled; onTouch
     * measures its 50 px threshold from here.
     */
    private float mLastY;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_setting_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Home) getActivity()).setTitle("Create Message");
        // Order matters: initializeUI creates the lists that showCreateSettingsUI seeds with
        // placeholders, and showSendMessagesUI hands messageTypeList to the adapter, so all three
        // must run before the delayed requests below can produce responses.
        initializeUI();
        showCreateSettingsUI();
        showSendMessagesUI();
        setTypefaces();
        // The two requests start 600 ms after the view is built, on the main thread's Handler;
        // their replies reach OnMyResponse in whatever order the server answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                callUserGroupApi();
                callMessageTypeApi();
            }
        },600);
    }

    private void initializeUI() {
        prefManager = new PrefManager(getActivity());
        groupTypeList = new ArrayList<>();
        deviceList = new ArrayList<>();
        commandModeList = new ArrayList<>();
        messageTypeList = new ArrayList<>();
        assetGroupList=new ArrayList<>();
        createLayout = getView().findViewById(R.id.create_btn_layout);
        sentLayout = getView().findViewById(R.id.sent_btn_layout);
        tvCreateTitle = getView().findViewById(R.id.tv_create_title);
        tvSentTitle = getView().findViewById(R.id.tv_sent_title);
        createOrSentMessageLayout = getView().findViewById(R.id.create_or_sent_message_layout);
        createOrSentMessageInnerLayout = getView().findViewById(R.id.create_or_sent_message_inner_layout);
        gpsRadioGroup = getView().findViewById(R.id.gps_radio_spinner);
        powerSaveModeRadioGroup = getView().findViewById(R.id.power_save_radio_spinner);
        myCustomTextViewQuestion1 = getView().findViewById(R.id.tv_question_1_title);
        myCustomTextViewQuestion2 = getView().findViewById(R.id.tv_question_2_title);
        myCustomTextViewQuestion3 = getView().findViewById(R.id.tv_question_4_title);
        myCustomTextViewQuestion4 = getView().findViewById(R.id.tv_question_5_title);
        myCustomTextViewQuestion5 = getView().findViewById(R.id.tv_question_6_title);
        myCustomTextViewQuestion6 = getView().findViewById(R.id.tv_question_7_title);
        myCustomTextViewQuestion7 = getView().findViewById(R.id.tv_question_8_title);
        createImageView = getView().findViewById(R.id.create_image_view);
        sentImageView = getView().findViewById(R.id.sent_image_view);
        ((RadioButton) getView().findViewById(R.id.radio_btn_indoor)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((RadioButton) getView().findViewById(R.id.radio_btn_outdoor)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((RadioButton) getView().findViewById(R.id.radio_btn_deep_indoor)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((RadioButton) getView().findViewById(R.id.radio_btn_on)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((RadioButton) getView().findViewById(R.id.radio_btn_low)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        ((RadioButton) getView().findViewById(R.id.radio_btn_very_low)).setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        // The Send button lives in the host activity's layout, not in this fragment's view, so it
        // is taken from the activity, relabelled and routed to this fragment's onClick.
        btnSend = getActivity().findViewById(R.id.btn_save);
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText("Send");
        btnSend.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        btnSend.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        sentLayout.setOnClickListener(this);
        createMessageView = getView().findViewById(R.id.create_message_layout);
        sentMessageView = getView().findViewById(R.id.sent_message_layout);
        question1 = getView().findViewById(R.id.edit_text_question_1_value);
        question2 = getView().findViewById(R.id.edit_text_question_2_value);
        // Both interval fields get InputFilterMinMax with bounds "1" and "33121"; validateMessage
        // later parses their text with Integer.parseInt.
        question1.setFilters(new InputFilter[]{new InputFilterMinMax("1", "33121")});
        question2.setFilters(new InputFilter[]{new InputFilterMinMax("1", "33121")});
        // The screen opens on the Create tab, so the sent list is hidden and the Create tab's icon
        // and title are marked selected.
        sentMessageView.setVisibility(View.GONE);
        createImageView.setSelected(true);
        tvCreateTitle.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Tab layouts switch between the two views; only the activity's Send button starts a send.
        switch (view.getId()) {
            case R.id.create_btn_layout:
                displayCreateView();
                break;
            case R.id.sent_btn_layout:
                displaySentView();
                break;
            case R.id.btn_save:
                checkSendMessage();
                break;
        }
    }

    /**
     * Mirror of displayCreateView: it hides the Send button so no send can start from the sent
     * list, and flips the title, background and selected state of both tabs.
     */
    private void displaySentView() {
        btnSend.setVisibility(View.GONE);
        createMessageView.setVisibility(View.GONE);
        sentMessageView.setVisibility(View.VISIBLE);
        ((Home) getActivity()).setTitle("Sent Messages");
        createOrSentMessageInnerLayout.setBackgroundResource(R.drawable.sent_message);
        tvCreateTitle.setSelected(false);
        tvSentTitle.setSelected(true);
        createImageView.setSelected(false);
        sentImageView.setSelected(true);
    }

    private void displayCreateView() {
        btnSend.setVisibility(View.VISIBLE);
        createMessageView.setVisibility(View.VISIBLE);
        sentMessageView.setVisibility(View.GONE);
        ((Home) getActivity()).setTitle("Create Message");
        createOrSentMessageInnerLayout.setBackgroundResource(R.drawable.create_message);
        tvCreateTitle.setSelected(true);
        tvSentTitle.setSelected(false);
        createImageView.setSelected(true);
        sentImageView.setSelected(false);
    }

    /**
     * The adapter keeps references to revisedSentMessagesList and messageTypeList, so later
     * updates must mutate those same list objects for the rows to change.
     */
    private void showSendMessagesUI() {
        sentMessagesList = new ArrayList<>();
        prefManager = new PrefManager(getActivity());
        sentGroupSpinner = getView().findViewById(R.id.sent_group_spinner);
        recyclerView= getView().findViewById(R.id.recycler_view);
        noSmsTextView= getView().findViewById(R.id.tv_no_message);
        mAdapter = new SmsAdapter(getActivity(), revisedSentMessagesList, messageTypeList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        sentGroupSpinner.setOnItemSelectedListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list moved toward its end, which hides the tab bar; a
                // negative dy shows it again, and zero leaves it as it is.
                if (dy > 0)
                    createOrSentMessageLayout.setVisibility(View.GONE);
                else if (dy < 0)
                    createOrSentMessageLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showCreateSettingsUI() {
        groupSpinner = getView().findViewById(R.id.group_spinner);
        deviceSpinner = getView().findViewById(R.id.device_spinner);
        commandModeSpinner = getView().findViewById(R.id.common_mode_spinner);
        mScrollView = getView().findViewById(R.id.message_whole_layout);
        panicSwitch = getView().findViewById(R.id.panic_switch_compat);
        temperatureSwitch = getView().findViewById(R.id.temperature_switch_compat);
        resetSwitchCompat = getView().findViewById(R.id.reset_switch_compat);
        groupSpinner.setOnItemSelectedListener(this);
        deviceSpinner.setOnItemSelectedListener(this);
        // One placeholder object with id "" is shared by all three lists; position 0 is what
        // checkSendMessage and onItemSelected treat as no choice made.
        CommonModel defaultModel = new CommonModel();
        defaultModel.setId("");
        defaultModel.setName("Select");
        deviceList.add(defaultModel);
        groupTypeList.add(defaultModel);
        commandModeList.add(defaultModel);
        deviceSpinner.setAdapter(new CommonAdapter(getActivity(), deviceList, "normal"));
        groupSpinner.setAdapter(new CommonAdapter(getActivity(), groupTypeList, "normal"));
        // prepareCommandMode appends the command modes after the placeholder already in
        // commandModeList, so the spinner shows "Select" first.
        commandModeSpinner.setAdapter(new CommonAdapter(getActivity(), prepareCommandMode(), "normal"));
        mScrollView.setOnTouchListener(this);
    }

    void setTypefaces() {
        panicSwitch.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        temperatureSwitch.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        resetSwitchCompat.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
    }

    /**
     * Send path: validateMessage rebuilds sendSMSValues, then command mode, group and device are
     * checked in that order, each needing a position past the placeholder, and the alert names the
     * first missing one.
     */
    public void checkSendMessage() {
        // The settings are built from the seven message types by position, so nothing is sent
        // before they are all in.
        if (messageTypeList.size() < 7) {
            Utils.showAlert(getActivity(), "Please try after sometime!");
            return;
        }
        // validateMessage runs first for its side effect of refilling sendSMSValues; the spinner
        // checks below only happen when it returns false.
        if (!validateMessage()) {
            if (commandModeSpinner.getSelectedItemPosition() >= 1) {
                if (groupSpinner.getSelectedItemPosition() >= 1) {
                    if (deviceSpinner.getSelectedItemPosition() >= 1) {
                        // Zero entries means no section was filled in; six or seven means too
                        // many, and both cases show the same alert instead of sending.
                        if (sendSMSValues.size()>=1&&sendSMSValues.size()<=5)
                        sendMessageApi();
                        else
                            Utils.showAlert(getActivity(), "You can send maximum of 5 message!");
                    } else {
                        Utils.showAlert(getActivity(), "Please select the device.");
                    }
                } else {
                    Utils.showAlert(getActivity(), "Please select the group.");
                }
            } else {
                Utils.showAlert(getActivity(), "Please select the command mode.");
            }

        }
    }

    /**
     * Each filled section adds "KEY=value", where KEY is the part of that message type's format
     * before the first "=", trimmed; a format "INTERVAL = n" with 15 typed in gives "INTERVAL="
     * followed by Utils.minutesToSeconds(15).
     */
    private boolean validateMessage() {
        boolean valid = false;
        // Rebuild the command list from the current form state on every attempt
        sendSMSValues.clear();
        String question1Value = question1.getText().toString();
        String question2Value = question2.getText().toString();
        Log.i("po", Utils.powerSaveMode(powerSaveModeRadioGroup));
        if (question1Value.length() > 0) {
            Log.i("value", messageTypeList.get(0).getMessageFormat().split("=")[0].trim() + "=" + (Utils.minutesToSeconds(Integer.parseInt(question1Value))));
            // The typed number goes through Utils.minutesToSeconds before it is appended, so the
            // device receives the converted value rather than the raw input.
            sendSMSValues.add(messageTypeList.get(0).getMessageFormat().split("=")[0].trim() + "=" + (Utils.minutesToSeconds(Integer.parseInt(question1Value))));
        } else
            valid = false;
        if (question2Value.length() > 0) {
            Log.i("value", messageTypeList.get(1).getMessageFormat().split("=")[0].trim() + "=" + (Utils.minutesToSeconds(Integer.parseInt(question2Value))));
            sendSMSValues.add(messageTypeList.get(1).getMessageFormat().split("=")[0].trim() + "=" + (Utils.minutesToSeconds(Integer.parseInt(question2Value))));
        } else
            valid = false;
        // An empty string from Utils.gpsModeForMessage means this section adds nothing; the same
        // rule holds for power save mode and the three switches below.
        if (Utils.gpsModeForMessage(gpsRadioGroup).length() > 0) {

            Log.i("value", messageTypeList.get(2).getMessageFormat().split("=")[0].trim() + "=" + Utils.gpsModeForMessage(gpsRadioGroup));
            sendSMSValues.add(messageTypeList.get(2).getMessageFormat().split("=")[0].trim() + "=" + Utils.gpsModeForMessage(gpsRadioGroup));
        } else
            valid = false;
        if (Utils.powerSaveMode(powerSaveModeRadioGroup).length() > 0) {
            Log.i("value", messageTypeList.get(3).getMessageFormat().split("=")[0].trim() + "=" + Utils.powerSaveMode(powerSaveModeRadioGroup));
            sendSMSValues.add(messageTypeList.get(3).getMessageFormat().split("=")[0].trim() + "=" + Utils.powerSaveMode(powerSaveModeRadioGroup));
        } else
            valid = false;
        if (Utils.enableSwitchValues(panicSwitch).length() > 0) {
            Log.i("value", messageTypeList.get(4).getMessageFormat().split("=")[0].trim() + "=" + Utils.enableSwitchValues(panicSwitch));
            sendSMSValues.add(messageTypeList.get(4).getMessageFormat().split("=")[0].trim() + "=" + Utils.enableSwitchValues(panicSwitch));
        } else
            valid = false;
        if (Utils.enableSwitchValues(temperatureSwitch).length() > 0) {
            Log.i("value", messageTypeList.get(5).getMessageFormat().split("=")[0].trim() + "=" + Utils.enableSwitchValues(temperatureSwitch));
            sendSMSValues.add(messageTypeList.get(5).getMessageFormat().split("=")[0].trim() + "=" + Utils.enableSwitchValues(temperatureSwitch));
        } else
            valid = false;
        // For the reset switch only the presence of a value matters: the appended value is always
        // the literal "reset", not what enableSwitchValues returns.
        if (Utils.enableSwitchValues(resetSwitchCompat).length() > 0) {
            Log.i("value", messageTypeList.get(6).getMessageFormat().split("=")[0].trim() + "=" + "reset".trim());
            sendSMSValues.add(messageTypeList.get(6).getMessageFormat().split("=")[0].trim() + "=" + "reset".trim());
        } else
            valid = false;
        return valid;
    }

    /**
     * An empty asset group id is used both for the "All Groups" spinner entry and after a
     * successful send.
     */
    void getSentMessagesApi(String assetGroupId) {
        new ApiService(getActivity()).makeRequest("Sent Message", Request.Method.GET, UrlGenerator.getSentMessages(prefManager.getUserAuthKey(),"", "",assetGroupId), null, "not cache", this);
    }

    void sendMessageApi() {
        // Spinner positions map straight into the lists: with command modes ["A","B"], position 2
        // picks the entry with id "1", while the device id comes from the server's gateway or node
        // list.
        String commandType = commandModeList.get(commandModeSpinner.getSelectedItemPosition()).getId();
        String gatewayId = deviceList.get(deviceSpinner.getSelectedItemPosition()).getId();
        new ApiService(getActivity()).makeRequest("Send Message", Request.Method.POST, UrlGenerator.sendMessage(prefManager.getUserAuthKey(), gatewayId, commandType, Utils.emailOrNumberValues(sendSMSValues)), null, "not cache", this);

    }


    void callUserGroupApi() {
        new ApiService(getActivity()).makeRequest("UserGroup", Request.Method.GET, UrlGenerator.getUserGroup(prefManager.getUserAuthKey(), ""), null, "cache", this);
    }

    /**
     * Gateway and node lookups both end in setDeviceListValues, so the device spinner shows
     * whichever list answered last.
     */
    private void callGetGateway(String groupId) {
        new ApiService(getActivity()).makeRequest("GetGateway", Request.Method.GET, UrlGenerator.getGateway(prefManager.getUserAuthKey(), groupId, ""), null, "cache", this);
    }

    private void callGetNodeApi(String groupId) {
        new ApiService(getActivity()).makeRequest("GetNode", Request.Method.GET, UrlGenerator.getNode(prefManager.getUserAuthKey(), groupId), null, "cache", this);
    }

    private void callMessageTypeApi() {
        // Logged without the auth key, which stays out of the system log.
        Log.i("type", UrlGenerator.getMessageType(""));
        new ApiService(getActivity()).makeRequest("MessageType", Request.Method.GET, UrlGenerator.getMessageType(prefManager.getUserAuthKey()), null, "cache", this);
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        // A status other than 1 shows the server message. A malformed response leaves the screen
        // unchanged, and no alert is shown.
        try {
            JSONObject responseObj = serverResponse.getJsonResponse();
            // urlType is matched against the labels this class passes as the first argument to
            // makeRequest; any label not matched below, including "Sent Message", falls through to
            // the SMS list branch.
            String urlType = serverResponse.getApi();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            if (status == 1) {
                if ("Send Message".equals(urlType)) {
                    // Status 1 alone does not mean the send worked: a message other than "Success"
                    // (in any case) is shown as an alert and the form is kept.
                    if ("Success".equalsIgnoreCase(message)) {
                        Toast.makeText(getActivity(), "Message has been sent successfully", Toast.LENGTH_SHORT).show();
                        clearMessageDetails();
                        showSentMessages();
                    } else
                        Utils.showAlert(getActivity(), message);
                } else if ("UserGroup".equals(urlType)) {
                    JSONArray groupJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_USER_GROUP);
                    setGroupListValues(groupJSONArray);
                } else if ("GetGateway".equals(urlType)) {
                    JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                    setDeviceListValues(getGatewayJSONArray);
                } else if ("GetNode".equals(urlType)) {
                    JSONArray getNodeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_NODES);
                    setDeviceListValues(getNodeJSONArray);
                } else if ("MessageType".equals(urlType)) {
                    JSONArray getMessageTypeArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_MESSAGE_TYPE);
                    setMessageType(getMessageTypeArray);

                } else {
                    // This branch expects an SMS array in the reply; if the key is missing the
                    // JSONException is swallowed by the outer catch.
                    JSONArray smsJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_SMS);
                    parseSentSMSDetails(smsJSONArray);

                }
            } else {
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Resets every input section, so the next validateMessage adds nothing until the user fills
     * the form again.
     */
    private void clearMessageDetails() {
        question1.setText("");
        question2.setText("");
        panicSwitch.setChecked(false);
        temperatureSwitch.setChecked(false);
        resetSwitchCompat.setChecked(false);
        gpsRadioGroup.clearCheck();
        powerSaveModeRadioGroup.clearCheck();
    }

    /**
     * Switches to the Sent tab and loads all groups, whatever the sent group spinner currently
     * shows.
     */
    private void showSentMessages() {
        displaySentView();
        getSentMessagesApi("");

    }

    /**
     * Types are appended in the server's order, which the positional lookups depend on; a
     * JSONException partway keeps the types already added and skips updateQuestions.
     */
    private void setMessageType(JSONArray getMessageTypeArray) {
        try {
            for (int i = 0; i < getMessageTypeArray.length(); i++) {
                JSONObject messageJSONObj = getMessageTypeArray.getJSONObject(i);
                MessageModel messageModel = new MessageModel();
                messageModel.setMessageId(messageJSONObj.getString(AppConstant.KEY_ID));
                messageModel.setMessageName(messageJSONObj.getString(AppConstant.KEY_NAME));
                messageModel.setMessageFormat(messageJSONObj.getString(AppConstant.KEY_MESSAGE_FORMAT));
                messageModel.setQuestion(messageJSONObj.getString(AppConstant.KEY_QUESTION));
                messageTypeList.add(messageModel);
            }
            updateQuestions();
        } catch (JSONException e) {

        }
    }

    /**
     * Titles are assigned by position 0 to 6; with fewer than seven types the first missing index
     * throws, the catch swallows it, and titles set before that point stay.
     */
    private void updateQuestions() {
        try{
            if (messageTypeList.size() > 0)
                for (int i = 0; i < messageTypeList.size(); i++) {
                    myCustomTextViewQuestion1.setText(messageTypeList.get(0).getQuestion());
                    myCustomTextViewQuestion2.setText(messageTypeList.get(1).getQuestion());
                    myCustomTextViewQuestion3.setText(messageTypeList.get(2).getQuestion());
                    myCustomTextViewQuestion4.setText(messageTypeList.get(3).getQuestion());
                    myCustomTextViewQuestion5.setText(messageTypeList.get(4).getQuestion());
                    myCustomTextViewQuestion6.setText(messageTypeList.get(5).getQuestion());
                    myCustomTextViewQuestion7.setText(messageTypeList.get(6).getQuestion());
                }
        }catch (IndexOutOfBoundsException e){

        }


    }

    /**
     * Network failures change nothing on screen; no alert or retry happens here.
     */
    @Override
    public void OnError(VolleyError volleyError) {

    }

    /**
     * Both lists get the same group objects after different heads: groups G1, G2 give [Select, G1,
     * G2] and [All Groups, G1, G2], so any position above 0 names the same group in both spinners.
     */
    private void setGroupListValues(JSONArray groupJSONArray) {
        try {
            groupTypeList.clear();
            assetGroupList.clear();
            CommonModel defaultModel = new CommonModel();
            defaultModel.setId("");
            defaultModel.setName("Select");
            groupTypeList.add(defaultModel);
            CommonModel defaultGroupModel = new CommonModel();
            defaultGroupModel.setId("");
            defaultGroupModel.setName("All Groups");
            assetGroupList.add(defaultGroupModel);
            for (int i = 0; i < groupJSONArray.length(); i++) {
                String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                CommonModel commonModel = new CommonModel();
                commonModel.setId(groupId);
                commonModel.setName(groupName);
                groupTypeList.add(commonModel);
                assetGroupList.add(commonModel);
            }
            // New adapters are set after the loop, so a parse failure partway leaves the spinners
            // without fresh adapters even though the lists were already changed.
            groupSpinner.setAdapter(new CommonAdapter(getActivity(), groupTypeList, "normal"));
            sentGroupSpinner.setAdapter(new CommonAdapter(getActivity(), assetGroupList, "normal"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds deviceList as the placeholder plus each gateway or node id and name, then sets a
     * new adapter so the device spinner shows the new list.
     */
    private void setDeviceListValues(JSONArray groupJSONArray) {
        try {
            deviceList.clear();
            CommonModel defaultModel = new CommonModel();
            defaultModel.setId("");
            defaultModel.setName("Select");
            deviceList.add(defaultModel);
            for (int i = 0; i < groupJSONArray.length(); i++) {
                String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                CommonModel commonModel = new CommonModel();
                commonModel.setId(groupId);
                commonModel.setName(groupName);
                deviceList.add(commonModel);
            }
            deviceSpinner.setAdapter(new CommonAdapter(getActivity(), deviceList, "normal"));
        } catch (JSONException e) {

        }

    }

    /**
     * The device spinner also reports here but matches neither id, so choosing a device triggers
     * no request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == R.id.group_spinner) {
            if (position > 0) {
                Log.i("spinner", "true");
                // The stored wireless-view preference decides whether a group's devices are nodes
                // or gateways.
                if (prefManager.isWirelessView()) {
                    callGetNodeApi(groupTypeList.get(position).getId());
                } else
                    callGetGateway(groupTypeList.get(position).getId());
            }
        } else if (spinner.getId() == R.id.sent_group_spinner) {
            // Position 0 is "All Groups" with id "", so picking it asks for sent messages without
            // a group filter.
            getSentMessagesApi(assetGroupList.get(position).getId());
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Ids are the string array's indexes as text, added after the placeholder: for two modes the
     * list becomes Select (""), first ("0"), second ("1").
     */
    public List<CommonModel> prepareCommandMode() {
        String[] commandModeType = getResources().getStringArray(R.array.commandmode);
        for (int i = 0; i < commandModeType.length; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("" + i);
            commonModel.setName(commandModeType[i]);
            commandModeList.add(commonModel);
        }
        return commandModeList;
    }


    /**
     * The parsed list is cleared first, so each reply replaces the previous one instead of adding
     * to it.
     */
    private void parseSentSMSDetails(JSONArray smsJSONArray) {
        try {
            sentMessagesList.clear();
            if (smsJSONArray.length() > 0) {
                for (int i = 0; i < smsJSONArray.length(); i++) {
                    JSONObject smsObj = smsJSONArray.getJSONObject(i);
                    SmsModel smsModel = new SmsModel();
                    smsModel.setSmsStatus(smsObj.getString(AppConstant.KEY_SMS_STATUS));
                    smsModel.setCmdName(smsObj.getString(AppConstant.KEY_SMS_COMMAND_NAME));
                    smsModel.setCmdValue(smsObj.getString(AppConstant.KEY_SMS_COMMAND_VALUE));
                    smsModel.setDateTime(Utils.parseSmsDate(smsObj.getString(AppConstant.KEY_DATA_TIME)));
                    smsModel.setTransportType(smsObj.getString(AppConstant.KEY_SMS_TRANSPORT_TYPE));
                    // Entries with an empty command value are parsed but not kept, so a reply made
                    // only of such entries ends in the empty-list message.
                    if (!smsObj.getString(AppConstant.KEY_SMS_COMMAND_VALUE).isEmpty())
                        sentMessagesList.add(smsModel);
                }
                updateSentMessageDetailsToUI();
            } else
                recyclerView.setAdapter(null);
            // Runs for both empty and non-empty replies, so the no-message text always matches
            // sentMessagesList after a parse.
            displayEmptyView();
        } catch (JSONException j) {
            j.printStackTrace();
        }


    }


    /**
     * Turns each kept SMS into one row per comma-separated command, copying status, name, time and
     * transport type into every row.
     */
    private void updateSentMessageDetailsToUI() {
        revisedSentMessagesList.clear();
        for (int i = 0; i < sentMessagesList.size(); i++) {
            SmsModel smsModel = sentMessagesList.get(i);
            // Values "x=1,y=2" on SMS A and "z=3" on SMS B give rows A x=1, A y=2, B z=3 before
            // the reverse below.
            if (smsModel.getCmdValue().contains(",")) {
                String[] commandValue = smsModel.getCmdValue().split(",");
                for (int j = 0; j < commandValue.length; j++) {
                    SmsModel splitSmsModel = new SmsModel();
                    splitSmsModel.setSmsStatus(smsModel.getSmsStatus());
                    splitSmsModel.setCmdName(smsModel.getCmdName());
                    splitSmsModel.setCmdValue(commandValue[j]);
                    splitSmsModel.setDateTime(smsModel.getDateTime());
                    splitSmsModel.setTransportType(smsModel.getTransportType());
                    revisedSentMessagesList.add(splitSmsModel);
                }
            } else
                revisedSentMessagesList.add(smsModel);
        }
        // Reversing the whole list turns the example into B z=3, A y=2, A x=1: the reply's order
        // is flipped, and so is the order of commands within one SMS.
        Collections.reverse(revisedSentMessagesList);
        // The adapter is set again because an earlier empty reply may have detached it.
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keyed on sentMessagesList, the parsed list, not on the split rows the adapter shows.
     */
    void displayEmptyView() {
        if (sentMessagesList.size() == 0)
            noSmsTextView.setVisibility(View.VISIBLE);
        else
            noSmsTextView.setVisibility(View.GONE);
    }

    /**
     * Gives the create form the same hide/show tab bar behaviour the sent list gets from its
     * scroll listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Down at Y 400 and a move to 340 gives 60, more than 50, so the bar hides and 340
                // becomes the new reference; moves within 50 px either way change nothing.
                if ((mLastY - ev.getY()) > 50) {
                    // Finger moved up: hide the create/sent tab bar
                    createOrSentMessageLayout.setVisibility(View.GONE);
                    mLastY = ev.getY();
                } else if ((mLastY - ev.getY()) < -50) {
                    // Finger moved down: show the create/sent tab bar
                    createOrSentMessageLayout.setVisibility(View.VISIBLE);
                    mLastY = ev.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
        return false;
    }
}
