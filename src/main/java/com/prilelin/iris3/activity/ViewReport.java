/*
 * Reads the asset and date from the intent extras, then sets up a vertical report list and a
 * horizontal strip of two report tabs. Each public request method records its tag in currentReport
 * and sends a GET with that tag for the span from midnight of date's day up to date. OnMyResponse
 * drops any reply whose tag differs from currentReport. It then refills the one reportList behind
 * the adapter and shows or hides the no-report text. Errors empty the list and show a retry
 * message.
 */
package com.prilelin.iris3.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.prilelin.iris3.R;
import com.prilelin.iris3.adapter.ReportAdapter;
import com.prilelin.iris3.adapter.ReportTypeAdapter;
import com.prilelin.iris3.api.Api;
import com.prilelin.iris3.api.ApiService;
import com.prilelin.iris3.api.ServerResponse;
import com.prilelin.iris3.base.ToolBarBaseActivity;
import com.prilelin.iris3.constant.AppConstant;
import com.prilelin.iris3.model.CommonModel;
import com.prilelin.iris3.model.ReportModel;
import com.prilelin.iris3.usersession.PrefManager;
import com.prilelin.iris3.utils.UrlGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports of one asset for the day of its last report, up to that time: the "Event" tab shows the
 * gateway reports and the "Temperature" tab the node reports.
 */
public class ViewReport extends ToolBarBaseActivity implements Api.ServerResponseListener {

    private static final String TAG_GATEWAY_REPORT = "GatewayReport";
    private static final String TAG_NODE_REPORT = "NodeReport";

