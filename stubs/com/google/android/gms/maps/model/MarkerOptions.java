// Stand-in for Google Maps' MarkerOptions (Google Play services): the stand-in map shows the icon only.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private BitmapDescriptor icon;

    /**
     * Discards the position; Google Maps keeps it for the marker.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
