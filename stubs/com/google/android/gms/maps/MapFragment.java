// Stand-in for Google Maps' MapFragment (Google Play services), which no registry here serves:
// its view is a plain GoogleMap stand-in that lists the markers instead of drawing a map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, with null before onCreateView; Google Maps passes a non-null map.
        callback.onMapReady(map);
    }
}