    private PrefManager prefManager;
    /**
     * date must come from the extras before any report is requested, since getPreviousDate splits
     * it and both requests encode it.
     */
    private String date, groupId, groupName, assetName;
    private RecyclerView mReportTypeRecyclerView;
    private TextView mNoReportTextView;
    /**
     * This is the list handed to ReportAdapter; replies clear and refill this same instance and
     * then call notifyDataSetChanged.
     */
    private List<ReportModel> reportList = new ArrayList<>();
    private ReportAdapter mReportAdapter;
    /**
     * Tag of the report last asked for. A reply with another tag belongs to a tab no longer shown.
     */
    private String currentReport = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Report");
        getBundleValues();
        initializeUI();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_report;
    }

    private void getBundleValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = bundle.getString("date");
            groupId = bundle.getString("groupId");
            groupName = bundle.getString("groupName");
            assetName = bundle.getString("assetName");
        }
    }

    private void initializeUI() {
        prefManager = new PrefManager(this);
        mNoReportTextView = findViewById(R.id.tv_no_report);
        TextView assetNameTextView = findViewById(R.id.tv_report_asset_name);
        // A null or empty group name shows the asset name alone, e.g. "Pump" instead of "Pump
        // (North)".
        if (groupName != null && !groupName.isEmpty()) {
            assetNameTextView.setText(assetName + " (" + groupName + ")");
        } else {
            assetNameTextView.setText(assetName);
        }

        RecyclerView reportRecyclerView = findViewById(R.id.report_recycler_view);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mReportAdapter = new ReportAdapter(this, reportList);
        reportRecyclerView.setAdapter(mReportAdapter);

        // Tab order matters: "Event" is at index 0 and "Temperature" at index 1.
        List<CommonModel> reportTypes = new ArrayList<>();
        CommonModel event = new CommonModel();
        event.setName("Event");
        event.setImages(R.drawable.report_event);
        reportTypes.add(event);
        CommonModel temperature = new CommonModel();
        temperature.setName("Temperature");
        temperature.setImages(R.drawable.report_temperature);
        reportTypes.add(temperature);

        mReportTypeRecyclerView = findViewById(R.id.report_type_recycler_view);
        mReportTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int width = getResources().getDisplayMetrics().widthPixels;
        // Binding the selected first tab opens the event report.
        mReportTypeRecyclerView.setAdapter(new ReportTypeAdapter(this, reportTypes, width) {
            @Override
            public void snapViewToCenter(View view) {
                // Scrolls the strip by the distance between the tab's centre and the strip's.
                int offset = view.getLeft() + view.getWidth() / 2 - mReportTypeRecyclerView.getWidth() / 2;
                mReportTypeRecyclerView.smoothScrollBy(offset, 0);
            }
        });
    }

    /**
     * Requests the gateway reports ("Event" tab).
     */
    public void showEventReport() {
        // Set before the request is sent, so a late node reply from the previous tab fails the tag
        // check and is dropped.
        currentReport = TAG_GATEWAY_REPORT;
        new ApiService(this).makeRequest(TAG_GATEWAY_REPORT, Request.Method.GET,
                UrlGenerator.getGatewayReport(prefManager.getUserAuthKey(), groupId, encode(date), encode(getPreviousDate())),
                null, "not cache", this);
    }

    /**
     * Requests the node reports ("Temperature" tab).
     */
    public void showTemperatureEvent() {
        currentReport = TAG_NODE_REPORT;
        new ApiService(this).makeRequest(TAG_NODE_REPORT, Request.Method.GET,
                UrlGenerator.getNodeReport(prefManager.getUserAuthKey(), groupId, "", encode(date), encode(getPreviousDate())),
                null, "not cache", this);
    }

    /**
     * The start of the report period: the same day as date, at 00:00:00.
     */
    private String getPreviousDate() {
        // Everything after the first space is dropped, so "<day> <time>" becomes "<day> 00:00:00".
        return date.split(" ")[0] + " 00:00:00";
    }

    /**
     * The dates hold a space, so they are URL-encoded.
     */
    private String encode(String value) {
        try {
            // URLEncoder writes a space as "+" and a colon as "%3A", so "<day> 10:00:00" goes out
            // as "<day>+10%3A00%3A00".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so in practice the raw value is never
            // returned here.
            return value;
        }
    }

    @Override
    public void OnMyResponse(ServerResponse serverResponse) {
        // The tag given to makeRequest comes back with the reply; it tells which report answered.
        String urlType = serverResponse.getApi();
        if (!currentReport.equals(urlType))
            return;
        try {
            JSONObject responseInnerJSONObj = serverResponse.getJsonResponse().getJSONObject(AppConstant.KEY_RESPONSE);
            int status = responseInnerJSONObj.getInt(AppConstant.KEY_STATUS);
            String message = responseInnerJSONObj.getString(AppConstant.KEY_MESSAGE);
            // Cleared on every reply, so repeated requests for the same tab do not pile up rows.
            reportList.clear();
            if (status == 1) {
                // The array key depends on which report replied: the gateway key for "Event" and
                // the node key for "Temperature".
                JSONArray reportJSONArray = responseInnerJSONObj.getJSONArray(TAG_GATEWAY_REPORT.equals(urlType)
                        ? AppConstant.KEY_GET_GATEWAY_REPORT : AppConstant.KEY_GET_NODE_REPORT);
                for (int i = 0; i < reportJSONArray.length(); i++) {
                    JSONObject reportJSONObj = reportJSONArray.getJSONObject(i);
                    ReportModel reportModel = new ReportModel();
                    // Each row must carry all four keys; getString throws on a missing one, and
                    // the catch below ends the parse.
                    reportModel.setDateTime(reportJSONObj.getString(AppConstant.KEY_DATA_TIME));
                    reportModel.setTemperature(reportJSONObj.getString(AppConstant.KEY_TEMPERATURE));
                    reportModel.setEventId(reportJSONObj.getString(AppConstant.KEY_EVEN_ID));
                    reportModel.setBattery(reportJSONObj.getString(AppConstant.KEY_BATTERY));
                    reportList.add(reportModel);
                }
                // A successful status with an empty array still counts as "no report" for the
                // user.
                if (reportList.isEmpty()) {
                    showNoReport("No report found!");
                } else {
                    mNoReportTextView.setVisibility(View.GONE);
                }
            } else {
                // On a failed status the server's own message is shown over the empty list.
                showNoReport(message);
            }
            // Reached on both success and failure, so the rows removed by clear() disappear as
            // well.
            mReportAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnError(VolleyError error) {
        // The error is not checked against currentReport, so any failed request empties whatever
        // tab is shown.
        reportList.clear();
        mReportAdapter.notifyDataSetChanged();
        showNoReport("Please try after sometime!");
    }

    private void showNoReport(String message) {
        mNoReportTextView.setText(message);
        mNoReportTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide animation after the default back handling has finished this screen.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
