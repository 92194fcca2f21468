/*
 * Builds the screen for creating or editing a geofence alert: a form for name, mobile numbers,
 * email ids, country, assets, an entry-or-exit switch pair and a radius picker, beside a map that
 * shows the fence as a marker and circle. After a one-second delay the widgets are wired, a
 * location client is connected and the asset list is requested; every list, summary, details and
 * save response returns to OnMyResponse, which routes it by its api name. The fence centre is
 * shared through PrefManager as a "lat,lon" string, written by the summary, alert-details and
 * map-tap paths and read back by updateMarker, which also sets the latitude, longitude and radius
 * fields that createAlert posts. A successful save closes the activity and registers the fence
 * with the location services geofencing API.
 */
package com.prilelin.iris3.fragment;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilelin.iris3.GeoFenceTransitionsIntentService;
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
import com.prilelin.iris3.support.Gzip;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.MyEditTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.FontCache;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mightyfrog.widget.CenteringRecyclerView;

/**
 * Receives its own callbacks: map taps and map readiness, location client connection events,
 * switch toggles, clicks, server responses from ApiService and selections from MyCustomDialog;
 * each is registered on this instance during setup.
 */
public class CreateGeoFenceAlert extends Fragment implements GoogleMap.OnMapClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnMapReadyCallback,
        Api.ServerResponseListener, MyCustomDialog.myOnClickListener {


    /**
     * Static, so it outlives the fragment: each call to displayLocation adds one fence and then
     * submits the whole list, so fences added earlier in the same process are sent again with
     * every new request.
     */
    public static final List<Geofence> GEOFENCE_LIST = new ArrayList<Geofence>();
    /**
     * Static view shared by every instance of this fragment; onCreateView detaches it from its old
     * parent before returning or replacing it.
     */
    static View view;
    private MyEditTextView editTextViewAlertName;
    private MyCustomTextView editTextViewalertMobileNumber;
    private MyCustomTextView editTextViewalertEmailIDs;
    private MyCustomTextView editTextViewselectAsset;

    /**
     * Entry 0 is a placeholder; createAlert refuses to save while the spinner still shows it,
     * compared ignoring case.
     */
    private String[] country = {"Select Country", "india", "US"};

    private Spinner mCountrySpinner;
    private LinearLayout mAssetOrMapLayout;

    private LinearLayout onAssetContentLayout;
    private MyCustomTextView assetValue;
    private LinearLayout createOnAssetLayout;
    private SwitchCompat switchCompatAlertExitOnOrOff;
    private SwitchCompat switchCompatAlertEntryOnOrOff;

    boolean isCreateGeoFence = true;

    public List<CommonModel> countryList = new ArrayList<>();
    private List<CommonModel> assetList = new ArrayList<>();

    /**
     * Fence centre, set only by updateMarker from the stored "lat,lon" string, then posted by
     * createAlert and used by displayLocation.
     */
    private double latitude;
    private double longitude;
    /**
     * Holds "1" to "1999", so position p in the radius picker stands for p + 1 metres.
     */
    private List<String> radiusValue;
    private RadiusAdapter radiusAdapter;
    private CenteringRecyclerView horizontalRecyclerView;
    private PrefManager prefManager;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap googleMap;
    private MyCustomTextView myCustomTextViewCreateMapTitle, myCustomTextViewCreateAssetTitle;
    private MyCustomTextView customTextViewAlertEntryValue;
    private MyCustomTextView customTextViewAlertExitValue;
    private LinearLayout editLayout;
    private LinearLayout onMapLayout;
    private MyCustomTextView customTextViewEditAsset;
    private SwitchCompat enableSwitch;
    private ScrollView scrollView;
    private ImageView transparentImageView;

    /**
     * Asset ids sent with the alert, set by the asset dialog callback, by setAssetValue and by
     * prepareAlertDetails.
     */
    private String assetIDS;
    /**
     * false is asset mode, with the centre taken from the asset's last report; true is map mode,
     * with the centre taken from a map tap. onMapClick only acts in map mode.
     */
    private boolean isOnAssetOrOnMap = false;
    /**
     * -1 means neither switch is on, 0 means entry and 1 means exit; createAlert will not save
     * while it is -1.
     */
    private int fenceType = -1;
    /**
     * Fence radius in metres; 0 until a value is picked, loaded from an alert or passed to
     * updateMarker.
     */
    private int radius;
    private Location mLastLocation;
    /**
     * Becomes true once alert details are requested, which marks an edit: it stops
     * generateGatewayData from requesting the details again and makes a successful save report an
     * update rather than a creation.
     */
    boolean isCreateOrUpdate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is static, so a recreated fragment would find it still attached to the earlier
        // container; it must be detached before it can be added to a new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // On an InflateException the view from an earlier call is returned unchanged, or null if
        // there was none.
        try {
            view = inflater.inflate(R.layout.create_geo_fence, container, false);
        } catch (InflateException e) {
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs one second after the view is created rather than at once; the map fragment is
        // looked up in the activity at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                // Exceptions in setup are caught and ignored, and the asset list request below is
                // still made.
                try {
                    initializeUI();
                    // Refills radiusValue with 1 to 1999; initializeUI has already filled it once
                    // when it built the adapter.
                    prepareRadius();
                    prepareCarrierType();
                    buildGoogleApiClient();
                    // The map is a framework MapFragment, found through the activity's framework
                    // fragment manager rather than this support fragment's; onMapReady stores the
                    // map once it is ready.
                    MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(CreateGeoFenceAlert.this);
                } catch (Exception e) {
                }

                // Wireless view lists nodes, otherwise gateways; either response fills assetList
                // and then fetches the first asset's last position.
                if (prefManager.isWirelessView()) {
                    callGetNodeApi("");
                } else {
                    callGetGateway("");
                }
            }
        }, 1000);

    }

    private void initializeUI() {
        // Created here rather than in onCreateView, so every method that reads prefManager relies
        // on this delayed setup having run.
        prefManager = new PrefManager(getActivity());
        radiusValue = new ArrayList<String>();

        // The save button is looked up in the activity's view hierarchy, not in this fragment's
        // view.
        Button btnSave = getActivity().findViewById(R.id.btn_save_geofence);

        editTextViewAlertName = getView().findViewById(R.id.edit_text_create_alert_name_value);
        editTextViewalertMobileNumber = getView().findViewById(R.id.edit_text_enter_mobile_number);
        editTextViewalertEmailIDs = getView().findViewById(R.id.edit_text_enter_email_address);

        customTextViewAlertEntryValue = getView().findViewById(R.id.tv_alert_arrival_entry_value);
        customTextViewAlertExitValue = getView().findViewById(R.id.tv_alert_arrival_exit_value);
        myCustomTextViewCreateMapTitle = getView().findViewById(R.id.tv_map_title);
        myCustomTextViewCreateAssetTitle = getView().findViewById(R.id.tv_asset_title);
        editTextViewselectAsset = getView().findViewById(R.id.tv_select_asset);
        customTextViewEditAsset = getView().findViewById(R.id.edit_tv);
        mCountrySpinner = getView().findViewById(R.id.spinner_country);

        onAssetContentLayout = getView().findViewById(R.id.on_asset_layout);
        createOnAssetLayout = getView().findViewById(R.id.create_on_asset_layout);
        editLayout = getView().findViewById(R.id.edit_layout);
        assetValue = getView().findViewById(R.id.tv_on_asset_title_value);
        enableSwitch = getView().findViewById(R.id.enable_switch_compat);
        onMapLayout = getView().findViewById(R.id.on_map_layout);

        switchCompatAlertExitOnOrOff = getView().findViewById(R.id.alert_exit_on_or_off);
        switchCompatAlertEntryOnOrOff = getView().findViewById(R.id.alert_entry_on_or_off);
        horizontalRecyclerView = getView().findViewById(R.id.radius_recycler_view);
        mAssetOrMapLayout = getView().findViewById(R.id.whole_asset_or_map_layout);

        transparentImageView= getView().findViewById(R.id.transparent_image);
        scrollView= getView().findViewById(R.id.scroll_view);


        switchCompatAlertExitOnOrOff.setOnCheckedChangeListener(this);
        switchCompatAlertEntryOnOrOff.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(this);
        editTextViewalertMobileNumber.setOnClickListener(this);
        editTextViewalertEmailIDs.setOnClickListener(this);
        editTextViewselectAsset.setOnClickListener(this);
        onMapLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        createOnAssetLayout.setOnClickListener(this);

        // Asset mode is the initial selection, matching isOnAssetOrOnMap starting as false.
        myCustomTextViewCreateAssetTitle.setSelected(true);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        // The adapter is given the list prepareRadius returns, which is radiusValue itself; the
        // click handler below indexes radiusValue by the adapter position.
        radiusAdapter = new RadiusAdapter(getActivity(), prepareRadius());
        horizontalRecyclerView.setAdapter(radiusAdapter);
        enableSwitch.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));
        btnSave.setTypeface(FontCache.getInstance(getActivity()).getFont(FontCache.Font.REGULAR));


        radiusAdapter.SetOnItemClickListener(new RadiusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position p picks radiusValue[p], so position 0 gives 1 m and position 249 gives
                // 250 m; the marker and circle are redrawn at once with that radius and the picker
                // centres on the chosen item.
                radius = Integer.parseInt(radiusValue.get(position));
                radiusAdapter.updatePosition(position);
                updateMarker(Integer.parseInt(radiusValue.get(position)));
                horizontalRecyclerView.setSelection(position, 2);

            }
        });

        // Keeps the enclosing ScrollView from taking over a drag that starts on this image:
        // interception is blocked on down and move and allowed again on up.
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        // false leaves down and move events unconsumed by this listener.
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }

            }

        });
    }

    /**
     * prepare Radius Value Using Loop
     *
     * @return radius values from 1 to 1999
     */
    private List<String> prepareRadius() {
        // Cleared first so that a second call, as the delayed setup makes, does not append a
        // second run of values.
        radiusValue.clear();
        for (int i = 1; i < 2000; i++) {
            radiusValue.add("" + i);
        }
        return radiusValue;
    }

    /**
     * prepare Country data into the list model
     */
    private void prepareCarrierType() {
        // Cleared so repeated setup does not duplicate entries; ids stay empty because only names
        // are used here, compared with the placeholder and with a loaded alert's country.
        countryList.clear();
        for (int i = 0; i < country.length; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("");
            commonModel.setName(country[i]);
            countryList.add(commonModel);
        }
        mCountrySpinner.setAdapter(new CommonAdapter(getActivity(), countryList, "normal"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener; it also fires when the code itself calls setChecked
        // with a changed state, which is how turning one switch on turns the other off.
        switch (buttonView.getId()) {
            case R.id.alert_entry_on_or_off:
                updateEntrySwitch(isChecked);
                break;
            case R.id.alert_exit_on_or_off:
                updateExitSwitch(isChecked);
                break;
        }

    }

    /**
     * Keeps entry and exit exclusive. Turning entry on sets fenceType to 0 and turns exit off; the
     * exit switch's listener then calls updateExitSwitch(false), which leaves fenceType at 0
     * because it only clears a value of 1. Example: with exit on (1), tapping entry gives
     * fenceType 0, the exit label "Off" and the entry label "On".
     */
    private void updateEntrySwitch(boolean isChecked) {
        if (isChecked) {
            fenceType = 0;
            switchCompatAlertExitOnOrOff.setChecked(false);
            switchCompatAlertEntryOnOrOff.setChecked(true);
            updateExitSwitch(false);
            customTextViewAlertEntryValue.setText("On");
        } else {
            if (fenceType == 0)
                fenceType = -1;
            customTextViewAlertEntryValue.setText("Off");
        }

    }

    /**
     * Mirror of updateEntrySwitch for exit (fenceType 1). Turning a switch off resets fenceType
     * to -1 only while it holds that switch's value, so the switch just turned on keeps its own.
     */
    private void updateExitSwitch(boolean isChecked) {
        if (isChecked) {
            fenceType = 1;
            switchCompatAlertEntryOnOrOff.setChecked(false);
            switchCompatAlertExitOnOrOff.setChecked(true);
            updateEntrySwitch(false);
            customTextViewAlertExitValue.setText("On");
        } else {
            if (fenceType == 1)
                fenceType = -1;
            customTextViewAlertExitValue.setText("Off");
        }
    }

    /***********************************************************
     * All Api Call Start From Here
     ***********************************************************/

    /**
     * Api Call For Get Gateway
     *
     * @param filter
     */
    private void callGetGateway(String filter) {
        // The response returns to OnMyResponse under the name "GetGateway"; setup passes an empty
        // filter.
        new ApiService(getActivity()).makeRequest("GetGateway", Request.Method.GET,
                UrlGenerator.getGateway(prefManager.getUserAuthKey(), filter, ""), null, "cache", this);
    }

    /**
     * Api Call For Get Node
     *
     * @param filter
     */
    private void callGetNodeApi(String filter) {
        new ApiService(getActivity()).makeRequest("GetNode", Request.Method.GET,
                UrlGenerator.getNode(prefManager.getUserAuthKey(), filter), null, "cache", this);
    }

    /**
     * Api Call For Gateway Summary
     *
     * @param filter
     */
    private void callGatewaySummary(String filter) {
        // The summary carries the asset's last report; its response sets the map centre through
        // generateGatewayData.
        new ApiService(getActivity()).makeRequest("GatewaySummary", Request.Method.GET,
                UrlGenerator.getGateWaySummary(prefManager.getUserAuthKey(), "", "", filter), null, "cache", this);
    }

    /**
     * Api Call For Node Summary
     *
     * @param filter
     */
    private void callNodeSummary(String filter) {
        new ApiService(getActivity()).makeRequest("NodeSummary", Request.Method.GET,
                UrlGenerator.getNodeSummary(prefManager.getUserAuthKey(), "", filter), null, "cache", this);
    }

    /**
     * Api Call For Get Single Alert Details
     *
     * @param filter
     */
    private void getSingleAlertDetails(String filter) {
        // Set before the request so that, even before the details arrive, generateGatewayData will
        // not request them again and a later save is reported as an update.
        isCreateOrUpdate = true;
        // The response returns as "AlertDetails" and is applied to the form by
        // prepareAlertDetails.
        new ApiService(getActivity()).makeRequest("AlertDetails", Request.Method.GET,
                UrlGenerator.getSingleAlertDetails(prefManager.getUserAuthKey(), filter), null, "not cache", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_asset:
                // Given the select-asset view and this fragment as listener; the choice comes back
                // through onButtonClick.
                new MyCustomDialog(this).showAssetDialog(getActivity(), editTextViewselectAsset);
                break;
            case R.id.edit_text_enter_mobile_number:
                // Mobile numbers and email ids are edited in dialogs that are given the target
                // view; createAlert later reads the text from these views.
                MyCustomDialog.showMobileDialog(getActivity(), editTextViewalertMobileNumber);
                break;
            case R.id.edit_text_enter_email_address:
                MyCustomDialog.showEmailDialog(getActivity(), editTextViewalertEmailIDs);
                break;

            case R.id.create_on_asset_layout:
                updateOnCreateAssetUI();
                // false means asset mode: the centre comes from the asset's last position. The
                // marker is redrawn with the current radius, and again once the chosen asset's
                // position, which a tap in map mode replaced, is fetched back.
                isOnAssetOrOnMap = false;
                updateMarker(radius);
                for (CommonModel asset : assetList)
                    if (asset.getName().contentEquals(assetValue.getText()))
                        callGateWaySummaryOrNodeSummary(asset.getId());

                break;
            // Map mode: the stored position is redrawn now, and later map taps move it through
            // onMapClick.
            case R.id.on_map_layout:
                updateOnCreateMapUI();
                isOnAssetOrOnMap = true;
                updateMarker(radius);
                break;

            case R.id.edit_layout:
                // Shows assetList under the "Alert" type; the result returns through
                // onButtonClick, which treats any type other than "Select Asset" as the chosen
                // asset ids.
                new MyCustomDialog(this).showAssetList(getActivity(), assetList, "Alert");
                break;
            case R.id.btn_save_geofence:
                createAlert();
                break;
        }

    }


    //    map selected view
    void updateOnCreateMapUI() {
        // Hides the asset picker; the title selection state and background mark map mode as
        // active.
        onAssetContentLayout.setVisibility(View.GONE);
        myCustomTextViewCreateMapTitle.setSelected(true);
        myCustomTextViewCreateAssetTitle.setSelected(false);
        mAssetOrMapLayout.setBackgroundResource(R.drawable.sent_message);

    }

//    asset selected view

    void updateOnCreateAssetUI() {
        onAssetContentLayout.setVisibility(View.VISIBLE);
        mAssetOrMapLayout.setBackgroundResource(R.drawable.create_message);
        myCustomTextViewCreateMapTitle.setSelected(false);
        myCustomTextViewCreateAssetTitle.setSelected(true);
    }

    /**
     * Map Ready Call Back Method
     *
     * @param googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only the map is stored here; nothing is drawn until updateMarker runs, and updateMarker
        // calls made before this point meet a null map and draw nothing.
        this.googleMap = googleMap;
        this.googleMap.setOnMapClickListener(this);
    }

    /**
     * build google api client.....
     *
     */
    protected synchronized void buildGoogleApiClient() {
        // Connects to location services for the geofencing call in displayLocation; onStart and
        // onStop connect and disconnect it afterwards.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Failures are only logged; nothing here retries the connection.
        Log.i("TAG", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Nothing is needed on connect; the client is only used when a fence is registered after a
     * save.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects again after onStop; the client is built by the delayed setup.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Trying to reconnect
        mGoogleApiClient.connect();
    }

    /**
     * Registers a geofence around the current position.
     * Fence type 0 (entry) maps to an enter transition, any other value to an exit transition.
     *
     * @param radius
     * @param transitionType
     */

    private void displayLocation(int radius, int transitionType) {

        // fenceType 0 becomes an enter trigger; 1, or any other value, becomes an exit trigger.
        int newTransitionType = transitionType == 0 ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        // The request id is the centre's LatLng text, so fences are identified by their centre;
        // the circle uses the radius in metres and never expires.
        Geofence geofence = new Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence
                .setRequestId(new LatLng(latitude, longitude).toString())
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(newTransitionType)
                .build();
        GEOFENCE_LIST.add(geofence);
        Intent intent = new Intent(getActivity(), GeoFenceTransitionsIntentService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent for every fence,
        // delivering transitions to GeoFenceTransitionsIntentService.
        PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        GeofencingRequest.Builder gfrBuilder = new GeofencingRequest.Builder();
        // The whole static list is submitted, including fences added earlier in this process.
        gfrBuilder.addGeofences(GEOFENCE_LIST);
        GeofencingRequest gfRequest = gfrBuilder.build();

        try {
            // A SecurityException is thrown when location permission is not granted; no fence is
            // registered then, and the user is told.
            LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, gfRequest, pendingIntent);
        } catch (SecurityException e) {
            Toast.makeText(getActivity(), "Please allow location access", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get Map Zoom Value for tablet or phone
     *
     * @return zoom level
     */
    public float getZoomValueForSingleAsset() {
        float zValue;
        // Tablets zoom one step closer than phones, 17 against 16.
        if (Utils.isTablet(getActivity())) {
            zValue = 17.0F;
        } else {
            zValue = 16.0F;
        }
        return zValue;
    }

    private void createAlert() {
        // Fields are trimmed, so text made only of spaces counts as empty.
        String alertNameValue = editTextViewAlertName.getText().toString().trim();
        String alertMobileValue = editTextViewalertMobileNumber.getText().toString().trim();
        String alertEmailValue = editTextViewalertEmailIDs.getText().toString().trim();
        // The spinner position indexes countryList directly, because prepareCarrierType builds the
        // spinner's adapter from that same list in the same order.
        String countryValue = countryList.get(mCountrySpinner.getSelectedItemPosition()).getName();

        // Checks run in the order name, mobile, email, country, asset, fence type, and only the
        // first failure is shown; an empty name and an empty email show only the name message.
        if (alertNameValue.length() > 0) {
            if (alertMobileValue.length() > 0) {
                if (alertEmailValue.length() > 0) {
                    if (!"Select Country".equalsIgnoreCase(countryValue)) {
                        // An asset counts as chosen once the select-asset view no longer reads its
                        // prompt text.
                        if (!"Select Assets to Alert".equalsIgnoreCase(editTextViewselectAsset.getText().toString())) {
                            if (fenceType != -1) {
                                
                                Map<String, String> createAlertParams = new HashMap<>();
                                // An id is only sent when the dashboard activity holds a non-empty
                                // alert id, as it does when an existing alert is edited.
                                if (!CreateAlertDashboardActivity.alertId.isEmpty()) {
                                    createAlertParams.put(AppConstant.KEY_ID, CreateAlertDashboardActivity.alertId);
                                }
                                createAlertParams.put(AppConstant.KEY_ALERT_NAME, alertNameValue);
                                createAlertParams.put(AppConstant.KEY_ALERT_COUNTRY, countryValue);
                                createAlertParams.put(AppConstant.KEY_EMAIL_IDS, alertEmailValue);
                                createAlertParams.put(AppConstant.KEY_ASSET_IDS, assetIDS);
                                // fenceType is 0 or 1 here and radius is whole metres, for example
                                // "250"; latitude and longitude come from the last updateMarker
                                // call, so the saved centre is the one the map last showed.
                                createAlertParams.put(AppConstant.KEY_FENCE, String.valueOf(fenceType));
                                createAlertParams.put(AppConstant.KEY_ALERT_RADIUS, String.valueOf(radius));
                                createAlertParams.put(AppConstant.KEY_ALERT_MOBILE_NUMBERS, alertMobileValue);
                                createAlertParams.put(AppConstant.KEY_JSON_ENABLE, enableSwitchValues());
                                createAlertParams.put(AppConstant.KEY_ALERT_LATITUDE, String.valueOf(latitude));
                                createAlertParams.put(AppConstant.KEY_ALERT_LONGITUDE, String.valueOf(longitude));
                                createAlertParams.put(AppConstant.KEY_ALERT_TYPE_ID, "4");
                                Log.i("createAlertParams", createAlertParams.toString());
                                // The response comes back as "CreateNormalAlert"; on success the
                                // activity closes and the fence is registered.
                                new ApiService(getActivity()).makeRequest("CreateNormalAlert", Request.Method.POST,
                                        UrlGenerator.createAlert(prefManager.getUserAuthKey()), createAlertParams, "not cache", this);

                            } else {
                                Utils.showAlert(getActivity(), "Please enable alert entry or exit type !");
                            }
                        } else {
                            Utils.showAlert(getActivity(), "Please select the asset!");
                        }
                    } else {
                        Utils.showAlert(getActivity(), "Please enter the country!");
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
     * On Response Listener
     * Handle Json Response here
     *
     * @param serverResponse
     */

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        // Every response shares one envelope: a response object holding a status and a message.
        // Only status 1 is handled; other statuses and JSON errors are dropped without feedback.
        try {

            // The api name is the one passed to makeRequest, for example "GetGateway", and selects
            // the branch below.
            JSONObject responseObj = serverResponse.getJsonResponse();
            String urlType = serverResponse.getApi();
        /* Response Parameters */
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            if (status == 1) {
                // Node and gateway lists go through the same parser; setDeviceListValues picks the
                // meid or MAC address field by the wireless-view setting.
                if ("GetNode".equals(urlType)) {
                    JSONArray getNodeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_NODES);
                    setDeviceListValues(getNodeJSONArray);

                } else if ("GetGateway".equals(urlType)) {
                    JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                    setDeviceListValues(getGatewayJSONArray);

                } else if ("GatewaySummary".equals(urlType) || "NodeSummary".equals(urlType)) {
                    // Gateway and node summaries differ only in the key that holds the last
                    // report.
                    String gatewaySummary = responseInnerJSONObj.getString("GatewaySummary".equals(urlType)
                            ? AppConstant.KEY_LAST_GATEWAY_REPORT : AppConstant.KEY_LAST_NODE_REPORT);
                    if (gatewaySummary != null) {
                        try {
                            // The last gateway or node report arrives as gzip-compressed text.
                            // Decompression errors are printed and the marker is not updated.
                            JSONArray gatewayJSONArray = new JSONArray(Gzip.Decompress(gatewaySummary).toString());
                            generateGatewayData(gatewayJSONArray);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }

                } else if ("CreateNormalAlert".equals(urlType)) {
                    // The message text, not only the status, decides success; any other message is
                    // shown to the user.
                    if ("Success".equalsIgnoreCase(message)) {
                        // false means no alert details were loaded, so the save created a new
                        // alert.
                        if (!isCreateOrUpdate) {
                            Toast.makeText(getActivity(), "Alert created successfully", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

                        } else {
                            ViewAlert.isAlertUpdated = true;
                            Toast.makeText(getActivity(), "Alert updated successfully", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                        }
                        // The fence is registered with the radius and fence type that were just
                        // saved.
                        displayLocation(radius, fenceType);

                    } else {
                        Utils.showAlert(getActivity(), message);
                    }

                } else if ("AlertDetails".equals(urlType)) {
                    JSONArray getAlertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_CFG);
                    prepareAlertDetails(getAlertJSONArray);

                }

            }

        } catch (
                JSONException e
                )

        {
        }

    }

    /**
     * Fills the form from a loaded alert, reading every value from the first entry of the array. A
     * JSON error is printed, and a non-numeric fence or radius stops the remaining steps without
     * any message.
     */
    private void prepareAlertDetails(JSONArray getAlertJSONArray) {
        try {
            if (getAlertJSONArray.length() > 0) {
                ArrayList<String> assetAddress = new ArrayList<>();
                assetAddress.clear();
                ArrayList<String> assetIds = new ArrayList<>();
                assetIds.clear();
                for (int i = 0; i < getAlertJSONArray.length(); i++) {
                    getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ID);
                    String alertName = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_NAME);
                    boolean isAlertEnable = getAlertJSONArray.getJSONObject(0).optBoolean(AppConstant.KEY_ASSET_ENABLE);
                    String alertMobileNumber = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_MOBILE_NUMBERS);
                    String alertEmailAddress = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_EMAIL_IDS);
                    String alertCountry = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_COUNTRY);
                    String lat = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_LATITUDE);
                    String lon = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_LONGITUDE);
                    // A trailing ".0" is stripped so the text parses as an int: "250.0" becomes
                    // "250" and a fence of "0.0" becomes "0".
                    String radius = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_ALERT_RADIUS).replace(".0", "");
                    String fence = getAlertJSONArray.getJSONObject(0).getString(AppConstant.KEY_FENCE).replace(".0", "");
                    // Each asset contributes its address and id; setAssetValue later matches the
                    // addresses against the meid of each asset in assetList.
                    JSONArray assetArray = getAlertJSONArray.getJSONObject(0).getJSONArray(AppConstant.KEY_ASSETS);
                    for (int j = 0; j < assetArray.length(); j++) {
                        String alertAssets = assetArray.getJSONObject(j).getString(AppConstant.KEY_ASSET_ADDRESS);
                        String ids = assetArray.getJSONObject(j).getString(AppConstant.KEY_ID);
                        Log.i("alertAssets", alertAssets);
                        assetAddress.add(alertAssets);
                        assetIds.add(ids);
                    }
                    Log.i("radius", radius + fence);
                    if (lat != null && lon != null) {
                        // Stored as "lat,lon" so the updateMarker call below draws the alert's
                        // saved centre instead of the asset's last report.
                        prefManager.setKeyAssetLatLng(lat + "," + lon);
                    }
                    // The ids are joined by Utils.emailOrNumberValues, the same helper that joins
                    // the names shown in the select-asset view.
                    assetIDS = Utils.emailOrNumberValues(assetIds);
                    editTextViewalertEmailIDs.setText(alertEmailAddress != null ? alertEmailAddress : "");
                    // A literal "null" from the server is blanked; the pattern matches only when
                    // the whole value is "null".
                    editTextViewalertMobileNumber.setText(alertMobileNumber.replaceAll("^null$", ""));
                    editTextViewAlertName.setText(alertName.replaceAll("^null$", ""));
                    // Selects the spinner entry whose name matches the saved country, looked up in
                    // countryList by Utils.getIndexFromList.
                    mCountrySpinner.setSelection(Utils.getIndexFromList(countryList, alertCountry));
                    enableSwitch.setChecked(isAlertEnable);
                    // setAssetValue can only find names once assetList has been filled by a device
                    // list response.
                    setAssetValue(Utils.emailOrNumberValues(assetAddress));

                    // fence 0 is entry, 1 is exit, as sent by createAlert
                    if (fence != null && !"null".equals(fence) && !fence.isEmpty()) {
                        // 0 turns entry on and any other number turns exit on; each call also
                        // turns the other switch off.
                        if (Integer.parseInt(fence)==0) {
                            updateEntrySwitch(true);
                        } else {
                            updateExitSwitch(true);
                        }

                    }
                    if (radius != null && (!radius.isEmpty()) && !"null".equalsIgnoreCase(radius)) {
                        // The radius's position in radiusValue, for example "250" at position 249
                        // as found by Utils.getIndex, is highlighted, scrolled to and centred in
                        // the picker.
                        radiusAdapter.updatePosition(Utils.getIndex(radiusValue, radius));
                        horizontalRecyclerView.scrollToPosition(Utils.getIndex(radiusValue, radius));
                        horizontalRecyclerView.setSelection(Utils.getIndex(radiusValue, radius), 2);
                        updateMarker(Integer.parseInt(radius));
                        this.radius = Integer.parseInt(radius);
                    }
                }
            }

        } catch (JSONException j) {
            j.printStackTrace();
        } catch (NumberFormatException n) {

        }
    }


    /**
     * @param gatewayJSONArray decompressed last gateway report from the Gateway Summary Api
     */
    private void generateGatewayData(JSONArray gatewayJSONArray) {
        try {
            // An empty report leaves the map unchanged, but the alert details request below can
            // still be made.
            if (gatewayJSONArray.length() > 0) {
                JSONObject gatewayObj = gatewayJSONArray.getJSONObject(0);
                // The first entry of the report gives the position. It is stored as "lat,lon"
                // because updateMarker reads it back from prefs. The chosen radius is kept; the
                // marker has a 1 m radius while none is chosen.
                String latitude = gatewayObj.getString(AppConstant.KEY_ALERT_LATITUDE);
                String longitude = gatewayObj.getString(AppConstant.KEY_ALERT_LONGITUDE);
                prefManager.setKeyAssetLatLng(latitude + "," + longitude);
                updateMarker(radius > 0 ? radius : 1);
            }

            // In edit mode, alert details load once, after the first asset position, so the
            // alert's stored position then replaces the asset's on the map.
            if (!isCreateOrUpdate && !CreateAlertDashboardActivity.alertId.isEmpty() && CreateAlertDashboardActivity.alertTypeName.equalsIgnoreCase("Geofence Alert")) {
                getSingleAlertDetails(CreateAlertDashboardActivity.alertId);
            }
        } catch (
                JSONException j
                )

        {
            j.printStackTrace();
        }

    }

    /**
     * Set Device List Value into the list Model
     *
     * @param groupJSONArray
     */
    private void setDeviceListValues(JSONArray groupJSONArray) {
        try {
            // An empty list leaves assetList and the shown asset as they were.
            if (groupJSONArray.length() > 0) {
                assetList.clear();
                for (int i = 0; i < groupJSONArray.length(); i++) {
                    String groupId = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID);
                    String groupName = groupJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME);
                    String meid;
                    // Gateways are identified by meid and nodes by MAC address; either one is
                    // stored as the meid that setAssetValue matches against.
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
                // The same list is also handed to the shared AssetOrAlertInstance.
                AssetOrAlertInstance.getInstance().setSelectAssetModel(assetList);
                // The first asset is shown as the current one and its last report is fetched,
                // which positions the map.
                assetValue.setText(assetList.get(0).getName());
                callGateWaySummaryOrNodeSummary(assetList.get(0).getId());
            }
        } catch (
                JSONException e
                )

        {
        }

    }

    private void callGateWaySummaryOrNodeSummary(String filter) {
        // The summary type follows the dashboard-view setting, while the list type requested at
        // setup follows the wireless-view setting.
        if (!prefManager.isDashboardView()) {
            callGatewaySummary(filter);
        } else {
            callNodeSummary(filter);
        }
    }

    /**
     * Network errors are ignored and the form stays as it is.
     */
    @Override
    public void OnError(VolleyError volleyError) {
    }

    /**
     * map click listener if onmap is selected
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Asset mode ignores taps. In map mode the tapped point becomes the stored centre and is
        // redrawn, so a later save posts it.
        if (isOnAssetOrOnMap) {
            prefManager.setKeyAssetLatLng(String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude));
            updateMarker(radius);
        }
    }

    /**
     * Update the Marker onmap interface onReady and also if asset after selecting
     *
     * @param radius alert radius
     */
    public void updateMarker(int radius) {
        // Draws the fence from the stored "lat,lon" text: "12.5,77.25" with radius 100 gives
        // latitude 12.5, longitude 77.25, a green marker there and a 100 m circle. The radius is
        // stored first; when the map is not ready yet, the NullPointerException from the null map
        // is caught and nothing is drawn.
        try {
            this.radius = radius;
            String[] latLong = prefManager.getKeyAssetLatLng().split(",");
            latitude = Double.parseDouble(latLong[0]);
            longitude = Double.parseDouble(latLong[1]);


            // Clearing removes the previous marker and circle, so only one fence is shown at a
            // time.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(getZoomValueForSingleAsset()).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // The camera moves to the centre over two seconds, at the tablet or phone zoom.
            googleMap.animateCamera(cameraUpdate, 2000, null);
            CircleOptions circleArea = new CircleOptions();
            circleArea.center(new LatLng(latitude, longitude)).
                    radius(radius).fillColor(0x40ff0000).strokeColor(Color.CYAN).strokeWidth(2);

            googleMap.addCircle(circleArea);

        } catch (
                NullPointerException n
                )

        {

        }
    }

    /**
     * get Enable switch value true or false
     *
     * @return true or false
     */
    public String enableSwitchValues() {
        // Returned as text because the request parameters form a string map.
        String switchValue;
        if (enableSwitch.isChecked()) {
            switchValue = "true";
        } else {
            switchValue = "false";
        }
        return switchValue;
    }

    /**
     * Dialog callback: sets the selected asset ids, or for "Select Asset" loads the summary of the chosen asset
     *
     * @param value       selected value from the dialog
     * @param assetSelect dialog type
     */
    @Override
    public void onButtonClick(String value, String assetSelect) {

        // Any dialog type other than "Select Asset" passes the chosen asset ids as value. "Select
        // Asset" passes "name,id": for example "Truck A,42" fetches the summary for id 42, which
        // re-centres the map, and shows "Truck A".
        if (!"Select Asset".equalsIgnoreCase(assetSelect)) {
            assetIDS = value;
        } else {
            callGateWaySummaryOrNodeSummary(value.split(",")[1]);
            assetValue.setText(value.split(",")[0]);
        }
    }

    /**
     * set the Asset Value
     *
     * @param assetIdList comma separated list of asset addresses, matched against each asset's meid
     */
    private void setAssetValue(String assetIdList) {
        Log.i("assetIdList", assetIdList);
        Log.i("assetIdList", assetList.size() + "");
        ArrayList<String> assetNameList = new ArrayList<>();
        assetNameList.clear();
        ArrayList<String> assetIDList = new ArrayList<>();
        assetIDList.clear();
        // Example: "m1,m3" against assets whose meids are m1, m2 and m3 yields the names and ids
        // of the first and third, in the order given. A value with no comma stops at its first
        // match; with commas, every matching asset is added. Values that match nothing are
        // dropped, so the posted ids and shown names can be fewer than the values given.
        if (!assetIdList.contains(",")) {
            for (int k = 0; k < assetList.size(); k++) {
                if (assetIdList.equalsIgnoreCase(assetList.get(k).getMeid())) {
                    assetNameList.add(assetList.get(k).getName());
                    assetIDList.add(assetList.get(k).getId());
                    break;
                }
            }
        } else {
            String[] assetIds = assetIdList.split(",");
            Log.i("assetIdList", assetIdList);
            for (int j = 0; j < assetIds.length; j++) {
                for (int k = 0; k < assetList.size(); k++) {
                    if (assetIds[j].equalsIgnoreCase(assetList.get(k).getMeid())) {
                        assetNameList.add(assetList.get(k).getName());
                        assetIDList.add(assetList.get(k).getId());
                    }
                }
            }
        }
        // Both the ids sent on save and the text shown come from the matched assets only.
        assetIDS = Utils.emailOrNumberValues(assetIDList);
        editTextViewselectAsset.setText(Utils.emailOrNumberValues(assetNameList));
    }


}
