/*
 * Shows the user's alert settings as a searchable list. Once the view exists, a GET request built
 * from the stored auth key fetches the settings. OnMyResponse then refills the list that was
 * passed to the RecyclerView adapter. The search field in the options menu filters that list by
 * alert name on every keystroke and hands the result to the adapter. A package-wide static flag
 * makes onResume reload the list when it has been set after the last load began.
 */
package com.prilelin.iris3.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.ViewAlertSettingsAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.model.AlertSettingsModel;
import com.prilelin.iris3.support.MyCustomTextView;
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
 * Acts as its own Volley response listener, so the request started in callGetAlertSettings reports
 * back through OnMyResponse or OnError on this same instance.
 */
public class ViewAlert extends Fragment implements Api.ServerResponseListener{
    private RecyclerView recyclerView;
    private ViewAlertSettingsAdapter mAdapter;
    private MyCustomTextView emptyTextView;
    private PrefManager prefManager;
    private List<AlertSettingsModel> alertSettingsList;
    /**
     * Static and package-visible, so it outlives any one instance of the fragment. It is cleared
     * at the start of each request, so onResume reloads only if something set it to true after the
     * last load began.
     */
    static boolean isAlertUpdated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and no search field appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI();
        // The Handler is created on the main thread, so the delayed load also runs there, about
        // 500 ms after the view exists, and it uses an empty asset id.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                callGetAlertSettings("");
            }
        }, 500);
    }

    /**
     * Must run after the view exists, because it looks up children through getView(), which is
     * already set inside onViewCreated. It also creates the list given to the adapter, which
     * OnMyResponse later refills in place.
     */
    private void initializeUI() {
        prefManager = new PrefManager(getActivity());
        alertSettingsList = new ArrayList<>();

        // The save button belongs to the host activity's layout, not this fragment's, and it is
        // hidden while this list is shown.
        Button btnSave = getActivity().findViewById(R.id.btn_save);
        btnSave.setVisibility(View.GONE);

        recyclerView = getView().findViewById(R.id.my_recycler_view);
        emptyTextView = getView().findViewById(R.id.tv_no_data);

        mAdapter = new ViewAlertSettingsAdapter(getActivity(), alertSettingsList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void callGetAlertSettings(String assetId) {
        // Cleared before sending so that a later onResume does not reload again unless the flag is
        // set anew.
        isAlertUpdated = false;
        ApiService apiService = new ApiService(getActivity());
        String getGroupType = UrlGenerator.getAlertSettings(prefManager.getUserAuthKey(), assetId);

        apiService.makeRequest("GroupType", Request.Method.GET, getGroupType, null, "not cache", this);
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        // Expects an object under KEY_RESPONSE holding a status and a message. With status 1 the
        // KEY_ALERT_CFG array is read, and each entry becomes one model that also carries the name
        // and id of its nested alert type.
        try {
            // The list is emptied before parsing, and the adapter is notified on every outcome.
            alertSettingsList.clear();
            JSONObject responseObj = serverResponse.getJsonResponse();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);

            if (status == 1) {
                JSONArray alertJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_ALERT_CFG);
                for (int i = 0; i < alertJSONArray.length(); i++) {
                    JSONObject alertJSONObj = alertJSONArray.getJSONObject(i);

                    AlertSettingsModel alertSettingsModel = new AlertSettingsModel();
                    alertSettingsModel.setAlertId(alertJSONObj.getString(AppConstant.KEY_ID));
                    alertSettingsModel.setAlertName(alertJSONObj.getString(AppConstant.KEY_ALERT_NAME));
                    alertSettingsModel.setMaxVal(alertJSONObj.getString(AppConstant.KEY_MAX_VAL));
                    alertSettingsModel.setMinVal(alertJSONObj.getString(AppConstant.KEY_MIN_VAL));
                    alertSettingsModel.setNotifyFreq(alertJSONObj.getString(AppConstant.KEY_NOTIFY_FREQ));
                    alertSettingsModel.setSeverity(alertJSONObj.getString(AppConstant.KEY_ALERT_SEVERITY));
                    alertSettingsModel.setRadius(alertJSONObj.getString(AppConstant.KEY_ALERT_RADIUS));

                    JSONObject alerttype = alertJSONObj.getJSONObject(AppConstant.KEY_ALERT_TYPE);
                    alertSettingsModel.setAlertTypeName(alerttype.getString(AppConstant.KEY_NAME));
                    alertSettingsModel.setAlertTypeId(alerttype.getString(AppConstant.KEY_ID));
                    alertSettingsList.add(alertSettingsModel);
                }
                // Shows entries in the opposite of the server's order: a reply of [A, B, C] is
                // listed as C, B, A.
                Collections.reverse(alertSettingsList);
                mAdapter.notifyDataSetChanged();
                displayEmptyView(alertSettingsList);
            } else {
                // Any other status leaves the list empty, shows the empty view and passes the
                // server's message to Utils.showAlert.
                mAdapter.notifyDataSetChanged();
                displayEmptyView(alertSettingsList);
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {
            // A missing or mistyped field stops parsing. Entries read before it stay in the list,
            // unreversed, and are still shown.
            e.printStackTrace();
            mAdapter.notifyDataSetChanged();
            displayEmptyView(alertSettingsList);
            Toast.makeText(getActivity(), "Server Problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A network failure only shows a toast, and the list and empty view keep whatever they showed
     * before.
     */
    @Override
    public void OnError(VolleyError volleyError) {
        Toast.makeText(getActivity(), "Server Problem", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the no-data text exactly when the given list has no entries and hides it otherwise.
     */
    public void displayEmptyView(List<AlertSettingsModel> alertSettingsList) {
        if (alertSettingsList.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // getSystemService may return null; the search field then has no searchable configuration
        // but still filters through the listener.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));
        // Keeps the search field expanded in the menu instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        // Both submitting and typing filter the list; returning false leaves SearchView's own
        // handling in place as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setFilter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setFilter(newText);
                return false;
            }
        });
    }

    private void setFilter(String query) {
        try {
            // Any exception from filtering, such as an alert whose name is null, is printed, and
            // the adapter keeps its current items.
            List<AlertSettingsModel> filteredModelList = searchByAlertName(alertSettingsList, query);
            mAdapter.setFilter(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on alert names: the query "Temp" becomes "temp" and keeps
     * "High Temperature". An empty query matches every alert, since every string contains the
     * empty string.
     */
    private List<AlertSettingsModel> searchByAlertName(List<AlertSettingsModel> models, String query) throws Exception {
        final String s = query.toLowerCase();
        final List<AlertSettingsModel> filteredModelList = new ArrayList<>();
        for (AlertSettingsModel model : models) {
            final String assetName = model.getAlertName().toLowerCase();
            if (assetName.contains(s)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * The first load comes from onViewCreated. Returning to this screen reloads only when the
     * static flag was set after the last request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAlertUpdated) {
            callGetAlertSettings("");
        }
    }
}
