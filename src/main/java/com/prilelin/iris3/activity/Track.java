/*
 * Shows tracked assets or alerts as map markers with a matching strip of swipeable cards, and can
 * open a route to the tracked point in an external maps app. onCreate reads the intent extras,
 * builds the pager, asks for the map and connects a location client. When the map is ready, the
 * "type" extra chooses between one marker from the extras and one marker per entry of the shared
 * asset list. Markers and cards share index numbers, so a marker tap turns the pager and a page
 * change moves the camera. The direction button checks device location settings, then builds the
 * route from the last fix; showRoute carries that request across the asynchronous callbacks.
 */
package com.prilelin.iris3.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.GoogleMapInfoWindowAdapter;
import com.prilelin.iris3.adapter.TrackAdapter;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.model.AssetModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.support.ProgressHUD;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Track extends ToolBarBaseActivity implements LocationListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ViewPager.OnPageChangeListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Request code given to startResolutionForResult in showLocationDialog and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_LOCATION = 199;
    /**
     * Both intervals are in milliseconds and feed only createLocationRequest.
     */
    private static final long INTERVAL = 10000; //10 secs
    private static final long FASTEST_INTERVAL = 5000; // 5 secs
    protected LatLng start;
    protected LatLng end;
    /**
     * Most of these are copied from same-named intent extras by getBundleValues; trackType comes
     * from the "track_type" key.
     */
    private String type, humidity, pressure, latitude, longitude, light, temperature, gps, assetName, alertValue, battery, assetInfo1, assetInfo2, assetInfo3, assetInfo4, assetInfo5, assetInfo6, assetInfo7, assetInfo8, location, trackType;
    /**
     * Shared by reference with TrackAdapter, so every change here must be followed by
     * notifyDataSetChanged for the cards to refresh.
     */
    private List<AlertModel> trackList = new ArrayList<>();
    private TrackAdapter mAdapter;
    private ViewPager mPager;
    private FloatingActionButton directionButton;
    private Location mLastLocation;
    private PrefManager prefManager;
    private ProgressHUD mProgressHUD;
    private GoogleMap googleMap;
    private List<AssetModel> assetList;
    /**
     * Holds the marker drawn or tapped most recently; the draw loops and the click handlers
     * overwrite it.
     */
    private Marker marker;
    /**
     * Maps each drawn marker to its card index so onMarkerClick can turn the pager to the matching
     * page.
     */
    private HashMap<Marker, Integer> mHashMap = new HashMap<>();
    /**
     * Kept in card order, so index i here is page i of the pager; openParticularMarkerInfoWindow
     * depends on that alignment.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    public SlidingUpPanelLayout mLayout;

    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set by the direction button and cleared in drawRouteMapIntent, so each button press opens at
     * most one route even though several callbacks may call displayLocation.
     */
    boolean showRoute = false;

    /**
     * Builds the high-accuracy request used by startLocationUpdates: updates roughly every 10 s,
     * never delivered faster than every 5 s. It runs before buildGoogleApiClient so the request
     * exists when onConnected fires.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialize Map Fragment
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        setTitle("Track");
        // Extras must be read before initializeUI, because initializeUI decides button visibility
        // from type.
        getBundleValues();
        initializeUI();

        createLocationRequest();
        buildGoogleApiClient();


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_track_screen;
    }

    /**
     * Wires the card pager to trackList and the activity's listeners; assetList is read from the
     * singleton here and later drives the all-markers mode.
     */
    @TargetApi(23)
    private void initializeUI() {
        prefManager = new PrefManager(this);
        mPager = findViewById(R.id.pager);
        directionButton = findViewById(R.id.direction_button);
        mLayout = findViewById(R.id.sliding_layout);
        assetList = AssetOrAlertInstance.getInstance().getAssetModelList();
        mAdapter = new TrackAdapter(this, trackList);
        mPager.setAdapter(mAdapter);
        // Turning clipping off with 40 px side padding lets the edges of neighbouring cards show;
        // the 4 dp margin becomes pixels by density, e.g. 8 px at density 2.0.
        mPager.setClipToPadding(false);
        mPager.setPadding(40, 0, 40, 0);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPager.setPageMargin(pageMargin);

        directionButton.setOnClickListener(this);
        mPager.addOnPageChangeListener(this);
        // The route target is the single latitude/longitude pair from the extras, so the button is
        // offered only in single mode.
        if ("single".equals(type)) {
            directionButton.setVisibility(View.VISIBLE);
        } else {
            directionButton.setVisibility(View.GONE);
        }

    }

    /**
     * Without extras every field stays null, and later parsing of latitude and longitude depends
     * on these strings holding decimal numbers.
     */
    private void getBundleValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            light = bundle.getString("light");
            temperature = bundle.getString("temperature");
            gps = bundle.getString("gps");
            assetName = bundle.getString("assetName");
            alertValue = bundle.getString("alertValue");
            battery = bundle.getString("battery");
            type = bundle.getString("type");
            assetInfo1 = bundle.getString("assetInfo1");
            assetInfo2 = bundle.getString("assetInfo2");
            assetInfo3 = bundle.getString("assetInfo3");
            assetInfo4 = bundle.getString("assetInfo4");
            assetInfo5 = bundle.getString("assetInfo5");
            assetInfo6 = bundle.getString("assetInfo6");
            assetInfo7 = bundle.getString("assetInfo7");
            assetInfo8 = bundle.getString("assetInfo8");
            location = bundle.getString("location");
            trackType = bundle.getString("track_type");
        }
    }

    /**
     * Opens a route from the last known location to the tracked position
     */
    private void displayLocation() {

        // A SecurityException leaves mLastLocation at the fix stored by onLocationChanged; a null
        // return from getLastLocation overwrites it, and then no route opens.
        try {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        } catch (SecurityException x) {
            Toast.makeText(Track.this, "Please allow location access", Toast.LENGTH_SHORT).show();
        }

        if (mLastLocation != null) {
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            start = new LatLng(latitude, longitude);
            // The destination comes from the latitude and longitude extras; both the start and
            // destination are sent as "lat,lng" text, e.g. "12.97,77.59".
            end = new LatLng(Double.parseDouble(Track.this.latitude), Double.parseDouble(Track.this.longitude));
            String s = String.valueOf(latitude) + "," + String.valueOf(longitude);
            String d = Track.this.latitude + "," + Track.this.longitude;
            drawRouteMapIntent(s, d);
        }
    }

    /**
     * Registers this activity for connection callbacks; connect is asynchronous and onConnected
     * then starts location updates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(Track.this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The failure is only logged; nothing reconnects here, unlike onConnectionSuspended.
        Log.i("TAG", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Updates are single-shot: the first fix is stored and updates are removed, so another fix
     * arrives only after the next connect. A pending route request is served with that fix.
     */
    @Override
    public void onLocationChanged(Location location) {

        try {

            mLastLocation = location;
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            if (showRoute) {
                displayLocation();
            }

        } catch (Exception e) {

        }
    }


    /**
     * Runs on every connect, including the one from onRestart, so updates resume after each return
     * to the screen.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }


    /**
     * Disconnecting stops the location updates while the activity is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Connects again after onStop, such as on return from the route app.
        mGoogleApiClient.connect();
    }


    /**
     * Without location permission the request throws SecurityException and only a toast is shown.
     */
    protected void startLocationUpdates() {

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            Toast.makeText(Track.this, "Please allow location access", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reconnects right away; onConnected then requests updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Only the exact text "single" selects single mode; any other type, including null, draws
     * every asset in assetList.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnInfoWindowClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        if ("single".equals(type)) {
            drawSingleMarkerForAssetOrAlert();
            prepareDataForAssetOrAlert();
        } else {
            drawAllMarkerForAssetOrAlert();
            prepareAllDataForAssetOrAlert();
        }
    }

    /**
     * Adds one card per asset in the same order the markers were drawn, so card i and marker i
     * describe the same asset; the alert value is fixed at "1".
     */
    private void prepareAllDataForAssetOrAlert() {
        for (int i = 0; i < assetList.size(); i++) {
            AlertModel model = new AlertModel();
            model.setAlertGps(assetList.get(i).getAlertGps());
            model.setAlertLight(assetList.get(i).getAlertLight());
            model.setAlertName(assetList.get(i).getAssetName());
            model.setAlertTemperature(assetList.get(i).getTemperature());
            model.setAlertValue("1");
            model.setAlertBattery(assetList.get(i).getBattery());
            model.setInnerLayoutVisible(true);
            trackList.add(model);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each marker gets its loop index in mHashMap and is appended to mMarkers, keeping both
     * aligned with the cards built by prepareAllDataForAssetOrAlert.
     */
    private void drawAllMarkerForAssetOrAlert() {
        mMarkers.clear();
        for (int i = 0; i < assetList.size(); i++) {
            marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(assetList.get(i).getLatitude()),
                    Double.parseDouble(assetList.get(i).getLongitude()))).icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            marker.setTitle(assetList.get(i).getAssetName());
            mHashMap.put(marker, i);
            mMarkers.add(marker);
            // The snippet is chosen per asset: for asset tracking with assetInfo1 present and not
            // the text "null", the eight info fields are joined by blank lines in the order 1, 8,
            // 2 to 7; otherwise the activity-wide location extra; otherwise empty.
            if ("asset".equals(trackType) && assetList.get(i).getAssetInfo1() != null && !"null".equalsIgnoreCase(assetList.get(i).getAssetInfo1())) {
                marker.setSnippet(assetList.get(i).getAssetInfo1() + "\n\n" + assetList.get(i).getAssetInfo8() + "\n\n" + assetList.get(i).getAssetInfo2() + "\n\n" + assetList.get(i).getAssetInfo3() + "\n\n" +
                        assetList.get(i).getAssetInfo4() + "\n\n" + assetList.get(i).getAssetInfo5() + "\n\n" + assetList.get(i).getAssetInfo6() + "\n\n" + assetList.get(i).getAssetInfo7());
            } else if (location != null && !"null".equals(location)) {
                marker.setSnippet("Location : " + location);
            } else {
                marker.setSnippet("");
            }

            // Camera target and zoom do not depend on the loop index, so each iteration repeats
            // the same 2000 ms animation to the fixed centre and the last call is the one seen.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(20.5937, 78.9629)).zoom(getZoomValue())
                    .build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            googleMap.animateCamera(cameraUpdate, 2000, null);
            googleMap.setInfoWindowAdapter(new GoogleMapInfoWindowAdapter(Track.this));
        }

    }

    /**
     * Draws the one marker from the extras with card index 0, matching the single card built by
     * prepareDataForAssetOrAlert.
     */
    private void drawSingleMarkerForAssetOrAlert() {
        mMarkers.clear();
        marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude))).icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        marker.setTitle(assetName);
        mHashMap.put(marker, 0);
        mMarkers.add(marker);

        // Same snippet rule as the all-markers case, using the extras instead of asset fields.
        if ("asset".equals(trackType) && assetInfo1 != null && !"null".equalsIgnoreCase(assetInfo1)) {
            marker.setSnippet(assetInfo1 + "\n\n" + assetInfo8 + "\n\n" + assetInfo2 + "\n\n" + assetInfo3 + "\n\n" +
                    assetInfo4 + "\n\n" + assetInfo5 + "\n\n" + assetInfo6 + "\n\n" + assetInfo7);
        } else if (location != null && !"null".equals(location)) {
            marker.setSnippet("Location : " + location);
        } else {
            marker.setSnippet("");
        }

        // Centres on the marker itself at the closer single-asset zoom.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).zoom(getZoomValueForSingleAsset())
                .build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        googleMap.animateCamera(cameraUpdate, 2000, null);
        googleMap.setInfoWindowAdapter(new GoogleMapInfoWindowAdapter(Track.this));
    }

    /**
     * Builds the one card from the extras and appends it to the adapter's list.
     */
    private void prepareDataForAssetOrAlert() {
        AlertModel model = new AlertModel();
        model.setAlertGps(gps);
        model.setAlertHumidity(humidity);
        model.setAlertLight(light);
        model.setAlertName(assetName);
        model.setAlertPressure(pressure);
        model.setAlertTemperature(temperature);
        model.setAlertValue(alertValue);
        model.setAlertBattery(battery);
        model.setInnerLayoutVisible(true);
        trackList.add(model);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping an open info window closes it.
     */
    @Override
    public void onInfoWindowClick(Marker markerPassed) {
        this.marker = markerPassed;
        marker.hideInfoWindow();
    }

    /**
     * Looks up the tapped marker's card and turns the pager to it; if the page changes,
     * onPageSelected then moves the camera. Returning true consumes the tap, so the map's default
     * centring and window behaviour do not run.
     */
    @Override
    public boolean onMarkerClick(Marker markerPassed) {
        marker = markerPassed;
        int pos = mHashMap.get(marker);
        markerPassed.showInfoWindow();
        mPager.setCurrentItem(pos);
        return true;
    }

    /**
     * Wide overview zoom: 5 on tablets, 4.5 on phones.
     */
    public float getZoomValue() {
        float zValue;
        if (Utils.isTablet(this)) {
            zValue = 5f;
        } else {
            zValue = 4.5f;
        }
        return zValue;
    }

    /**
     * Close zoom for a single marker: 20 on tablets, 13 on phones.
     */
    public float getZoomValueForSingleAsset() {
        float zValue;
        if (Utils.isTablet(this)) {
            zValue = 20f;
        } else {
            zValue = 13;
        }
        return zValue;
    }

    /**
     * Only the COLLAPSED state expands the panel; any other state collapses it. The passed label
     * is updated to name the next action, "Hide" or "Show".
     */
    public void toggleSlidingLayout(MyCustomTextView tvShowHideView) {
        if (mLayout != null) {
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                tvShowHideView.setText("Hide");
            } else {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                tvShowHideView.setText("Show");
            }
        }
    }

    /**
     * Method to handle navigation to any marker on map when a view pager page is selected
     */
    void openParticularMarkerInfoWindow(int position) {
        // position indexes both mMarkers and assetList, relying on the order set when markers and
        // cards were built; moveCamera jumps without animation.
        mMarkers.get(position).showInfoWindow();
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(assetList.get(position).getLatitude()), Double.parseDouble(assetList.get(position).getLongitude()))).zoom(getZoomValue()).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        googleMap.moveCamera(cameraUpdate);
    }

    /**
     * Checks device settings against a separate high-accuracy request (30 s interval, 5 s fastest)
     * used only for this check; setAlwaysShow marks location as needed for the check to pass.
     */
    void showLocationDialog() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // SUCCESS opens the route when one was asked for, else shows "Refreshed";
                // RESOLUTION_REQUIRED shows the system settings dialog whose answer returns
                // through onActivityResult. For SETTINGS_CHANGE_UNAVAILABLE nothing happens and
                // showRoute stays set.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here.
                        if (showRoute) {
                            displayLocation();
                        } else {
                            Toast.makeText(Track.this, "Refreshed", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            status.startResolutionForResult(Track.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.direction_button:
                // The flag is set before the settings check because the route opens later, from
                // the check's callback or from onActivityResult.
                showRoute = true;
                showLocationDialog();
                break;
        }
    }

    void drawRouteMapIntent(String sLoc, String dLoc) {
        // The flag is cleared first so later location callbacks do not reopen the route. Example
        // URL: saddr=12.97,77.59&daddr=13.01,77.62.
        showRoute = false;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                "http://maps.google.com/maps?saddr=" + sLoc + "&daddr=" + dLoc));
        // Aims the intent at the Maps app's activity; if that app is not installed,
        // ActivityNotFoundException is caught and no route is shown.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location settings answer: once the user turns location on, the route opens from the
        // last known fix, or from the next one that startLocationUpdates delivers.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            startLocationUpdates();
            if (showRoute) {
                displayLocation();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the adapter's current position in step while the user drags between cards.
        mAdapter.updatePosition(position);
    }

    @Override
    public void onPageSelected(int position) {
        // A settled page both updates the adapter and moves the map to that card's marker.
        mAdapter.updatePosition(position);
        openParticularMarkerInfoWindow(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with the slide pair right after the activity
        // finishes.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

}
