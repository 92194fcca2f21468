/*
 * Provides a form that creates a new asset or edits an existing one, and posts it to the server.
 * When the view is created, the code wires the host activity's Save button and reads optional
 * assetId and groupId arguments. After a 500 ms delay it requests the group and model lists and
 * builds a fixed carrier list. Every network reply comes back to OnMyResponse, which branches on
 * the request tag; in edit mode, whichever list reply arrives second sends the details request,
 * and that reply fills the form. Save checks the fields in a fixed order and posts them, then
 * success either switches to the asset list or finishes the activity.
 */
package com.prilelin.iris3.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.activity.Home;
import com.prilelin.iris3.adapter.CommonAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.model.AssetModel;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.sidemenu.MenuScreen;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.MyEditTextView;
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
 * The fragment is both the Save click listener and the listener for every ApiService request it
 * makes, so all four kinds of reply share the single OnMyResponse callback and are told apart only
 * by their tag.
 */
public class CreateAsset extends Fragment implements View.OnClickListener, Api.ServerResponseListener {

    /**
     * Spinner positions are read as indexes into the matching list: carrierTypeSpinner into
     * carrierList, groupSpinner into groupTypeList and modelSpinner into modelList, so each
     * adapter must be built from that same list.
     */
    private Spinner carrierTypeSpinner, assetGroupSpinner, groupSpinner, subGroupSpinner, modelSpinner;
    /**
     * Index 0 is the placeholder that the country check in createAndSaveAsset compares against.
     * The other entries are the exact strings saved as the carrier, and setSelection matches them
     * by name when details load.
     */
    private String[] carrierTypes = {"Select Country", "india", "US"};
    /**
     * Each box stands for one fixed position in the comma-separated sensor string built by
     * prepareCheckBoxValues and read back by setSensorConfig.
     */
    private CheckBox buttonCheckBox, gpsCheckBox, tamperCheckBox, memsCheckBox, proximityCheckBox, temperatureCheckBox,
            pressureCheckBox, lightCheckBox, humidityCheckBox;
    private MyEditTextView myEditTextViewCreateAssetValue, myEditTextViewAssetDescription, myEditTextViewAssetLocation, myEditTextViewCreateAssetOwner,
            myEditTextViewMobileNumber, myEditTextViewDeviceId;
    private SwitchCompat enableSwitch;
    private PrefManager prefManager;
    private MyCustomTextView alertNameTitle;
    /**
     * A non-empty value puts the form in edit mode. The value is then sent as KEY_ID on save and
     * passed to getSingleAssetDetails.
     */
    private String assetId;
    /**
     * createAndSaveAsset declares a local with the same name, so the group sent on save comes from
     * the spinner, not from this field.
     */
    private String groupId;
    /**
     * Each list starts empty. Once loaded, it holds a placeholder row at index 0 followed by the
     * real rows, so size() > 0 is what the code elsewhere uses to mean "loaded".
     */
    private List<CommonModel> groupTypeList, modelList, carrierList;
    /**
     * Parsed detail rows are appended here across responses, and displayAssetDetails reads only
     * the element at index 0.
     */
    private List<AssetModel> assetDetailList = new ArrayList<>();
    /**
     * When true, saving finishes the activity instead of switching to ViewAsset, and each list
     * reply may trigger the details request.
     */
    boolean isCreateOrUpdate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefManager supplies the auth key that every URL built by UrlGenerator in this fragment
        // carries.
        prefManager = new PrefManager(getActivity());

