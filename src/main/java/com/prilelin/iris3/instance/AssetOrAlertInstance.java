/*
 * Holds one process-wide set of lists of assets, alerts, groups, alert types and selected assets,
 * so code that fills them and code that reads them share the same objects. getInstance creates the
 * only instance on its first call and returns that same instance afterwards. Each getter hands
 * back the live list, so a caller that adds to it changes what every other caller sees.
 */
package com.prilelin.iris3.instance;

import com.prilelin.iris3.model.AlertModel;
import com.prilelin.iris3.model.AlertTypeModel;
import com.prilelin.iris3.model.AssetModel;
import com.prilelin.iris3.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

public class AssetOrAlertInstance {

    /**
     * Each list starts empty rather than null, so the getters return a usable list before any
     * setter has run.
     */
    private List<AssetModel> assetModelList = new ArrayList<>();
    private List<AlertModel> alertModelList = new ArrayList<>();
    private List<CommonModel> groupModelList = new ArrayList<>();
    private List<AlertTypeModel> alertTypeModelList = new ArrayList<>();
    private List<CommonModel> selectAssetModel = new ArrayList<>();

    private static AssetOrAlertInstance mInstance = null;

    private AssetOrAlertInstance() {
    }

    public static AssetOrAlertInstance getInstance() {
        if (mInstance == null) {
            mInstance = new AssetOrAlertInstance();
        }
        return mInstance;
    }

    public List<CommonModel> getSelectAssetModel() {
        return selectAssetModel;
    }

    /**
     * Each setter stores the caller's list reference itself, not a copy, so later changes the
     * caller makes to that list show here too; passing null makes the matching getter return null.
     */
    public void setSelectAssetModel(List<CommonModel> selectAssetModel) {
        this.selectAssetModel = selectAssetModel;
    }

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetList(List<AssetModel> value) {
        this.assetModelList = value;
    }

    public List<AlertModel> getAlertModelList() {
        return alertModelList;
    }

    public void setAlertModelList(List<AlertModel> value) {
        this.alertModelList = value;
    }

    public List<CommonModel> getGroupModelList() {
        return groupModelList;
    }

    public void setGroupModelList(List<CommonModel> groupModelList) {
        this.groupModelList = groupModelList;
    }

    public List<AlertTypeModel> getAlertTypeModelList() {
        return alertTypeModelList;
    }

    public void setAlertTypeModelList(List<AlertTypeModel> alertTypeModelList) {
        this.alertTypeModelList = alertTypeModelList;
    }
}
