package com.prilelin.iris3.model;

/**
 * Element type of AssetOrAlertInstance's alert type list. Nothing fills that list; alert types are
 * kept as CommonModel.
 */
public class AlertTypeModel {
}
