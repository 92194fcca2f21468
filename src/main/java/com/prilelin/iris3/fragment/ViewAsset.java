/*
 * Lists the user's assets with a search by name. Once the view exists, a GET request built from
 * the stored auth key fetches the gateways, and OnMyResponse refills the adapter's list from the
 * KEY_GATEWAYS array. Typing in the options-menu search field narrows what the adapter shows by
 * asset name. startCreateAsset opens UpdateAsset for one asset. A package-wide static flag makes
 * onResume fetch again when it was set after the last fetch.
 */
package com.prilelin.iris3.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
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
import com.prilelin.iris3.activity.UpdateAsset;
import com.prilelin.iris3.adapter.ViewAssetSettingsAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.model.CommonModel;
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
 * Receives its own request results through OnMyResponse and OnError, since it passes itself as the
 * listener.
 */
public class ViewAsset extends Fragment implements Api.ServerResponseListener {
    private RecyclerView recyclerView;
    private ViewAssetSettingsAdapter mAdapter;
    private MyCustomTextView emptyTextView;
    private PrefManager prefManager;
    private List<CommonModel> assetList;
    /**
     * Shared by all instances and visible to the package. It is reset at the start of every fetch,
     * so it records only changes signalled after that fetch began.
     */
    static boolean isAssetUpdated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu, and so the search field, to be used.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_asset, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI();
        // Delays the first fetch by 500 ms on the main-thread Handler, passing an empty group id.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Once the view is gone (the screen was left), nothing runs.
                if (getView() == null)
                    return;
                callGetAssetSettings("");
            }
        }, 500);
    }

    private void callGetAssetSettings(String groupId) {
        // Reset first so that onResume skips reloading until the flag is set again.
        isAssetUpdated = false;
        ApiService apiService = new ApiService(getActivity());
        // The third argument of getGateway is always empty here, and each call in this class
        // passes an empty group id.
        apiService.makeRequest("GroupType", Request.Method.GET, UrlGenerator.getGateway(prefManager.getUserAuthKey(), groupId, ""), null, "not cache", this);
    }

    /**
     * Needs getView(), which is already set when called from onViewCreated. The list created here
     * is the one handed to the adapter and refilled by OnMyResponse.
     */
    private void initializeUI() {
        prefManager = new PrefManager(getActivity());
        assetList = new ArrayList<>();

        // Hides the activity's save button, which is not part of this fragment's layout.
        Button btnSave = getActivity().findViewById(R.id.btn_save);
        btnSave.setVisibility(View.GONE);

        recyclerView = getView().findViewById(R.id.my_recycler_view);
        emptyTextView = getView().findViewById(R.id.tv_no_data);

        mAdapter = new ViewAssetSettingsAdapter(getActivity(), assetList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        // Status 1 reads the KEY_GATEWAYS array into models holding the id, the name, the KEY_IMEI
        // value and the asset group id. Any other status shows the server's message through
        // Utils.showAlert over an empty list.
        try {
            // The list is emptied first, and the adapter is refreshed on every outcome.
            assetList.clear();
            JSONObject responseObj = serverResponse.getJsonResponse();
            JSONObject responseInnerJSONObj = responseObj.getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            if (status == 1) {
                JSONArray getGatewayJSONArray = responseInnerJSONObj.getJSONArray(AppConstant.KEY_GATEWAYS);
                for (int i = 0; i < getGatewayJSONArray.length(); i++) {
                    JSONObject assetJSONObj = getGatewayJSONArray.getJSONObject(i);

                    CommonModel commonModel = new CommonModel();
                    commonModel.setId(assetJSONObj.getString(AppConstant.KEY_ID));
                    commonModel.setName(assetJSONObj.getString(AppConstant.KEY_NAME));
                    commonModel.setMeid(assetJSONObj.getString(AppConstant.KEY_IMEI));
                    commonModel.setGroupId(assetJSONObj.getString(AppConstant.KEY_ASSET_GROUP_ID));
                    assetList.add(commonModel);
                }
                // Reverses the server's order, so a reply listing gateways 1, 2, 3 is shown as 3,
                // 2, 1.
                Collections.reverse(assetList);

                mAdapter.notifyDataSetChanged();
                displayEmptyView(assetList);
            } else {
                mAdapter.notifyDataSetChanged();
                displayEmptyView(assetList);
                Utils.showAlert(getActivity(), message);
            }
        } catch (JSONException e) {
            // On a JSON error, assets parsed before the bad entry remain in server order, because
            // the reverse was skipped, and a toast reports the problem.
            e.printStackTrace();
            mAdapter.notifyDataSetChanged();
            displayEmptyView(assetList);
            Toast.makeText(getActivity(), "Server Problem", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list is left as it was; only a toast is shown.
     */
    @Override
    public void OnError(VolleyError volleyError) {
        Toast.makeText(getActivity(), "Server Problem", Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the no-data text visible when the list is empty and hides it when it holds at least
     * one asset.
     */
    public void displayEmptyView(List<CommonModel> assetSettingsList) {
        if (assetSettingsList.size() == 0) {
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
        // Without a SearchManager the searchable info is not set, but typed text still filters
        // through the listener.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTypeface(FontCache.getInstance().getFont(FontCache.Font.REGULAR));
        // Shows the search field open rather than as an icon.
        searchView.setIconifiedByDefault(false);
        // Filters on each keystroke and on submit; returning false lets SearchView also perform
        // its default handling.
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
        // If filtering throws, for example on an asset whose name is null, the trace is printed
        // and the adapter is not updated.
        try {
            List<CommonModel> filteredModelList = searchByAssetName(assetList, query);
            mAdapter.setFilter(filteredModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lower-cases both sides and keeps assets whose name contains the query: "pump" keeps "Main
     * Pump 2" but not "Valve". An empty query keeps all assets.
     */
    private List<CommonModel> searchByAssetName(List<CommonModel> models, String query) throws Exception {
        final String s = query.toLowerCase();
        final List<CommonModel> filteredModelList = new ArrayList<>();
        for (CommonModel model : models) {
            final String assetName = model.getName().toLowerCase();
            if (assetName.contains(s)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Opens UpdateAsset with the asset and group ids as the extras "assetId" and "groupId", and
     * applies the slide animations to the transition.
     */
    public void startCreateAsset(String assetId,String groupId) {
        Log.i("assetId_view", assetId);
        Intent intent = new Intent(getActivity(), UpdateAsset.class);
        intent.putExtra("assetId", assetId);
        intent.putExtra("groupId", groupId);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * After the first fetch from onViewCreated, returning here fetches again only when the static
     * flag has been set in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAssetUpdated) {
            callGetAssetSettings("");
        }
    }
}
