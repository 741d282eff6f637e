// Stand-in for Google Maps' GoogleMap (Google Play services), a renderer that is not rebuilt here.
// Each added marker is a plain view showing its icon, in a column; tapping it goes to the
// marker-click listener. An info window is the adapter's contents view laid over the column,
// and tapping it goes to the info-window-click listener. Positions and the camera are not drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    final FrameLayout view;
    private final LinearLayout markers;
    private View infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(Context context) {
        view = new FrameLayout(context);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        view.addView(markers);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * This is empty in this stub, unlike Google Maps, which animates the camera.
     */
    public void animateCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(view.getContext());
        icon.setImageResource(options.getIcon().resourceId);
        final Marker marker = new Marker(this);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned boolean is ignored; in Google Maps, false also shows the info
                // window.
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        markers.addView(icon);
        return marker;
    }

    public void showInfoWindow(final Marker marker) {
        view.removeView(infoWindow);
        // Only getInfoContents is used here; Google Maps first asks getInfoWindow and falls back
        // to getInfoContents when that returns null.
        infoWindow = infoWindowAdapter.getInfoContents(marker);
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(infoWindow);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
