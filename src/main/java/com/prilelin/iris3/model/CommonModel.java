/*
 * Holds one id/name row with optional extras: a device meid, a group id, a selection flag, an icon
 * resource id and a min/max range pair kept as text. Each setter overwrites its field without
 * checks, and each getter returns it as stored. Callers must therefore parse minRange and maxRange
 * themselves and handle null.
 */
package com.prilelin.iris3.model;

/**
 * A generic id/name row used for spinners, asset lists, alert types and report tabs. Fields stay
 * null (images 0) until set.
 */
public class CommonModel {
    private String id;
    private String name;
    private String meid;
    private String groupId;
    private boolean selected;
    private int images;
    /**
     * Kept as the server's text; nothing here checks that either bound is a number or that
     * minRange is at most maxRange.
     */
    private String minRange;
    private String maxRange;
    private String adcPosition;
    private String spelVariable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Drawable resource id of the row's icon.
     */
    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public String getMinRange() {
        return minRange;
    }

    public void setMinRange(String minRange) {
        this.minRange = minRange;
    }

    public String getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(String maxRange) {
        this.maxRange = maxRange;
    }

    public void setAdcPosition(String adcPosition) {
        this.adcPosition = adcPosition;
    }

    public void setSpelVariable(String spelVariable) {
        this.spelVariable = spelVariable;
    }
}
