/*
 * Shows a list of alerts in a RecyclerView and lets the user narrow it with an alert-type spinner,
 * a severity spinner and a search box, and order it with a sort spinner. On start it reads extras
 * from the launching intent. When type is "single" it requests alerts from the server for the
 * given groupTypeId and deliquencyStatus; otherwise it copies the list held by the
 * AssetOrAlertInstance singleton. It also requests the alert types. Both replies come back through
 * OnMyResponse, told apart by their API tag. Every spinner or search change builds a filtered,
 * sorted copy of the full alertList and hands it to the adapter, so alertList itself is never
 * narrowed.
 */
package com.prilelin.iris3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.CommonAdapter;
import com.prilelin.iris3.adapter.ViewAlertAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.instance.AssetOrAlertInstance;
import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.support.MyCustomTextView;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.UrlGenerator;
import com.prilelin.iris3.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for server replies, spinner selections, pull-to-refresh and
 * search text, so all UI events and network results arrive at the methods below.
 */
public class ViewAlert extends ToolBarBaseActivity implements Api.ServerResponseListener, AdapterView.OnItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, MaterialSearchView.OnQueryTextListener {

    /**
     * Built once in initializeUI around alertList; filtered results reach it through
     * setFilterByAlertType.
     */
    private ViewAlertAdapter mAdapter;
    public MyCustomTextView mNoAlertTextView;
    private PrefManager prefManager;
    /**
     * mSpinner lives in the toolbar and is only hidden here; the other three drive filtering and
     * sorting.
     */
    private Spinner mSpinner, severityTypeSpinner, alertTypeSpinner, sortBySpinner;
    /**
     * Holds five entries with ids "0" to "4" taken from severityTypeArray, so the id, not the
     * label, is used to match a severity.
     */
    private List<CommonModel> severityTypeList = new ArrayList<>();
    /**
     * Entry 0 is always the "All" placeholder once the AlertType reply arrives, which lines up
     * with the spinner's first position.
     */
    public List<CommonModel> alertTypeList = new ArrayList<>();
    /**
     * Filled by prepareSortBySpinner; the selected entry's name, "Name" or "Latest", picks the
     * sort order.
     */
    private List<CommonModel> sortByModel = new ArrayList<>();

