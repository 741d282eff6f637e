// Stand-in for Google Maps' Marker (Google Play services).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps only a title and hands showInfoWindow to its map, unlike Google Maps' Marker, which also
 * carries position and other state.
 */
public final class Marker {
    private final GoogleMap map;
    private String title;

    public Marker(GoogleMap map) {
        this.map = map;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
