// Stand-in for Google Maps' CameraUpdate (Google Play services); the stand-in map has no camera.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
