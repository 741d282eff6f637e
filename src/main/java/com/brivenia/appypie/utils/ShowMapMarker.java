/*
 * An immutable value object: the constructor stores a label and a latitude and longitude, and the
 * getters return them unchanged.
 */
package com.brivenia.appypie.utils;

/**
 * One map marker's label and position. The icon name and index it is built with are not read:
 * the map screen picks each marker's icon and index itself.
 */
public class ShowMapMarker {
    private final String mLabel;
    private final double mLatitude;
    private final double mLongitude;

    public ShowMapMarker(String label, String icon, double latitude, double longitude, int index) {
        this.mLabel = label;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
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
