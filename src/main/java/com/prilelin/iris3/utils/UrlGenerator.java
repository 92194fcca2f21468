/*
 * Builds server request URLs from string resources. Each method calls
 * NimbleApplication.getAppString with an endpoint resource and its values. It then calls it again
 * with the base_url resource and that result. Values are passed by position, with empty strings in
 * the positions the caller does not supply. Reordering arguments therefore changes which slot each
 * value reaches.
 */
package com.prilelin.iris3.utils;

import android.net.Uri;

import com.prilelin.iris3.R;
import com.prilelin.iris3.application.NimbleApplication;

public class UrlGenerator {
    /**
     * Returns the resource id, not URL text; every builder passes this id as the resource for the
     * outer getAppString call.
     */
    private static int getBaseUrl() {
        return R.string.base_url;
    }

    //User Details Urls
    public static String userLogin(String username, String password) {
        // Encoded, so characters such as '&', '=' or '+' stay part of the name and password.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.user_login, Uri.encode(username), Uri.encode(password), "", ""));
    }

    /**
     * Unlike userLogin, this builder and those below pass values without Uri.encode, so they reach
     * getAppString exactly as given. deliquencyStatus is the sixth value, after authKey, groupId
     * and three empty strings.
     */
    public static String getAlerts(String authKey, String groupId, String deliquencyStatus) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_alerts, authKey, groupId, "", "", "", deliquencyStatus));
    }

    public static String getCompanyConfig(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.company_config, authKey));
    }

    //Node Gateway Urls

    public static String getGatewayOverview(String authKey, String groupId, String subGroupId) {
        // groupId and subGroupId fill the second and third positions; getNodeOverview uses the
        // same order with its own resource.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.gateway_overview, authKey, groupId, subGroupId));
    }

    public static String getNodeOverview(String authKey, String groupId, String subGroupId) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.node_overview, authKey, groupId, subGroupId));
    }


    // Group creation Urls
    public static String getAllGroups(String authKey) {
        // Only authKey is passed. getCompanyConfig, createAsset, getAssetModel, getAlertType,
        // getCompany, createAlert, getMessageType and getAlertTypeValue have the same one-value
        // shape.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.all_group, authKey));
    }


    public static String getUserGroup(String authKey, String groupId) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.user_group, authKey, groupId));
    }

    // Asset creation Urls
    public static String createAsset(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.create_asset, authKey));
    }

    public static String getAssetGroup(String authKey) {
        // An empty string follows authKey as a second value.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_asset_group, authKey, ""));
    }

    public static String getSubGroup(String authKey, String groupId) {
        // Three values: authKey, groupId, then an empty string.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_sub_group, authKey, groupId, ""));
    }

    public static String getAssetModel(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_asset_model, authKey));
    }

    // Node, Gateway and report Urls
    public static String getNode(String authKey, String groupId) {
        // groupId is the third of six values, and the second and last three are empty; for
        // example, getNode(k, g) passes k, "", g, "", "", "".
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_node, authKey, "", groupId, "", "", ""));
    }

    public static String getGateway(String authKey, String groupId, String gatewayId) {
        // Same six-position order as getNode, with gatewayId added as the fifth value.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_gateway, authKey, "", groupId, "", gatewayId, ""));
    }

    public static String getNodeReport(String authKey, String gatewayId, String nodeId, String date, String previousDate) {
        // previousDate goes second and date third, the reverse of the parameter order, followed by
        // an empty slot, gatewayId and nodeId.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_node_report, authKey, previousDate, date, "", gatewayId, nodeId));
    }

    public static String getGatewayReport(String authKey, String gatewayId, String date, String previousDate) {
        // Same date order as getNodeReport, with five values ending at gatewayId.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_gateway_report, authKey, previousDate, date, "", gatewayId));
    }

    public static String getAlertType(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.alert_type, authKey));
    }

    public static String getGateWaySummary(String authKey, String groupId, String deliquencyStatus, String gatewayID) {
        // gatewayID goes fifth and deliquencyStatus sixth; getSreiGateWaySummary keeps the same
        // status slot but leaves the fifth empty.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.gateway_summary, authKey, groupId, "", "", gatewayID, deliquencyStatus));
    }

    public static String getNodeSummary(String authKey, String groupId, String gatewayID) {
        // Same positions as getGateWaySummary, but the sixth value is empty instead of a status.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.node_summary, authKey, groupId, "", "", gatewayID, ""));

    }

    public static String getCompany(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_company, authKey));
    }

    public static String getContractGroup(String authkey) {
        // authkey followed by two empty values.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.group_contract, authkey, "", ""));
    }

    public static String getSreiGatewayOverview(String authKey, String groupId) {
        // authKey, groupId, then an empty third value; getAlertOverview has the same shape.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.srei_gateway_overview, authKey, groupId, ""));
    }

    public static String getAlertOverview(String authKey, String groupId) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.alert_overview, authKey, groupId, ""));
    }

    public static String sendMessage(String authKey, String gatewayId, String transportType, String message) {
        // All four values are passed in parameter order, so message text is given to getAppString
        // unencoded.
        return NimbleApplication.getAppString(getBaseUrl(),

                NimbleApplication.getAppString(R.string.send_message, authKey, gatewayId, transportType, message));
    }

    public static String getSentMessages(String authKey, String gatewayId, String subGroupId, String groupId) {
        // Values go in parameter order: authKey, gatewayId, subGroupId, then groupId.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.sent_message, authKey, gatewayId, subGroupId, groupId));
    }

    public static String getSreiGateWaySummary(String authKey, String groupId, String deliquencyStatus) {
        // deliquencyStatus is sixth, after groupId and three empty strings, so no gateway id is
        // sent.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.srei_gateway_summary, authKey, groupId, "", "", "", deliquencyStatus));
    }

    public static String createAlert(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.create_alert, authKey));
    }

    public static String getMessageType(String authKey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.message_type, authKey));
    }

    public static String signUp() {
        // The only builder with no values; the sign_up resource is passed to getAppString alone.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.sign_up));
    }

    public static String getAlertSettings(String authKey, String assetId) {
        // assetId is the fourth value, after authKey and two empty strings.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_view_alerts, authKey, "", "", assetId));
    }

    public static String getAlertTypeValue(String authkey) {
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_alert_type_value, authkey));
    }

    public static String getSingleAlertDetails(String authkey, String alertId) {
        // Two values, authkey then alertId.
        return NimbleApplication.getAppString(getBaseUrl(),
                NimbleApplication.getAppString(R.string.get_single_alert_details, authkey, alertId));
    }
}