        // The lists are created here, before any view exists, so the size checks in
        // createAndSaveAsset and OnMyResponse never meet a null list.
        groupTypeList = new ArrayList<>();
        modelList = new ArrayList<>();
        carrierList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.create_asset, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI has to run first, because setTextFontTypeface uses the checkbox and switch
        // fields that it assigns.
        initializeUI();
        setTextFontTypeface();
    }

    private void initializeUI() {
        // The Save button sits in the host activity's layout, not in this fragment's, so it is
        // found through getActivity(). Showing this fragment makes the button visible and takes
        // over its click listener.
        Button btnSave = getActivity().findViewById(R.id.btn_save);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText("Save");
        btnSave.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        btnSave.setOnClickListener(this);


        carrierTypeSpinner = getView().findViewById(R.id.spinner_carrier_value);
        assetGroupSpinner = getView().findViewById(R.id.spinner_asset_group_value);
        groupSpinner = getView().findViewById(R.id.spinner_group_value);
        subGroupSpinner = getView().findViewById(R.id.spinner_sub_group_value);
        modelSpinner = getView().findViewById(R.id.spinner_device_model_value);

        gpsCheckBox = getView().findViewById(R.id.check_box_gps);
        tamperCheckBox = getView().findViewById(R.id.check_box_tamper);
        buttonCheckBox = getView().findViewById(R.id.check_box_button);
        memsCheckBox = getView().findViewById(R.id.check_box_mems);
        proximityCheckBox = getView().findViewById(R.id.check_box_proximity);
        temperatureCheckBox = getView().findViewById(R.id.check_box_temperature);
        lightCheckBox = getView().findViewById(R.id.check_box_light);
        pressureCheckBox = getView().findViewById(R.id.check_box_pressure);
        humidityCheckBox = getView().findViewById(R.id.check_box_humidity);

        enableSwitch = getView().findViewById(R.id.enable_switch_compat);

        alertNameTitle = getView().findViewById(R.id.tv_create_asset_name_title);

        myEditTextViewCreateAssetValue = getView().findViewById(R.id.edit_text_create_alert_value);
        myEditTextViewAssetDescription = getView().findViewById(R.id.edit_text_description_value);
        myEditTextViewAssetLocation = getView().findViewById(R.id.edit_text_location_value);
        myEditTextViewCreateAssetOwner = getView().findViewById(R.id.edit_text_create_owner_value);
        myEditTextViewDeviceId = getView().findViewById(R.id.edit_text_create_device_id_value);
        myEditTextViewMobileNumber = getView().findViewById(R.id.edit_text_phone_number_value);

        // Without arguments, assetId and groupId stay null and the form works in create mode.
        Bundle b = getArguments();
        if (b != null) {
            assetId = b.getString("assetId");
            groupId = b.getString("groupId");
        }

        // Load the spinner data shortly after the view is shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                // Both requests run asynchronously, and their replies can come back in either
                // order; OnMyResponse copes with either order.
                callGroupTypeApi();
                callAssetModelApi();
                // The carrier list needs no request, so it is built right here on the main thread.
                prepareCarrierType();
            }
        }, 500);


        // This flag is set synchronously, well before the delayed runnable fires, so the list
        // reply handlers already see edit mode when they check it.
        if (assetId != null && !assetId.isEmpty()) {
            isCreateOrUpdate = true;
            // The details are requested in OnMyResponse once the group and model lists are in, so
            // the spinners can be set from them.
        }
    }

    /**
     * Every carrier row gets an empty ID, so the name is what gets saved: picking position 2 sends
     * "US" as the carrier.
     */
    private void prepareCarrierType() {
        for (int i = 0; i < carrierTypes.length; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("");
            commonModel.setName(carrierTypes[i]);
            carrierList.add(commonModel);
        }
        carrierTypeSpinner.setAdapter(new CommonAdapter(getActivity(), carrierList, "normal"));

    }


    /**
     * Only the checkboxes and the switch get the regular font here; the Save button gets its font
     * in initializeUI.
     */
    private void setTextFontTypeface() {
        buttonCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        gpsCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        humidityCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        lightCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        memsCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        proximityCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        pressureCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        temperatureCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        tamperCheckBox.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));

        enableSwitch.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The online check comes before any validation, so an offline tap shows only the
                // no-internet alert.
                if (Utils.isOnline())
                    createAndSaveAsset();
                else
                    Utils.showAlert(getActivity(), getResources().getString(R.string.no_internet));
                break;

            default:
                break;

        }
    }

    /**
     * Reads every field, then checks them in this order: name, owner, phone present, location,
     * phone length, country, group, model, device ID. The first failure shows its alert and stops
     * the save. The description is never checked, so it may be empty.
     */
    private void createAndSaveAsset() {
        // These defaults are the values sent and compared when the matching list has not loaded
        // yet.
        String groupId = "";
        String assetDeviceModel = "";
        String groupName = "Select Group";
        String deviceName = "Select Model";

        String assetName = myEditTextViewCreateAssetValue.getText().toString();
        String assetDescription = myEditTextViewAssetDescription.getText().toString();
        String assetLocation = myEditTextViewAssetLocation.getText().toString();
        String assetOwner = myEditTextViewCreateAssetOwner.getText().toString();
        String assetDeviceId = myEditTextViewDeviceId.getText().toString();
        String assetDevicePhoneNumber = myEditTextViewMobileNumber.getText().toString();
        // The selected row's name is sent, not its ID, since every carrier ID is empty. Before the
        // list is built, the placeholder stands in and the country check refuses the save.
        String assetDeviceCarrier = carrierList.size() > 0 ? carrierList.get(carrierTypeSpinner.getSelectedItemPosition()).getName() : "Select Country";
        String assetDeviceSensorConfig = prepareCheckBoxValues();

        // If the group list has not loaded, groupName keeps the placeholder, so the "Select Group"
        // check below refuses the save. The same holds for the model list and "Select Model".
        if (groupTypeList.size() > 0) {
            // The spinner's position is used as an index into the list its adapter was built from.
            // Position 0 is the placeholder, whose ID is "" and whose name is "Select Group".
            groupId = groupTypeList.get(groupSpinner.getSelectedItemPosition()).getId();
            groupName = groupTypeList.get(groupSpinner.getSelectedItemPosition()).getName();
        }

        if (modelList.size() > 0) {
            // The model's ID is sent to the server, while its name is used only for the
            // placeholder check.
            assetDeviceModel = modelList.get(modelSpinner.getSelectedItemPosition()).getId();
            deviceName = modelList.get(modelSpinner.getSelectedItemPosition()).getName();
        }

        if (assetName.length() > 0) {
            if (assetOwner.length() > 0) {
                if (assetDevicePhoneNumber.length() > 0) {
                    if (assetLocation.length() > 0) {
                        // Only the character count is checked: a 9-digit number passes the
                        // non-empty check above but fails here, while any 10 characters pass.
                        if (assetDevicePhoneNumber.length() == 10) {
                            if (!"Select Country".equalsIgnoreCase(assetDeviceCarrier)) {
                                if (!"Select Group".equalsIgnoreCase(groupName)) {
                                    if (!"Select Model".equalsIgnoreCase(deviceName)) {
                                        if (!assetDeviceId.isEmpty()) {
                                            // The group value sent to the server is the groupId
                                            // local taken from the spinner.
                                            callCreateAssetApi(assetName, assetDescription, assetLocation, assetOwner, assetDeviceId,
                                                    assetDevicePhoneNumber, assetDeviceCarrier, assetDeviceModel, assetDeviceSensorConfig, "", "", groupId);
                                        } else {
                                            Utils.showAlert(getActivity(), "Please enter the device ID!");
                                        }
                                    } else {
                                        Utils.showAlert(getActivity(), "Please select the model !");
                                    }
                                } else {
                                    Utils.showAlert(getActivity(), "Please select the group !");
                                }
                            } else {
                                Utils.showAlert(getActivity(), "Please select the country !");
                            }
                        } else {
                            Utils.showAlert(getActivity(), "Please enter the valid mobile number!");
                        }
                    } else {
                        Utils.showAlert(getActivity(), "Please enter the location !");
                    }
                } else {
                    Utils.showAlert(getActivity(), "Please enter the phone number !");
                }
            } else {
                Utils.showAlert(getActivity(), "Please enter the owner !");
            }
        } else {
            Utils.showAlert(getActivity(), "Please enter the asset name !");
        }
    }


    /**
     * Create and update use the same URL and the same "UpdateAsset" tag. The only difference
     * between the two payloads is whether KEY_ID is present.
     */
    private void callCreateAssetApi(String assetName, String assetDescription, String assetLocation, String assetOwner, String assetDeviceId,
                                    String assetDevicePhoneNumber, String assetDeviceCarrier, String assetDeviceModel,
                                    String assetDeviceSensorConfig, String assetGroupId, String subGroupId, String groupId) {
        Map<String, String> createAssetMapParams = new HashMap<>();

        if (assetId != null && !assetId.isEmpty())
            createAssetMapParams.put(AppConstant.KEY_ID, assetId);

        createAssetMapParams.put(AppConstant.KEY_ASSET_NAME, assetName);
        createAssetMapParams.put(AppConstant.KEY_ASSET_MEID, assetDeviceId);
        createAssetMapParams.put(AppConstant.KEY_ASSET_MDN, assetDevicePhoneNumber);
        createAssetMapParams.put(AppConstant.KEY_ASSET_CARRIER, assetDeviceCarrier);
        // The enabled state is sent as the string "true" or "false", not as a boolean.
        createAssetMapParams.put(AppConstant.KEY_ASSET_ENABLE, enableSwitchValues());
        // The alive flag is sent as "false" on every create and every update.
        createAssetMapParams.put(AppConstant.KEY_ASSET_ALIVE, "false");
        createAssetMapParams.put(AppConstant.KEY_ASSET_LOCATION, assetLocation);
        createAssetMapParams.put(AppConstant.KEY_ASSET_DESCRIPTION, assetDescription);
        createAssetMapParams.put(AppConstant.KEY_ASSET_OWNER, assetOwner);
        createAssetMapParams.put(AppConstant.KEY_ASSET_SENSOR_ENABLE, assetDeviceSensorConfig);
        // The model and group are sent as the IDs taken from the selected list rows, not as their
        // display names.
        createAssetMapParams.put(AppConstant.KEY_ASSET_MODEL_ID, assetDeviceModel);
        createAssetMapParams.put(AppConstant.KEY_ASSET_GROUP_ID, groupId);
        Log.i("createAssetMapParams", createAssetMapParams.toString());
        // Passing "not cache" here, unlike the list requests, and tagging the reply "UpdateAsset"
        // lets OnMyResponse handle both the create result and the edit result in one branch.
        new ApiService(getActivity()).makeRequest("UpdateAsset", Request.Method.POST,
                UrlGenerator.createAsset(prefManager.getUserAuthKey()), createAssetMapParams, "not cache", this);
    }


    void callGroupTypeApi() {
        // A GET with no parameters. Its reply is tagged "GroupType" and is parsed from the
        // KEY_GROUP array.
        new ApiService(getActivity()).makeRequest("GroupType", Request.Method.GET, UrlGenerator.getAllGroups(prefManager.getUserAuthKey()), null, "cache", this);
    }

    void callAssetModelApi() {
        // OnMyResponse has no branch that names the "AssetModel" tag. This reply lands in the
        // final else, which parses any other successful tag as a model list.
        new ApiService(getActivity()).makeRequest("AssetModel", Request.Method.GET, UrlGenerator.getAssetModel(prefManager.getUserAuthKey()), null, "cache", this);
    }

    void getSingleAssetDetails(String assetId) {
        // Asks for a single record by passing assetId to getGateway with an empty second argument.
        // The reply is read from the KEY_GATEWAYS array.
        new ApiService(getActivity()).makeRequest("AssetDetails", Request.Method.GET, UrlGenerator.getGateway(prefManager.getUserAuthKey(), "", assetId), null, "not cache", this);
    }


    /**
     * Expects a KEY_RESPONSE object holding an int status and a message. A status of 1 is handled
     * per tag, and any other status shows the server's message. A missing key throws
     * JSONException, which is printed, and the reply is then ignored with no alert.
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
                if ("UpdateAsset".equals(urlType)) {
                    // A create switches this screen over to the asset list, while an edit closes
                    // the whole activity; both set ViewAsset's static isAssetUpdated flag first.
                    if (!isCreateOrUpdate) {
                        ViewAsset.isAssetUpdated = true;
                        Toast.makeText(getActivity(), "Asset created successfully", Toast.LENGTH_SHORT).show();
                        showViewAsset();
                    } else {
                        ViewAsset.isAssetUpdated = true;
                        Toast.makeText(getActivity(), "Asset updated successfully", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        // overridePendingTransition is called right after finish() so that the
                        // closing animation is the slide pair.
                        getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                    }
                } else if ("GroupType".equals(urlType)) {

                    // Clearing first means a second group reply replaces the rows rather than
                    // appending a second copy after another placeholder.
                    groupTypeList.clear();
                    CommonModel defaultModel = new CommonModel();
                    defaultModel.setId("");
                    defaultModel.setName("Select Group");
                    groupTypeList.add(defaultModel);

                    JSONArray groupJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GROUP);
                    for (int i = 0; i < groupJSONArray.length(); i++) {
                        String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                        String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(groupId);
                        commonModel.setName(groupName);
                        groupTypeList.add(commonModel);
                    }
                    groupSpinner.setAdapter(new CommonAdapter(getActivity(), groupTypeList, "normal"));
                    // modelList is non-empty only after its own reply has added the placeholder,
                    // so the details are requested only once both lists are present.
                    if (isCreateOrUpdate && modelList.size() > 0)
                        getSingleAssetDetails(assetId);

                } else if ("AssetDetails".equals(urlType)) {
                    JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                    setAssetDetails(getGatewayJSONArray);
                } else {
                    // Reached for the "AssetModel" tag; the model rows come from the
                    // KEY_ASSET_MODEL array.
                    JSONArray groupJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ASSET_MODEL);
                    modelList.clear();
                    CommonModel defaultModel = new CommonModel();
                    defaultModel.setId("");
                    defaultModel.setName("Select Model");
                    modelList.add(defaultModel);

                    for (int i = 0; i < groupJSONArray.length(); i++) {
                        String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                        // Model names are read from KEY_MODEL rather than KEY_NAME, which is the
                        // same key setAssetDetails uses, so the name lookups line up.
                        String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_MODEL);
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(groupId);
                        commonModel.setName(groupName);
                        modelList.add(commonModel);
                    }
                    modelSpinner.setAdapter(new CommonAdapter(getActivity(), modelList, "normal"));
                    // This mirrors the group branch: the list whose reply comes second sends the
                    // details request.
                    if (isCreateOrUpdate && groupTypeList.size() > 0)
                        getSingleAssetDetails(assetId);
                }
            } else {
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A network error shows an alert; a failed load leaves its spinner as it was.
     */
    @Override
    public void OnError(VolleyError volleyError) {
        Utils.showAlert(getActivity(), "Please try after sometime!");
    }

    /**
     * Parses every row, but displayAssetDetails shows only the first. assetDetailList is not
     * cleared here, so a later response still shows the first row ever added. An empty array shows
     * nothing, and one missing key drops the whole response silently.
     */
    private void setAssetDetails(JSONArray getAssetJSONArray) {
        try {
            if (getAssetJSONArray.length() > 0) {
                for (int i = 0; i < getAssetJSONArray.length(); i++) {
                    AssetModel assetModelList = new AssetModel();
                    assetModelList.setAssetName((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME)));
                    assetModelList.setDescription((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_DESCRIPTION)));
                    assetModelList.setLocation((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_LOCATION)));
                    assetModelList.setOwner((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_OWNER)));

                    // getBoolean accepts a JSON boolean or the strings "true" and "false";
                    // anything else throws, and that throw drops the whole response.
                    assetModelList.setEnable((getAssetJSONArray.getJSONObject(i).getBoolean(AppConstant.KEY_ASSET_ENABLE)));
                    assetModelList.setDeviceID((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_MEID)));
                    assetModelList.setMobileNumber((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_MDN)));
                    assetModelList.setCountry((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_CARRIER)));
                    // The device model and the group are kept as names, because
                    // displayAssetDetails selects spinner rows by name, not by ID.
                    assetModelList.setDeviceModel((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_MODEL)));
                    assetModelList.setGroupName(getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_GROUP_NAME));
                    assetModelList.setSensorConfig((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_SENSOR_ENABLE)));
                    assetModelList.setAssetModelId((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_MODEL_ID)));
                    assetModelList.setGroupID((getAssetJSONArray.getJSONObject(i).getString(AppConstant.KEY_ASSET_GROUP_ID)));



                    assetDetailList.add(assetModelList);

                }
                // Display runs once, after every row has parsed; a throw on any row skips it
                // entirely.
                displayAssetDetails();
            }
        } catch (JSONException e) {
        }
    }

    private void displayAssetDetails() {
        final AssetModel assetModel = assetDetailList.get(0);

        // getString returns the text "null" for a JSON null, and these calls blank a value that is
        // exactly that text; "annulla" shows as it is.
        myEditTextViewCreateAssetValue.setText(assetModel.getAssetName().replaceAll("^null$", ""));
        myEditTextViewAssetLocation.setText(assetModel.getLocation().replaceAll("^null$", ""));
        myEditTextViewAssetDescription.setText(assetModel.getDescription().replaceAll("^null$", ""));
        myEditTextViewCreateAssetOwner.setText(assetModel.getOwner().replaceAll("^null$", ""));
        myEditTextViewMobileNumber.setText(assetModel.getMobileNumber().replaceAll("^null$", ""));
        myEditTextViewDeviceId.setText(assetModel.getDeviceID().replaceAll("^null$",""));
        // Unlike the text fields, the switch is set from a real boolean, so no "null" handling is
        // needed here.
        enableSwitch.setChecked(assetModel.isEnable());

        // These selections look up names in carrierList, groupTypeList and modelList, which are
        // filled before the details are requested.
        carrierTypeSpinner.setSelection(Utils.getIndexFromList(carrierList, assetModel.getCountry().trim()));
        groupSpinner.setSelection(Utils.getIndexFromList(groupTypeList, assetModel.getGroupName().trim()));
        modelSpinner.setSelection(Utils.getIndexFromList(modelList, assetModel.getDeviceModel().trim()));
        // Passes the raw comma-separated string that the server stored from prepareCheckBoxValues.
        setSensorConfig(assetModel.getSensorConfig());
    }

    /**
     * Reads positions 0 to 8 as MEMS, temperature, humidity, light, pressure, proximity, button,
     * tamper and GPS. A "1" checks the box, and nothing is ever unchecked. A short string such as
     * "1,0,1" checks MEMS and humidity, then index 3 throws and the catch ends the loop quietly.
     */
    private void setSensorConfig(String assetSensorConfig) {
        if (assetSensorConfig != null) {
            try {
                // split drops trailing empty strings, so "1,0,," yields only two elements and
                // stops after temperature.
                String[] sensorConfig = assetSensorConfig.split(",");

                if ("1".equals(sensorConfig[0]))
                    memsCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[1]))
                    temperatureCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[2]))
                    humidityCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[3]))
                    lightCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[4]))
                    pressureCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[5]))
                    proximityCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[6]))
                    buttonCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[7]))
                    tamperCheckBox.setChecked(true);

                if ("1".equals(sensorConfig[8]))
                    gpsCheckBox.setChecked(true);

            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }
    }

    /**
     * Blanks the six text fields by looking them up again; the spinners, checkboxes and switch
     * keep their state.
     */
    private void clearAssetData() {
        ((MyEditTextView) getView().findViewById(R.id.edit_text_create_alert_value)).setText("");
        ((MyEditTextView) getView().findViewById(R.id.edit_text_description_value)).setText("");
        ((MyEditTextView) getView().findViewById(R.id.edit_text_location_value)).setText("");
        ((MyEditTextView) getView().findViewById(R.id.edit_text_create_owner_value)).setText("");
        ((MyEditTextView) getView().findViewById(R.id.edit_text_create_device_id_value)).setText("");
        ((MyEditTextView) getView().findViewById(R.id.edit_text_phone_number_value)).setText("");
    }

    /**
     * Returns the switch state as the string that callCreateAssetApi sends for KEY_ASSET_ENABLE.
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

    /**
     * Each checkbox state is written into a static AppConstant field before the join, so those
     * fields keep the last values built from this form. With only MEMS and GPS checked, the result
     * is "1,0,0,0,0,0,0,0,1".
     */
    public String prepareCheckBoxValues() {

        if (gpsCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_GPS = "1";
        } else {
            AppConstant.KEY_CHECKBOX_GPS = "0";
        }

        if (tamperCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_TAMPER = "1";
        } else {
            AppConstant.KEY_CHECKBOX_TAMPER = "0";
        }

        if (buttonCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_BUTTON = "1";
        } else {
            AppConstant.KEY_CHECKBOX_BUTTON = "0";
        }

        if (memsCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_MEMS = "1";
        } else {
            AppConstant.KEY_CHECKBOX_MEMS = "0";
        }

        if (lightCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_LIGHT = "1";
        } else {
            AppConstant.KEY_CHECKBOX_LIGHT = "0";
        }

        if (temperatureCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_TEMPERATURE = "1";
        } else {
            AppConstant.KEY_CHECKBOX_TEMPERATURE = "0";
        }

        if (humidityCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_HUMIDITY = "1";
        } else {
            AppConstant.KEY_CHECKBOX_HUMIDITY = "0";
        }

        if (proximityCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_PROXIMITY = "1";
        } else {
            AppConstant.KEY_CHECKBOX_PROXIMITY = "0";
        }

        if (pressureCheckBox.isChecked()) {
            AppConstant.KEY_CHECKBOX_PRESSURE = "1";
        } else {
            AppConstant.KEY_CHECKBOX_PRESSURE = "0";
        }

        // Same order as read back in setSensorConfig
        return AppConstant.KEY_CHECKBOX_MEMS + "," + AppConstant.KEY_CHECKBOX_TEMPERATURE + "," + AppConstant.KEY_CHECKBOX_HUMIDITY +
                "," + AppConstant.KEY_CHECKBOX_LIGHT + "," + AppConstant.KEY_CHECKBOX_PRESSURE + "," + AppConstant.KEY_CHECKBOX_PROXIMITY + "," +
                AppConstant.KEY_CHECKBOX_BUTTON + "," + AppConstant.KEY_CHECKBOX_TAMPER + "," + AppConstant.KEY_CHECKBOX_GPS;
    }


    /**
     * Sets the host title and moves the side menu highlight to position 2 before switching in a
     * new ViewAsset.
     */
    void showViewAsset() {
        ((Home) getActivity()).setTitle("View Asset");
        MenuScreen.mSideMenuAdapter.updatePosition(2);
        ViewAsset nextFrag = new ViewAsset();
        switchFragment(nextFrag);
    }

    /**
     * Does nothing when the fragment is detached or when the host is not a Home; otherwise
     * Home.switchContent swaps the content.
     */
    public void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof Home) {
            Home home = (Home) getActivity();
            home.switchContent(fragment);
        }
    }

}
