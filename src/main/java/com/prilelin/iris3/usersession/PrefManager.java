/*
 * Wraps one private SharedPreferences file named by PREF_NAME, which holds login state, user and
 * company details, view flags and asset values. Each setter puts one key through the shared editor
 * and commits at once. Each getter reads straight from the preferences and returns null or false
 * when the key is absent. Instances built from any Context open the same file, so a value written
 * through one is visible through another. clearSession removes every key, including those named by
 * AppConstant.
 */
package com.prilelin.iris3.usersession;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilelin.iris3.constant.AppConstant;

/**
 * This class keeps the user information in Preferences
 *
 */
public class PrefManager {
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "Nimble";


    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    /**
     * These strings are the keys stored on disk, so renaming one leaves data saved under the old
     * key unread.
     */
    private static final String KEY_IS_DASHBOARD_VIEW = "isDashboardIn";
    private static final String KEY_IS_WIRELESS_VIEW = "isWirelessIn";
    private static final String KEY_IS_MAP_VIEW = "isMapViewIn";
    /**
     * Each key is always used with one type; getString on a key that holds a boolean would throw
     * ClassCastException.
     */
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_AUTH_KEY = "auth_key";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_GROUP_TYPE_ID = "group_id";
    private static final String KEY_TEMPERATURE_UNIT = "temp_unit";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_ASSET_LAT_LNG = "latLng";
    private static final String KEY_ASSET_ID = "Assetid";

    /**
     * One editor per instance, reused by every setter; each commit writes whatever edits are
     * pending on it.
     */
    SharedPreferences.Editor editor;

    // Shared pref
    SharedPreferences pref;

    public PrefManager(Context context) {
        this._context = context;
        // MODE_PRIVATE limits the file to this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);
        // commit writes synchronously and returns a success flag, which is ignored here; the same
        // holds for every setter below.
        editor.commit();
    }

    public String getUserId() {
        // null until a user id is stored, and again after clearSession.
        return pref.getString(KEY_USER_ID, null);
    }

    public void setUserAuthKey(String userAuthKey) {
        editor.putString(KEY_USER_AUTH_KEY, userAuthKey);
        editor.commit();
    }

    public String getUserAuthKey() {
        return pref.getString(KEY_USER_AUTH_KEY, null);
    }

    public void setUserName(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, null);
    }

    public void setUserRole(String userRole) {
        editor.putString(KEY_USER_ROLE, userRole);
        editor.commit();
    }

    public String getGroupTypeId() {
        return pref.getString(KEY_GROUP_TYPE_ID, null);
    }

    public void setGroupTypeId(String groupTypeId) {
        editor.putString(KEY_GROUP_TYPE_ID, groupTypeId);
        editor.commit();
    }

    public String getTempUnit() {
        return pref.getString(KEY_TEMPERATURE_UNIT, null);
    }

    public void setTempUnit(String tempUnit) {
        editor.putString(KEY_TEMPERATURE_UNIT, tempUnit);
        editor.commit();
    }

    public String getCompanyName() {
        return pref.getString(KEY_COMPANY_NAME, null);
    }

    public void setCompanyName(String companyName) {
        editor.putString(KEY_COMPANY_NAME, companyName);
        editor.commit();
    }

    public String getUserRole() {
        return pref.getString(KEY_USER_ROLE, null);
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install or a cleared session reads as logged out.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean value) {
        editor.putBoolean(KEY_IS_LOGGED_IN, value);
        editor.commit();
    }

    public boolean isDashboardView() {
        return pref.getBoolean(KEY_IS_DASHBOARD_VIEW, false);
    }

    public void setIsDashboardView(boolean value) {
        editor.putBoolean(KEY_IS_DASHBOARD_VIEW, value);
        editor.commit();
    }

    public boolean isWirelessView() {
        return pref.getBoolean(KEY_IS_WIRELESS_VIEW, false);
    }

    public void setIsWirelessView(boolean value) {
        editor.putBoolean(KEY_IS_WIRELESS_VIEW, value);
        editor.commit();
    }

    public boolean isMapView() {
        return pref.getBoolean(KEY_IS_MAP_VIEW, false);
    }

    public void setIsMapView(boolean value) {
        editor.putBoolean(KEY_IS_MAP_VIEW, value);
        editor.commit();
    }

    public String getReportEnable() {
        // The key is AppConstant.KEY_REPORT_ENABLE, and the value is stored as a String rather
        // than a boolean; it is null when unset.
        return pref.getString(AppConstant.KEY_REPORT_ENABLE, null);
    }

    public void setReportEnable(String reportEnable) {
        editor.putString(AppConstant.KEY_REPORT_ENABLE, reportEnable);
        editor.commit();
    }

    public String getAlertEnable() {
        return pref.getString(AppConstant.KEY_ALERT_ENABLE, null);
    }

    public void setAlertEnable(String alertEnable) {
        editor.putString(AppConstant.KEY_ALERT_ENABLE, alertEnable);
        editor.commit();
    }

    public String getSensorEnable() {
        return pref.getString(AppConstant.KEY_SENSOR_ENABLE, null);
    }

    public void setSensorEnable(String sensorEnable) {
        editor.putString(AppConstant.KEY_SENSOR_ENABLE, sensorEnable);
        editor.commit();
    }

    public String getKeyAssetLatLng() {
        return pref.getString(KEY_ASSET_LAT_LNG, null);
    }

    public void setKeyAssetLatLng(String keyAssetLatLng) {
        editor.putString(KEY_ASSET_LAT_LNG, keyAssetLatLng);
        editor.commit();
    }

    public String getKeyAssetId() {
        return pref.getString(KEY_ASSET_ID, null);
    }

    public void setKeyAssetId(String keyAssetId) {
        editor.putString(KEY_ASSET_ID, keyAssetId);
        editor.commit();
    }

    /**
     * Clear session details
     */
    public void clearSession() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear marks every key in the file for removal, including ones not named here. commit
        // applies that, so each getter then returns its default.
        editor.commit();
    }

}
