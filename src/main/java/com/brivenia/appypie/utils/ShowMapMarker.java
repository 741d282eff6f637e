package com.brivenia.appypie.utils;

/** One map marker: its label, icon name, position and index among the shown entries. */
public class ShowMapMarker {
    private final String mLabel;
    private final String mIcon;
    private final double mLatitude;
    private final double mLongitude;
    private final int mIndex;

    public ShowMapMarker(String label, String icon, double latitude, double longitude, int index) {
        this.mLabel = label;
        this.mIcon = icon;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mIndex = index;
    }

    public String getmLabel() {
        return mLabel;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }
}
