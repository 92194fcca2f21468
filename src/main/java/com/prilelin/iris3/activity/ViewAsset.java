/*
 * Shows a list of assets fetched from the server, lets the user search it, and opens a track,
 * report or alert screen for one row. initializeUI reads intent extras and preferences. For
 * clients that pass Utils.checkCompanyName it calls the two-argument callGatewaySummary, which
 * sends its request through VolleyUtils and handles the reply itself. For other clients it calls
 * callGateWaySummaryOrNodeSummary, whose ApiService requests come back through OnMyResponse tagged
 * GatewaySummary or NodeSummary. Every successful reply is decompressed into a JSON array and used
 * to rebuild assetList in place through generateGatewayData or generateNodeSummaryData, both
 * ending in displayEmptyView. Search callbacks pass a filtered copy to the adapter and leave
 * assetList as the full list.
 */
package com.prilelin.iris3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.AssetAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.api.VolleyUtils;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.AssetModel;
import com.prilelin.iris3.support.Gzip;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Displays the asset list
 * View, track, report and alert options available
 * <pre>

 * If the company name matches Utils.checkCompanyName, displays asset (gateway)
 * list details along with contract no and customer name
 * also have search option, search based on
 * contract no and customer name
 *
 * </pre>
 *
 */

public class ViewAsset extends ToolBarBaseActivity
    implements Api.ServerResponseListener, View.OnClickListener, MaterialSearchView.OnQueryTextListener {

    /**
     * Shows either the server's failure message or "No data found!" when the list is empty;
     * displayEmptyView and OnMyResponse are the only writers here.
     */
    public TextView mNoAssetTextView;
    private RecyclerView assetRecyclerView;
    /**
     * The same list object given to AssetAdapter in initializeUI; it is cleared and refilled
     * rather than replaced, with a notify call after each change so the adapter's view stays in
     * step.
     */
    private List<AssetModel> assetList = new ArrayList<>();
    private AssetAdapter adapter;
    private PrefManager prefManager;
    private TextView mAllAssetTextView;
    /**
     * Read once from preferences in initializeUI and used as is by the ApiService requests; the
     * two-argument callGatewaySummary reads the preference again and strips its spaces instead.
     */
    private String groupTypeId;
    private MaterialSearchView searchView = null;// view for search
    /**
     * Both come from the launching intent's extras and stay null when the intent has none; a null
     * loadAssetApiBasedOnType selects the non-contract gateway URL.
     */
    private String loadAssetApiBasedOnType, deliquencyStatus;
    /**
     * Filter applied by generateGatewayData: "reporting" keeps alive rows, "not reporting" keeps
     * rows that are not alive, and any other value, null included, keeps every row.
     */
    private String reportingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("All Assets");
        // Runs after super.onCreate because it looks up views with findViewById and starts the
        // first request.
        initializeUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.asset_view;
    }

    /**
     * Initialize UI
     * All asset button is hidden (or) visible based on map view subscription
     */
    public void initializeUI() {
        // The rest of the method relies on these preferences, so this line must stay first.
        prefManager = new PrefManager(this);
        mNoAssetTextView = findViewById(R.id.tv_no_asset);
        mAllAssetTextView = findViewById(R.id.tv_all_asset);
        searchView = findViewById(R.id.search_view);
        LinearLayoutManager layoutManager
            = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        assetRecyclerView = findViewById(R.id.asset_recycler_view);
        // The adapter is built over the still-empty assetList; rows appear later through
        // notifyItemInserted as a response is parsed.
        adapter = new AssetAdapter(this, assetList);
        assetRecyclerView.setLayoutManager(layoutManager);
        assetRecyclerView.setAdapter(adapter);
        mAllAssetTextView.setOnClickListener(this);

        // Ellipsize long suggestions.
        searchView.setEllipsize(true);

        //On submit of search value
        searchView.setOnQueryTextListener(this);

        // Cached before the request methods below use it.
        groupTypeId = prefManager.getGroupTypeId();

        // Get the intent data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loadAssetApiBasedOnType = bundle.getString("groupType");
            deliquencyStatus = bundle.getString("deliquencyStatus");
            reportingType = bundle.getString("reportingType");
        }

        // Temperature column is displayed only if the second sensor flag is enabled
        if ('1' == prefManager.getSensorEnable().charAt(1)) {
            findViewById(R.id.tv_temperature).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_temperature).setVisibility(View.GONE);
        }

        // If client subscribed for Map. Its visible the bottom of asset view.
        if (prefManager.isMapView()) {
            mAllAssetTextView.setVisibility(View.VISIBLE);
        } else {
            mAllAssetTextView.setVisibility(View.GONE);
        }


        // Company-name clients skip callGateWaySummaryOrNodeSummary and always use the
        // two-argument gateway request, passing the intent's delinquency status and reporting
        // type.
        if (Utils.checkCompanyName(prefManager.getCompanyName())) {
            searchView.setHint("Search Contract No Or Customer Name");
            callGatewaySummary(deliquencyStatus, reportingType);
        } else {
            searchView.setHint("Search");
            callGateWaySummaryOrNodeSummary();
        }

    }

    /**
     * If prefManager.isDashboardView() flag true will call callNodeSummary()
     * if the flag prefManager.isDashboardView() false, check for companyName then calls the
     * respective gateway summary Api
     */
    private void callGateWaySummaryOrNodeSummary() {
        // When initializeUI is the caller, checkCompanyName is false, so the first branch never
        // matches and the else-if always requests the gateway summary. A matching company whose
        // type is not "contract" would make no request at all.
        if (!prefManager.isDashboardView()) {
            if (Utils.checkCompanyName(prefManager.getCompanyName())
                && "contract".equalsIgnoreCase(loadAssetApiBasedOnType)) {
                callGatewaySummary();
            } else if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
                callGatewaySummary();
            }
        } else {
            // Node rows carry no RSSI value, so the signal column is hidden before the node list
            // loads.
            findViewById(R.id.tv_signal).setVisibility(View.GONE);
            callNodeSummary();
        }
    }

    /**
     *  Based on deliquencyStatus and reportingType will call the respective Api
     */
    private void callGatewaySummary(String deliStatus, final String reportingType) {

        // Spaces are removed from the group type id before it goes into the URL. Errors reach the
        // empty onError and leave the screen unchanged, with no empty-view text.
        VolleyUtils.makeJsonObjectRequest(this, UrlGenerator.getSreiGateWaySummary(prefManager.getUserAuthKey(),
            prefManager.getGroupTypeId().replace(" ", ""), deliStatus), null, new VolleyUtils.VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response) {
                try {

                    JSONObject responseInnerJSONObj = new JSONObject(response.toString()).getJSONObject(AppConstant.KEY_RESPONSE);
                    int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
                    String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
                    // Only status 1 counts as success; any other status shows the server message
                    // in an alert rather than in the empty-view text.
                    if (status == 1) {
                        String gatewaySummary = responseInnerJSONObj.getString(AppConstant.KEY_LAST_GATEWAY_REPORT);
                        if (gatewaySummary != null) {
                            // The report arrives as a compressed string and is decompressed before
                            // being parsed as a JSON array. A decompression IOException is printed and
                            // leaves the list and the empty-view text unchanged.
                            JSONArray gatewayJSONArray = new JSONArray(Gzip.Decompress(gatewaySummary).toString());
                            // reportingType here is the parameter, which initializeUI fills from
                            // the same intent extra as the field.
                            generateGatewayData(gatewayJSONArray, responseInnerJSONObj, reportingType);
                        }
                    } else {
                        Utils.showAlert(ViewAsset.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Based on loadAssetApiBasedOnType will call the respective gateway summary API.
     */
    private void callGatewaySummary() {
        // The comparison ignores case, so "contract" and "CONTRACT" both select the contract URL
        // with an empty delinquency status.
        if ("Contract".equalsIgnoreCase(loadAssetApiBasedOnType)) {
            // The "GatewaySummary" tag is what OnMyResponse reads back from getApi() to pick the
            // parser, so the tag must match the string compared there.
            new ApiService(this).makeRequest("GatewaySummary", Request.Method.GET,
                UrlGenerator.getSreiGateWaySummary(prefManager.getUserAuthKey(), groupTypeId, ""), null, "cache", this);
        } else {
            new ApiService(this).makeRequest("GatewaySummary", Request.Method.GET,
                UrlGenerator.getGateWaySummary(prefManager.getUserAuthKey(), groupTypeId, "", ""), null, "cache", this);
        }
    }

    private void callNodeSummary() {
        // The "NodeSummary" tag must match the string OnMyResponse compares against.
        new ApiService(this).makeRequest("NodeSummary", Request.Method.GET,
            UrlGenerator.getNodeSummary(prefManager.getUserAuthKey(), groupTypeId, ""), null, "cache", this);
    }

    /**
     * If UrlType is GatewaySummary then builds the gateway asset list.
     * If UrlType is NodeSummary then builds the node asset list.
     * @param serverResponse
     */
    @Override
    public void OnMyResponse(ServerResponse serverResponse) {

        try {
            JSONObject responseObj = serverResponse.getJsonResponse();
            String urlType = serverResponse.getApi();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            // On failure the message goes to the empty-view text, not to an alert as in the
            // two-argument callGatewaySummary.
            if (status == 1) {
                JSONArray gatewayJSONArray;
                if ("GatewaySummary".equals(urlType)) {
                    String gatewaySummary = responseInnerJSONObj.getString(AppConstant.KEY_LAST_GATEWAY_REPORT);
                    if (gatewaySummary != null) {
                        try {
                            gatewayJSONArray = new JSONArray(Gzip.Decompress(gatewaySummary).toString());
                            // Uses the reportingType field taken from the intent, so this path
                            // applies the same alive filter as the direct request.
                            generateGatewayData(gatewayJSONArray, responseInnerJSONObj, reportingType);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("NodeSummary".equals(urlType)) {
                    String nodeSummary = responseInnerJSONObj.getString(AppConstant.KEY_LAST_NODE_REPORT);
                    if (nodeSummary != null) {
                        try {
                            gatewayJSONArray = new JSONArray(Gzip.Decompress(nodeSummary).toString());
                            // Node rows go through no reporting filter and are not handed to
                            // AssetOrAlertInstance.
                            generateNodeSummaryData(gatewayJSONArray);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                mNoAssetTextView.setVisibility(View.VISIBLE);
                mNoAssetTextView.setText(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void generateNodeSummaryData(JSONArray nodeJSONArray) {

        try {
            // The list is cleared and the adapter told at once, so a parse error midway leaves
            // only the rows added so far.
            assetList.clear();
            adapter.notifyDataSetChanged();
            for (int i = 0; i < nodeJSONArray.length(); i++) {
                JSONObject gatewayObj = nodeJSONArray.getJSONObject(i);
                AssetModel assetModel = new AssetModel();
                // The node name gets a fixed prefix, so a node named "7" is listed as "ASSET 7".
                assetModel.setAssetName("ASSET " + gatewayObj.getString(AppConstant.KEY_NODE_NAME));
                assetModel.setDate(gatewayObj.getString(AppConstant.KEY_DATA_TIME));
                // The row's Report and Alert read the time and key as for a gateway row.
                assetModel.setDateTime(gatewayObj.getString(AppConstant.KEY_DATA_TIME));
                assetModel.setGroupID(gatewayObj.getString(AppConstant.KEY_ASSET_GROUP_ID));
                // Battery uses optString, so a missing key gives an empty string; every other
                // getString here throws and stops the loop.
                assetModel.setBattery(gatewayObj.optString(AppConstant.KEY_BATTERY));
                assetModel.setTemperature(gatewayObj.getString(AppConstant.KEY_TEMPERATURE));
                assetModel.setAlertHumidity(gatewayObj.getString(AppConstant.KEY_HUMIDITY));
                assetModel.setAlertPressure(gatewayObj.getString(AppConstant.KEY_PRESSURE));
                assetModel.setAlertLight(gatewayObj.getString(AppConstant.KEY_LIGHT));
                assetModel.setGroupName(gatewayObj.getString(AppConstant.KEY_GROUP_NAME));
                assetModel.setInnerLayoutVisible(false);
                assetList.add(assetModel);
                adapter.notifyItemInserted(assetList.size() - 1);
            }
            displayEmptyView();
        } catch (JSONException j) {
            j.printStackTrace();
            // Called on failure too, so a response that fails on its first row still shows "No
            // data found!".
            displayEmptyView();
        }
    }

    private void generateGatewayData(JSONArray gatewayJSONArray, JSONObject responseInnerJSONObj, String reportingType) {
        try {
            assetList.clear();
            adapter.notifyDataSetChanged();
            // The eight labels default to empty strings, so without a description each asset info
            // line starts with " : ".
            String assetInfo1 = "";
            String assetInfo2 = "";
            String assetInfo3 = "";
            String assetInfo4 = "";
            String assetInfo5 = "";
            String assetInfo6 = "";
            String assetInfo7 = "";
            String assetInfo8 = "";
            // getString returns the text "null" for a JSON null, which is why that text is tested.
            // A missing key throws and ends the whole rebuild.
            if (responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC) != null
                && !"null".equals(responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC))) {
                JSONObject assetInfo = new JSONObject(responseInnerJSONObj.getString(AppConstant.KEY_ASSET_DESC));
                assetInfo1 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_1);
                assetInfo2 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_2);
                assetInfo3 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_3);
                assetInfo4 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_4);
                assetInfo5 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_5);
                assetInfo6 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_6);
                assetInfo7 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_7);
                assetInfo8 = assetInfo.getString(AppConstant.KEY_FIELD_DESC_8);
            }
            for (int i = 0; i < gatewayJSONArray.length(); i++) {
                JSONObject gatewayObj = gatewayJSONArray.getJSONObject(i);
                AssetModel assetModel = new AssetModel();
                assetModel.setAssetName(gatewayObj.getString(AppConstant.KEY_ASST_NAME));
                assetModel.setDateTime(gatewayObj.getString(AppConstant.KEY_DATA_TIME));
                assetModel.setDate(gatewayObj.getString(AppConstant.KEY_LAST_VALIDATE_TIME));
                assetModel.setLatitude(gatewayObj.getString(AppConstant.KEY_ALERT_LATITUDE));
                assetModel.setLongitude(gatewayObj.getString(AppConstant.KEY_ALERT_LONGITUDE));
                assetModel.setBattery(gatewayObj.getString(AppConstant.KEY_BATTERY));
                assetModel.setGroupID(gatewayObj.getString(AppConstant.KEY_ASSET_GROUP_ID));
                assetModel.setGroupName(gatewayObj.getString(AppConstant.KEY_GROUP_NAME));
                assetModel.setLocation(gatewayObj.getString(AppConstant.KEY_ADDRESS));

                // Sensor fields are filled only for clients that do not pass checkCompanyName, so
                // contract clients' rows keep them unset and startTrack passes them on unset.
                if (!Utils.checkCompanyName(prefManager.getCompanyName())) {
                    assetModel.setTemperature(gatewayObj.getString(AppConstant.KEY_TEMPERATURE));
                    assetModel.setAlertHumidity(gatewayObj.getString(AppConstant.KEY_HUMIDITY));
                    assetModel.setAlertLight(gatewayObj.getString(AppConstant.KEY_LIGHT));
                    assetModel.setAlertPressure(gatewayObj.getString(AppConstant.KEY_PRESSURE));
                }

                assetModel.setAlertGps(gatewayObj.getString(AppConstant.KEY_GPS));
                assetModel.setRssi(gatewayObj.getString(AppConstant.KEY_RSSI));

                assetModel.setInnerLayoutVisible(false);
                // Asset info is read only when the key is present and its value is neither a JSON
                // null nor the text "null" (optString gives "null" for both). Otherwise the
                // assetInfo fields of the model stay unset.
                if (gatewayObj.opt(AppConstant.KEY_ASSET_INFO) != null
                    && !"null".equals(gatewayObj.optString(AppConstant.KEY_ASSET_INFO))) {

                    JSONObject assetInfoObj = new JSONObject(gatewayObj.getString(AppConstant.KEY_ASSET_INFO));
                    // Each line joins a label and a value with " : ". For example, label "Contract
                    // No" and value "C 12" give "Contract No : C 12", which the search later
                    // splits on ":" to take " C 12". A label containing ":" would shift that
                    // split.
                    assetModel.setAssetInfo1(assetInfo1 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_1));
                    assetModel.setAssetInfo2(assetInfo2 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_2));
                    assetModel.setAssetInfo3(assetInfo3 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_3));
                    assetModel.setAssetInfo4(assetInfo4 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_4));
                    assetModel.setAssetInfo5(assetInfo5 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_5));
                    assetModel.setAssetInfo6(assetInfo6 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_6));
                    assetModel.setAssetInfo7(assetInfo7 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_7));
                    assetModel.setAssetInfo8(assetInfo8 + " "
                        + ":" + " " + assetInfoObj.getString(AppConstant.KEY_FIELD_8));
                }

                // Read after the whole row is built, so a row the filter drops can still throw
                // here or above and end the rebuild.
                boolean aliveStatus = gatewayObj.getBoolean(AppConstant.KEY_ALIVE);

                if ("not reporting".equals(reportingType)) {
                    if (!aliveStatus) {
                        assetList.add(assetModel);
                        adapter.notifyItemInserted(assetList.size() - 1);
                    }
                } else if ("reporting".equals(reportingType)) {
                    if (aliveStatus) {
                        assetList.add(assetModel);
                        adapter.notifyItemInserted(assetList.size() - 1);
                    }
                } else {
                    assetList.add(assetModel);
                    adapter.notifyItemInserted(assetList.size() - 1);
                }
            }
            // Runs only when every row parsed; on a JSONException the shared instance keeps its
            // previous list.
            AssetOrAlertInstance.getInstance().setAssetList(assetList);

            displayEmptyView();
        } catch (JSONException j) {
            j.printStackTrace();
            displayEmptyView();
        }
    }

    @Override
    public void OnError(VolleyError volleyError) {

    }

    /**
     *  Checks for asset size, if asset size == 0 the status is updated as no data
     */

    void displayEmptyView() {
        // Tests the full assetList, not the search-filtered list the adapter may be showing.
        if (assetList.size() == 0) {
            mNoAssetTextView.setText("No data found!");
            mNoAssetTextView.setVisibility(View.VISIBLE);
        } else {
            mNoAssetTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Display the asset location in map
     *
     * @param position
     * @param assetSingleModelList
     */
    public void startTrack(int position, List<AssetModel> assetSingleModelList) {
        // position must be a valid index into assetSingleModelList. Node rows never set latitude,
        // longitude, location or asset info, so those extras go out unset for them.
        Intent intent = new Intent(this, Track.class);
        intent.putExtra("position", position);
        intent.putExtra("latitude", assetSingleModelList.get(position).getLatitude());
        intent.putExtra("longitude", assetSingleModelList.get(position).getLongitude());
        intent.putExtra("assetName", assetSingleModelList.get(position).getAssetName());
        intent.putExtra("temperature", assetSingleModelList.get(position).getTemperature());
        intent.putExtra("light", assetSingleModelList.get(position).getAlertLight());
        intent.putExtra("battery", assetSingleModelList.get(position).getBattery());
        intent.putExtra("gps", assetSingleModelList.get(position).getAlertGps());
        // A fixed alert value and "single" type are sent for every tracked asset.
        intent.putExtra("alertValue", "1");
        intent.putExtra("type", "single");
        intent.putExtra("track_type", "asset");
        intent.putExtra("location", assetSingleModelList.get(position).getLocation());
        intent.putExtra("assetInfo1", assetSingleModelList.get(position).getAssetInfo1());
        intent.putExtra("assetInfo2", assetSingleModelList.get(position).getAssetInfo2());
        intent.putExtra("assetInfo3", assetSingleModelList.get(position).getAssetInfo3());
        intent.putExtra("assetInfo4", assetSingleModelList.get(position).getAssetInfo4());
        intent.putExtra("assetInfo5", assetSingleModelList.get(position).getAssetInfo5());
        intent.putExtra("assetInfo6", assetSingleModelList.get(position).getAssetInfo6());
        intent.putExtra("assetInfo7", assetSingleModelList.get(position).getAssetInfo7());
        intent.putExtra("assetInfo8", assetSingleModelList.get(position).getAssetInfo8());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // add search text.
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the toolbar's search item to the search view; the view is found in initializeUI,
        // which onCreate runs first.
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * Close the searchView if open, otherwise go back
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open search and only leaves the screen when no search is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }

    /**
     * Respective assets will be filtered and passed to the adapter
     *
     * @param s
     */
    private void setFilter(String s) {
        //holds the filtered data
        List<AssetModel> filteredModelList;
        // Any exception from searchByAssetName is printed and the adapter keeps whatever filter it
        // last had.
        try {
            filteredModelList = searchByAssetName(assetList, s);
            // Only the adapter receives the filtered list; assetList stays complete for later
            // searches and for showAllAsset.
            adapter.setFilter(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter and match the value and set the value in array if either contract or customer name matches
     *
     * @param models
     * @param query
     * @return
     */
    private List<AssetModel> searchByAssetName(List<AssetModel> models, String query) throws Exception {
        // Matching is a case-insensitive substring test, so an empty query matches every asset.
        // Spaces are stripped from the contract and customer fields and from the query compared
        // with them.
        String s = query.toLowerCase();
        // For example, the query "AB 12" gives s "ab 12" and queryWithoutSpaces "ab12". This
        // matches asset info "Contract No : AB 1234", whose part after ":" becomes "ab1234".
        String queryWithoutSpaces = s.replace(" ", "");
        final List<AssetModel> filteredModelList = new ArrayList<>();
        for (AssetModel model : models) {
            // The company check runs again for every model, so the whole search follows one of the
            // two rules.
            if (Utils.checkCompanyName(prefManager.getCompanyName())) { // checks for contract-based client
                // Index 1 after splitting on ":" is the value part built by generateGatewayData; a
                // row whose asset info was never set makes this fail, and setFilter catches it.
                String contractNumber = model.getAssetInfo1().split(":")[1].replace(" ", "").toLowerCase();
                String customerName = model.getAssetInfo8().split(":")[1].replace(" ", "").toLowerCase();
                if (contractNumber.contains(queryWithoutSpaces)) {
                    // Each match resets the suggestions from the full assetList, not from the
                    // filtered rows, so the last matching model decides whether contract numbers
                    // or customer names are offered.
                    searchView.setSuggestions(prepareAssetContractNumber());
                    filteredModelList.add(model);
                } else if (customerName.contains(queryWithoutSpaces)) {
                    searchView.setSuggestions(prepareAssetCustomerName());
                    filteredModelList.add(model);
                }

            } else { // For others clients
                final String assetName = model.getAssetName().toLowerCase();
                // Other clients match the asset name with spaces kept, so "ab 12" does not match
                // "AB12".
                if (assetName.contains(s)) {
                    filteredModelList.add(model);
                }
            }
        }

        return filteredModelList;
    }

    /**
     * All Asset options view the Map view
     * @param view
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_asset:
                showAllAsset();
                break;
            default:
                break;
        }
    }

    private void showAllAsset() {
        // Checks the full list, so the map opens even when a search is hiding every row. The Track
        // screen gets only the "all" type and no asset data in the intent.
        if (assetList.size() > 0) {
            Intent intent = new Intent(this, Track.class);
            intent.putExtra("type", "all");
            intent.putExtra("track_type", "asset");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Utils.showAlert(this, "No asset found!");
        }
    }

    public void startReport(int position, List<AssetModel> assetSingleModelList) {
        Intent intent = new Intent(this, ViewReport.class);
        // Sends the row's data time; node rows set it from the same key as their displayed date.
        intent.putExtra("date", assetSingleModelList.get(position).getDateTime());
        intent.putExtra("groupId", assetSingleModelList.get(position).getGroupID());
        intent.putExtra("groupName", assetSingleModelList.get(position).getGroupName());
        intent.putExtra("assetName", assetSingleModelList.get(position).getAssetName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void startAlert(int position, List<AssetModel> assetSingleModelList) {
        Intent intent = new Intent(this, ViewAlert.class);
        intent.putExtra("type", "single");
        intent.putExtra("deliquencyStatus", "");
        // The row's group id travels under the groupTypeId key, with an empty delinquency status
        // and the "single" type.
        intent.putExtra("groupTypeId", assetSingleModelList.get(position).getGroupID());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }


    public String[] prepareAssetContractNumber() {
        // The array has one entry per asset in the full list, in list order, with spaces removed
        // and the original case kept.
        String[] assetInfo = new String[assetList.size()];
        for (int i = 0; i < assetList.size(); i++) {
            assetInfo[i] = assetList.get(i).getAssetInfo1().split(":")[1].replace(" ", "");
        }
        return assetInfo;
    }


    public String[] prepareAssetCustomerName() {
        String[] assetInfo = new String[assetList.size()];
        for (int i = 0; i < assetList.size(); i++) {
            // Uses the part after ":" of assetInfo8 in the same way that searchByAssetName reads
            // the customer name.
            assetInfo[i] = assetList.get(i).getAssetInfo8().split(":")[1].replace(" ", "");
        }
        return assetInfo;
    }

    /**
     * Filters the asset list by the query
     *
     * @param query
     * @return
     */

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit and every text change run the same filter, so results update as the user types.
        setFilter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        setFilter(newText);
        return false;
    }
}