    private ApiService apiService;
    /**
     * Copied from intent extras in initializeUI; type stays null when there are no extras.
     */
    private String type, groupTypeId, deliquencyStatus;
    /**
     * Only "Name" is tested by the sort code; any other choice means reverse natural order.
     */
    private String[] sortBy = {"Name", "Latest"};
    /**
     * Position 0, "All", gets id "0", which the filters read as "no severity filter".
     */
    private String[] severityTypeArray = {"All", "Normal", "Attention", "Critical", "Fault"};
    /**
     * The full, unfiltered alert set; it is changed only in place, so the adapter built around it
     * sees the new rows after notifyDataSetChanged.
     */
    private List<AlertModel> alertList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Wired to the toolbar's search item in onCreateOptionsMenu, and checked in onBackPressed to
     * close an open search first.
     */
    private MaterialSearchView searchView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initializeUI must run after super.onCreate because it looks up views and the inherited
        // toolbar.
        super.onCreate(savedInstanceState);
        initializeUI();
        setTitle("Alerts");
    }


    /**
     * Return layout resource id
     */
    @Override
    protected int getLayoutResource() {
        // The base activity uses this layout for the screen.
        return R.layout.alert_view;
    }

    /**
     * Initializing views...
     */
    private void initializeUI() {

        //  initializations..
        alertList = new ArrayList<>();
        apiService = new ApiService(this);
        prefManager = new PrefManager(this);
        // The toolbar spinner is not used on this screen.
        mSpinner = toolbar.findViewById(R.id.spinner);
        mSpinner.setVisibility(View.GONE);
        searchView = findViewById(R.id.search_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mNoAlertTextView = findViewById(R.id.tv_no_alert);
        severityTypeSpinner = findViewById(R.id.severity_spinner);
        alertTypeSpinner = findViewById(R.id.alert_type_spinner);
        sortBySpinner = findViewById(R.id.sort_spinner);
        recyclerView = findViewById(R.id.recycler_view);

        // A vertical, non-reversed list, so alerts appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        severityTypeSpinner.setOnItemSelectedListener(this);
        alertTypeSpinner.setOnItemSelectedListener(this);
        sortBySpinner.setOnItemSelectedListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        searchView.setEllipsize(true);
        searchView.setHint("Search Alert");
        searchView.setOnQueryTextListener(this);

        // The adapter is given alertList itself, so later changes to that list show after a
        // notifyDataSetChanged.
        mAdapter = new ViewAlertAdapter(this, alertList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);


        // alertList is still empty here, so the "no alert" text shows until data arrives.
        displayEmptyView();

        // get intent data from previous activity
        Bundle bundle = getIntent().getExtras();
        // Without extras, type is left null, so the "single" check below fails and the singleton's
        // list is used.
        if (bundle != null) {
            groupTypeId = bundle.getString("groupTypeId");
            type = bundle.getString("type");
            deliquencyStatus = bundle.getString("deliquencyStatus");
            // Logs the received group type id for debugging.
            Log.i("groupTypeId", groupTypeId);
        } else {
            groupTypeId = "";
            deliquencyStatus = "";
        }

        // Offline, nothing is requested or prepared: all three spinners stay empty, and
        // alertTypeList staying empty keeps every filter path from reading them.
        if (Utils.isOnline()) {
            // equalsIgnoreCase returns false on a null type, so a missing extra falls through to
            // the cached list.
            if ("single".equalsIgnoreCase(type))
                callViewAlertApi(groupTypeId, deliquencyStatus);
            else {
                alertList.clear();
                // Copies the entries out of the singleton's list, so filtering here never changes
                // that shared list.
                alertList.addAll(AssetOrAlertInstance.getInstance().getAlertModelList());
                Log.i("alertList", alertList.size() + "");
                mAdapter.notifyDataSetChanged();
            }
            // The alert-type request is sent on both paths; its reply fills the alert-type spinner
            // and makes filtering possible.
            callAlertTypeApi();
            prepareSeveritySpinnerData();
            prepareSortBySpinner();

        } else
            Utils.showAlert(ViewAlert.this, getResources().getString(R.string.no_internet));
    }

    /**
     * preparing spinner data for severity list
     */
    void prepareSeveritySpinnerData() {
        // Cleared first, so repeated calls still leave exactly five entries.
        severityTypeList.clear();
        // Ids become "0".."4"; for example "Critical" at index 3 gets id "3", and the filter keeps
        // alerts whose severity text contains "3".
        for (int i = 0; i < 5; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("" + i);
            commonModel.setName(severityTypeArray[i]);
            severityTypeList.add(commonModel);
        }
        severityTypeSpinner.setAdapter(new CommonAdapter(this, severityTypeList, "Dashboard"));
    }

    /**
     * preparing spinner data for sort options
     */
    private void prepareSortBySpinner() {
        // Appends without clearing, so each call adds two more entries; it is called only once,
        // from initializeUI.
        for (int i = 0; i < 2; i++) {
            CommonModel commonModel = new CommonModel();
            commonModel.setId("" + i);
            commonModel.setName(sortBy[i]);
            sortByModel.add(commonModel);
        }
        sortBySpinner.setAdapter(new CommonAdapter(this, sortByModel, "Dashboard"));
    }

    /**
     * Calling for view alerts
     */
    private void callViewAlertApi(String groupTypeId, String deliquencyStatus) {
        // Spaces are stripped from groupTypeId before it goes into the URL. The URL is logged
        // without the auth key, which stays out of the system log.
        Log.i("alertSingle", UrlGenerator.getAlerts("", groupTypeId.replace(" ", ""), deliquencyStatus));
        // The "Alert" tag is how OnMyResponse recognizes this reply.
        apiService.makeRequest("Alert", Request.Method.GET,
                UrlGenerator.getAlerts(prefManager.getUserAuthKey(), groupTypeId.replace(" ", ""), deliquencyStatus), null, "cache", ViewAlert.this);

    }

    /**
     * Calling for view alertType
     */
    void callAlertTypeApi() {
        // The "AlertType" tag routes this reply to the alert-type branch of OnMyResponse.
        apiService.makeRequest("AlertType", Request.Method.GET, UrlGenerator.getAlertType(prefManager.getUserAuthKey()), null, "cache", ViewAlert.this);
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {

        try {
            // This local type is the API tag and hides the type field read from the intent.
            String type = serverResponse.getApi();
            JSONObject responseObj = serverResponse.getJsonResponse();
            // Every reply is expected to wrap status, message and data in one inner object; a
            // missing key throws JSONException and lands in the catch below.
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            // Only status 1 is treated as success; any other value shows the server's message for
            // the alerts call.
            if (status == 1) {
                if ("Alert".equals(type)) {
                    // Cleared before parsing, so a malformed row partway through leaves only the
                    // rows read before it.
                    alertList.clear();
                    JSONArray alertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT);
                    for (int i = 0; i < alertJSONArray.length(); i++) {
                        AlertModel alertModel = new AlertModel();
                        alertModel.setAlertType(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_TYPE));
                        alertModel.setAlertValue(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_VALUE));
                        alertModel.setAlertSeverity(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_SEVERITY));
                        alertModel.setAlertLatitude(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_LATITUDE));
                        alertModel.setAlertLongitude(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_LONGITUDE));
                        alertModel.setAlertName(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_GATEWAY));
                        alertModel.setAlertStartTime(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_START_TIME));
                        alertModel.setAlertEndTime(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_END_TIME));
                        alertModel.setAlertHumidity(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_HUMIDITY));
                        alertModel.setAlertLight(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_LIGHT));
                        alertModel.setAlertPressure(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_PRESSURE));
                        alertModel.setAlertTemperature(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_TEMPERATURE));
                        alertModel.setAlertGps(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_GPS));
                        alertModel.setAlertBattery(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_BATTERY));
                        // The start time is parsed a second time into a date, stored next to the
                        // raw string.
                        alertModel.setDateTime(Utils.convertStringToDate(alertJSONArray.getJSONObject(i).getString(AppConstant.KEY_ALERT_START_TIME)));
                        alertList.add(alertModel);
                    }
                    // The rows reach the adapter through the filter, so it runs here as well when
                    // the alert types arrived first; before them the adapter shows the rows as they
                    // are.
                    if (alertTypeList.size() > 0)
                        onItemSelected(alertTypeSpinner, null, 0, 0);
                    else
                        mAdapter.notifyDataSetChanged();
                    // Shows or hides the "no alert" text based on how many rows were parsed.
                    displayEmptyView();
                } else if ("AlertType".equals(type)) {
                    JSONArray alertTypeJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_TYPE);
                    alertTypeList.clear();
                    // The "All" entry is added ahead of the server's types; its name makes both
                    // filters skip the alert-type test.
                    CommonModel defaultGroupType = new CommonModel();
                    defaultGroupType.setId("");
                    defaultGroupType.setName("All");
                    alertTypeList.add(defaultGroupType);
                    for (int i = 0; i < alertTypeJSONArray.length(); i++) {
                        CommonModel commonModel = new CommonModel();
                        commonModel.setId(alertTypeJSONArray.getJSONObject(i).getString(AppConstant.KEY_ID));
                        commonModel.setName(alertTypeJSONArray.getJSONObject(i).getString(AppConstant.KEY_NAME));
                        alertTypeList.add(commonModel);
                    }
                    // A new adapter is set on each reply, replacing any earlier list.
                    alertTypeSpinner.setAdapter(new CommonAdapter(this, alertTypeList, "Dashboard"));
                }
            } else {
                // A failed alert-type reply is ignored; only the alerts call shows the message.
                if ("Alert".equals(type)) {
                    mNoAlertTextView.setVisibility(View.VISIBLE);
                    mNoAlertTextView.setText(message);
                }
            }
        } catch (JSONException e) {
            // On bad JSON, the empty view reflects whatever alertList holds at that moment.
            e.printStackTrace();
            displayEmptyView();
        }
    }


    // Displaying empty view if list is empty
    void displayEmptyView() {
        // Toggles only the text's visibility; the RecyclerView stays as it is.
        if (alertList.size() == 0)
            mNoAlertTextView.setVisibility(View.VISIBLE);
        else
            mNoAlertTextView.setVisibility(View.GONE);
    }


    @Override
    public void OnError(VolleyError volleyError) {
        // The same message is shown whichever of the two requests fails.
        Utils.showAlert(ViewAlert.this, "Please try after sometime!");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // All three branches run the same filter using the current position of every spinner, so
        // which spinner fired and the position arguments do not matter. It runs only once alert
        // types and alerts are both loaded.
        if (adapterView.getId() == R.id.severity_spinner) {
            if (alertTypeList.size() > 0 && alertList.size() > 0)
                filterByAlertTypeAndSeverity(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName(), severityTypeList.get(severityTypeSpinner.getSelectedItemPosition()).getId(), sortByModel.get(sortBySpinner.getSelectedItemPosition()).getName());

        }
        else if (adapterView.getId() == R.id.alert_type_spinner) {
            if (alertTypeList.size() > 0 && alertList.size() > 0)
                filterByAlertTypeAndSeverity(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName(), severityTypeList.get(severityTypeSpinner.getSelectedItemPosition()).getId(), sortByModel.get(sortBySpinner.getSelectedItemPosition()).getName());

        }
        else
        {
            if (alertTypeList.size() > 0 && alertList.size() > 0)
                filterByAlertTypeAndSeverity(alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName(), severityTypeList.get(severityTypeSpinner.getSelectedItemPosition()).getId(), sortByModel.get(sortBySpinner.getSelectedItemPosition()).getName());

        }

    }

    /**
     * Losing a selection leaves the current list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the menu item so tapping it opens the search bar.
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * Filters by search text, alert type and severity, then sorts by the chosen order.
     */
    private void setFilter(String searchQuery, String alertType, String alertSeverity, String sortby) {
        try {
            List<AlertModel> filteredModelList = searchByAlertName(alertList, searchQuery, alertType, alertSeverity);
            // "Latest" or any name other than "Name" reverses AlertModel's natural ordering; this
            // needs AlertModel to be Comparable, and a ClassCastException would be caught below.
            if (!"Name".equals(sortby))
                Collections.sort(filteredModelList, Collections.<AlertModel>reverseOrder());
            else
                Collections.sort(filteredModelList, new SortByName());
            // Any exception, such as a null alert name, is swallowed, and the adapter keeps its
            // previous rows.
            mAdapter.setFilterByAlertType(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searching by alert name
     */
    private List<AlertModel> searchByAlertName(final List<AlertModel> models, String query, String alertType, String alertSeverity) throws Exception {
        // All three inputs are lowercased, so matching ignores case; an empty query is contained
        // in every name, so it matches all rows.
        query = query.toLowerCase();
        alertType = alertType.toLowerCase();
        alertSeverity = alertSeverity.toLowerCase();
        final List<AlertModel> filteredModelList = new ArrayList<>();
        for (AlertModel model : models) {
            final String text = model.getAlertName().toLowerCase();
            final String newAlertType = model.getAlertType().toLowerCase();
            final String newAlertSeverity = model.getAlertSeverity().toLowerCase();

            // The four branches cover each mix of "type is All" and "severity id is 0". For
            // example, type "All" with severity "2" keeps rows whose severity contains "2" and
            // whose name contains the query.
            if (!alertType.equalsIgnoreCase("all") && !alertSeverity.equalsIgnoreCase("0") && text.contains(query)) {
                if (newAlertType.contains(alertType) && newAlertSeverity.contains(alertSeverity) && text.contains(query)) {
                    filteredModelList.add(model);
                }
            } else if (alertType.equalsIgnoreCase("all") && alertSeverity.equalsIgnoreCase("0") && text.contains(query)) {
                filteredModelList.add(model);
            } else if (alertType.equalsIgnoreCase("all") && !alertSeverity.equalsIgnoreCase("0") && text.contains(query)) {
                if (newAlertSeverity.contains(alertSeverity) && text.contains(query)) {
                    filteredModelList.add(model);
                }
            } else if (!alertType.equalsIgnoreCase("all") && alertSeverity.equalsIgnoreCase("0") && text.contains(query)
                    && newAlertType.contains(alertType) && text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * Same as setFilter but without the search text, so it is what the spinners use; an open
     * search query is not applied here.
     */
    private void filterByAlertTypeAndSeverity(String alertType, String alertSeverity, String sortBy) {
        try {
            List<AlertModel> filteredModelList = filterByAlertTypeList(alertList, alertType, alertSeverity);
            if (!"Name".equals(sortBy))
                Collections.sort(filteredModelList, Collections.<AlertModel>reverseOrder());
            else
                Collections.sort(filteredModelList, new SortByName());
            mAdapter.setFilterByAlertType(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is by substring. A type name that occurs inside a longer type name also keeps rows
     * of that longer type, and severity "1" keeps any severity text containing "1".
     */
    private List<AlertModel> filterByAlertTypeList(final List<AlertModel> models, String alertType, String alertSeverity) throws Exception {
        alertType = alertType.toLowerCase();
        alertSeverity = alertSeverity.toLowerCase();
        final List<AlertModel> filteredModelList = new ArrayList<>();
        for (AlertModel model : models) {
            final String newAlertType = model.getAlertType().toLowerCase();
            final String newAlertSeverity = model.getAlertSeverity().toLowerCase();
            if (!alertType.equalsIgnoreCase("all") && !alertSeverity.equalsIgnoreCase("0")) {
                if (newAlertType.contains(alertType) && newAlertSeverity.contains(alertSeverity)) {
                    filteredModelList.add(model);
                }
            } else if (alertType.equalsIgnoreCase("all") && alertSeverity.equalsIgnoreCase("0")) {
                filteredModelList.add(model);
            } else if (alertType.equalsIgnoreCase("all") && !alertSeverity.equalsIgnoreCase("0")) {
                if (newAlertSeverity.contains(alertSeverity)) {
                    filteredModelList.add(model);
                }
            } else if (!alertType.equalsIgnoreCase("all") && alertSeverity.equalsIgnoreCase("0") && newAlertType.contains(alertType)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * position is looked up in the list passed in, not in alertList; an out-of-range index throws
     * before the Track screen starts.
     */
    public void startTrack(int position, List<AlertModel> alertModelList) throws Exception {
        final Intent intent = new Intent(this, Track.class);
        intent.putExtra("latitude", alertModelList.get(position).getAlertLatitude());
        intent.putExtra("longitude", alertModelList.get(position).getAlertLongitude());
        // Track receives the alert name under "assetName".
        intent.putExtra("assetName", alertModelList.get(position).getAlertName());
        intent.putExtra("temperature", alertModelList.get(position).getAlertTemperature());
        intent.putExtra("light", alertModelList.get(position).getAlertLight());
        intent.putExtra("gps", alertModelList.get(position).getAlertGps());
        // The severity, not the alert value, is sent under "alertValue".
        intent.putExtra("alertValue", alertModelList.get(position).getAlertSeverity());
        intent.putExtra("battery", alertModelList.get(position).getAlertBattery());
        // Tells Track to show a single alert location.
        intent.putExtra("type", "single");
        intent.putExtra("track_type", "alert");

        intent.putExtra("assetInfo1", alertModelList.get(position).getAssetInfo1());
        intent.putExtra("assetInfo2", alertModelList.get(position).getAssetInfo2());
        intent.putExtra("assetInfo3", alertModelList.get(position).getAssetInfo3());
        intent.putExtra("assetInfo4", alertModelList.get(position).getAssetInfo4());
        intent.putExtra("assetInfo5", alertModelList.get(position).getAssetInfo5());
        intent.putExtra("assetInfo6", alertModelList.get(position).getAssetInfo6());
        intent.putExtra("assetInfo7", alertModelList.get(position).getAssetInfo7());
        intent.putExtra("assetInfo8", alertModelList.get(position).getAssetInfo8());
        startActivity(intent);
        // The slide animation replaces the default transition into Track.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Orders alerts by name with String.compareTo, used when "Name" is the sort choice.
     */
    public class SortByName implements Comparator<AlertModel> {
        @Override
        public int compare(AlertModel lhs, AlertModel rhs) {
            // The comparison is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
            // letters have lower code points; a null name throws NullPointerException.
            return lhs.getAlertName().compareTo(rhs.getAlertName());
        }
    }


    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            // Close the search on the first back button press.
            searchView.closeSearch();
        } else {
            // Exit activity on the second back button press.
            super.onBackPressed();
            // The exit animation must be set right after finishing to replace the default one.
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner at once; no data is fetched again.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Waits for the alert types, since their spinner position picks the type filter; each
        // submit refilters from the full alertList.
        if (alertTypeList.size() > 0)
            setFilter(query, alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName(), severityTypeList.get(severityTypeSpinner.getSelectedItemPosition()).getId(), sortByModel.get(sortBySpinner.getSelectedItemPosition()).getName());
        return false;

    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Refilters on every keystroke, so clearing the box brings back every row that passes the
        // spinners.
        if (alertTypeList.size() > 0)
            setFilter(query, alertTypeList.get(alertTypeSpinner.getSelectedItemPosition()).getName(), severityTypeList.get(severityTypeSpinner.getSelectedItemPosition()).getId(), sortByModel.get(sortBySpinner.getSelectedItemPosition()).getName());
        return false;
    }

}
