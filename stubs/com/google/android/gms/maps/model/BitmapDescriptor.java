// Stand-in for Google Maps' BitmapDescriptor (Google Play services): a marker icon's drawable.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
