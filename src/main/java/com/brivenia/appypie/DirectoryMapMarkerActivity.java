/*
 * Shows a directory's entries as markers on a Google map and hands a tapped entry back to the web
 * view. onCreate splits one "%%%"-delimited intent extra into four aligned lists: latitudes,
 * longitudes, addresses and indexes. It builds one ShowMapMarker per kept entry and, when the
 * current coordinates parse, one more for the current position at position totalMarkerSize.
 * setUpMap waits for the map asynchronously, then plotMarkers draws the list. Clicking an info
 * window matches the marker title against the decoded addresses and calls a JavaScript function in
 * HomeActivity's web view with that entry's index string and the source screen.
 */
package com.brivenia.appypie;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brivenia.appypie.customView.AppCompactView;
import com.brivenia.appypie.utils.ShowMapMarker;
import com.brivenia.appypie.utils.StaticData;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DirectoryMapMarkerActivity extends AppCompactView {

    private GoogleMap mMap;
    /**
     * Links each marker placed by plotMarkers to its ShowMapMarker, so the info window adapter can
     * find the label for a tapped marker.
     */
    private HashMap<Marker, ShowMapMarker> mMarkersHashMap;
    private ArrayList<ShowMapMarker> mShowMapMarkersArray = new ArrayList<ShowMapMarker>();
    private List<String> latList = new ArrayList<String>();
    private List<String> lngList = new ArrayList<String>();
    private List<String> addressList = new ArrayList<String>();
    /**
     * Index strings handed to the JavaScript detail functions; position i matches latList, lngList
     * and addressList. In the no-entries fallback it holds completeAddress instead.
     */
    private List<String> clickedMarkerIndexList = new ArrayList<String>();
    private LatLng latLng;
    private String headerTitle = "";
    /**
     * Count of kept directory entries. It is also the position given to the current-location
     * ShowMapMarker and the bound that tells that marker apart from entries.
     */
    private int totalMarkerSize = 0;
    /**
     * Source screen name, compared in onInfoWindowClick against fixed names to choose which
     * JavaScript function to call.
     */
    private String isFrom = "";
    String currentLat = "";
    String currentLong = "";
    /**
     * Also used as the address of the fallback entry when the latitude field is empty.
     */
    String currentLocation = "";
    /**
     * Reverse-geocoded address of the current position, with a comma after each line; stays ""
     * when the coordinates are missing or geocoding fails.
     */
    String completeAddress = "";

    TextView appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutView(R.layout.activity_map_directory);

        String urlData;

        try {
            urlData = getIntent().getStringExtra("urlData");

            // Fields separated by "%%%": latitudes, longitudes, indexes, addresses, title,
            // current latitude, current longitude, current location, source screen
            // Fields 0 to 4 must be present. A missing one throws, the outer catch swallows it,
            // and the map opens with no directory entries.
            String[] reloadDataArray = urlData.split("%%%");
            // Starts empty so that an empty first field gives zero latitudes; "".split(",") would
            // return one empty element and take the else branch instead.
            String[] mapLatArray = new String[]{};
            if (!reloadDataArray[0].isEmpty()) {
                mapLatArray = reloadDataArray[0].split(",");
            }
            String[] mapLngArray = reloadDataArray[1].split(",");
            String[] indexArray = reloadDataArray[2].split(",");
            String[] mapAddressArray = reloadDataArray[3].split(",");
            headerTitle = reloadDataArray[4];
            // Fields 5 to 8 are optional and assigned in order. If the latitude is non-numeric,
            // isFrom is still set, but completeAddress stays "".
            try {
                currentLat = reloadDataArray[5];
                currentLong = reloadDataArray[6];
                currentLocation = reloadDataArray[7];
                isFrom = reloadDataArray[8];
                completeAddress = getCompleteAddressString(Double.parseDouble(currentLat), Double.parseDouble(currentLong));
            } catch (Exception ex) {
                Log.i("DirectoryMapMarker", "completeAddress Data ERROR: " + ex.toString());
            }
            List<String> latListTemp = Arrays.asList(mapLatArray);
            List<String> lngListTemp = Arrays.asList(mapLngArray);
            List<String> addressListTemp = Arrays.asList(mapAddressArray);
            List<String> clickedMarkerIndexListTemp = Arrays.asList(indexArray);

            // With no directory latitudes, a single entry at the current position stands in, using
            // currentLocation as its address and the geocoded address in place of an index.
            if (latListTemp.size() == 0) {
                String lat = currentLat;
                String lng = currentLong;

                if (lat != null && lng != null && !lat.isEmpty() && !lng.isEmpty() && StaticData.isNumeric(lat) && StaticData.isNumeric(lng)) {

                    latList.add(lat);
                    lngList.add(lng);
                    addressList.add(currentLocation);
                    clickedMarkerIndexList.add(completeAddress);

                }
            } else {
                // An entry is kept only when both its coordinates are non-empty and numeric. Its
                // address and index are taken from the same position i, so latList, lngList,
                // addressList and clickedMarkerIndexList stay aligned. If the address or index
                // field is shorter, get(i) throws and the entries added so far are kept.
                for (int i = 0; i < latListTemp.size(); i++) {
                    String lat = null;
                    String lng = null;
                    if (i < latListTemp.size())
                        if (latListTemp.get(i) == null) {
                            lat = "";
                        } else {
                            lat = latListTemp.get(i);
                        }

                    // When there are fewer longitudes than latitudes, lng stays null and that
                    // entry is dropped.
                    if (i < lngListTemp.size())
                        if (lngListTemp.get(i) == null) {
                            lng = "";
                        } else {
                            lng = lngListTemp.get(i);
                        }

                    if (lat != null && lng != null && !lat.isEmpty() && !lng.isEmpty() && StaticData.isNumeric(lat) && StaticData.isNumeric(lng)) {
                        latList.add(lat);
                        lngList.add(lng);
                        addressList.add(addressListTemp.get(i));
                        clickedMarkerIndexList.add(clickedMarkerIndexListTemp.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mMarkersHashMap = new HashMap<Marker, ShowMapMarker>();
        mMarkersHashMap.clear();
        mShowMapMarkersArray.clear();

        // Taken before the current-position marker is appended, so it counts only entries.
        // Example: three kept entries give totalMarkerSize 3, entry positions 0 to 2 and position
        // 3 for the current location.
        totalMarkerSize = latList.size();

        for (int i = 0; i < latList.size(); i++) {
            try {
                // Addresses arrive URL-encoded, e.g. "Main%20St" decodes to "Main St"; plotMarkers
                // decodes the same string for the title. An entry whose address fails to decode or
                // whose coordinate fails to parse is skipped.
                String value = URLDecoder.decode(addressList.get(i), "UTF-8");
                mShowMapMarkersArray.add(new ShowMapMarker(value,
                        "currentlocation_icon",
                        Double.parseDouble(latList.get(i)),
                        Double.parseDouble(lngList.get(i)), i));
            } catch (Exception ex) {
            }
        }
        // Appended last. If currentLat or currentLong is empty or non-numeric, parseDouble throws
        // and no current-position marker is added.
        try {
            mShowMapMarkersArray.add(new ShowMapMarker(completeAddress,
                    "currentlocation_icon",
                    Double.parseDouble(currentLat),
                    Double.parseDouble(currentLong),
                    totalMarkerSize));
        } catch (Exception ex) {
        }
        // Relies on headerTitle, which is set while parsing the extra above.
        configActionBar();
        // Runs after mShowMapMarkersArray is complete, because onMapReady plots that list.
        setUpMap();
    }

    private void configActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        // An empty title field falls back to the app name.
        if (headerTitle.equalsIgnoreCase(""))
            setTitle(StaticData.getAppName(this));
        else {
            setTitle(headerTitle);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default transition with a slide to the right after finishing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        // The first header icon acts as the back button.
        onBackPressed();
    }


    /**
     * Returning null from getInfoWindow keeps the default window frame, so getInfoContents
     * supplies only the inner view: a TextView showing the ShowMapMarker's label.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {

            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);

            // Finds the ShowMapMarker that plotMarkers registered for this marker.
            ShowMapMarker mapMarker = mMarkersHashMap.get(marker);

            TextView markerLabel = v.findViewById(R.id.tv_label);

            markerLabel.setText(mapMarker.getmLabel());

            return v;
        }
    }

    /**
     * Adds one map marker per ShowMapMarker, in list order. The first totalMarkerSize markers get
     * the directory icon and a title decoded from addressList at the same count. Any later marker,
     * which is the current position, gets mapicon_current and completeAddress as its title.
     * Nothing is drawn while mMap is null.
     */
    private void plotMarkers(ArrayList<ShowMapMarker> markers) {
        if (mMap != null) {
            int countValue = 0;
            if (markers.size() > 0) {
                for (ShowMapMarker mapMarker : markers) {
                    try {

                        String value;
                        if (countValue < totalMarkerSize) {
                            value = URLDecoder.decode(addressList.get(countValue), "UTF-8");
                            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mapMarker.getmLatitude(), mapMarker.getmLongitude()));
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.currentlocation_icon));
                            Marker currentMarker = mMap.addMarker(markerOption);
                            mMarkersHashMap.put(currentMarker, mapMarker);
                            // onInfoWindowClick compares this title with the decoded addresses to
                            // find the entry.
                            currentMarker.setTitle(value);
                            // Set again for every marker; each call replaces the adapter with an
                            // equivalent one.
                            mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                            countValue++;
                        } else {
                            value = completeAddress;
                            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mapMarker.getmLatitude(), mapMarker.getmLongitude()));
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapicon_current));
                            Marker currentMarker = mMap.addMarker(markerOption);
                            mMarkersHashMap.put(currentMarker, mapMarker);
                            currentMarker.setTitle(value);
                            mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                            countValue++;
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    /**
     * Closes the map without the slide animation that onBackPressed uses.
     */
    public void close(View view) {
        finish();
    }


    /**
     * getMapAsync returns at once. The camera, listeners and markers are all set up later in
     * onMapReady. A missing map fragment throws, and the error is only logged.
     */
    private void setUpMap() {
        try {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    // Both strings must be numeric; the empty defaults left by a short extra make
                    // this false.
                    boolean hasCurrent = StaticData.isNumeric(currentLat) && StaticData.isNumeric(currentLong);
                    if (currentLocation.equalsIgnoreCase("currentLocation") && hasCurrent) {
                        latLng = new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLong));
                    } else if (!latList.isEmpty()) {
                        latLng = new LatLng(Double.parseDouble(latList.get(0)), Double.parseDouble(lngList.get(0)));
                    }
                    // The camera centres on the current position, when it is known, at zoom level
                    // 10; otherwise on the first entry, and with neither it stays where it is.
                    if (hasCurrent) {
                        latLng = new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLong));
                    }
                    CameraUpdate cameraUpdate = latLng == null ? null : CameraUpdateFactory.newLatLngZoom(latLng, 10);

                    if (mMap != null) {
                        if (cameraUpdate != null) mMap.animateCamera(cameraUpdate);

                        // Returning true consumes the click, so the map skips its default handling
                        // of a marker click and only the info window opens.
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                marker.showInfoWindow();
                                return true;
                            }
                        });

                        // Walks positions 0 to totalMarkerSize, comparing the marker title with
                        // each decoded address while ignoring case. Reaching position
                        // totalMarkerSize, past every entry, shows the current-location toast.
                        // Example: with totalMarkerSize 2, tapping the current marker fails at 0
                        // and 1 and toasts at 2. A match sends that entry's data to the web view
                        // and stops the loop.
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                boolean isMatch = false;
                                for (int i = 0; i <= totalMarkerSize; i++) {
                                    try {

                                        if (i == totalMarkerSize) {
                                            Toast.makeText(getApplicationContext(), "We can't redirect. it's your current location", Toast.LENGTH_LONG).show();
                                        } else if (marker.getTitle().equalsIgnoreCase(URLDecoder.decode(addressList.get(i), "UTF-8"))) {
                                            isMatch = true;
                                            // Plain directory screens call
                                            // openDirectoryDetailWithIndex and hyper-local screens
                                            // call openHyperDetailWithIndex. Any other isFrom
                                            // sends nothing but still closes the map.
                                            if (isFrom.equalsIgnoreCase("pageDataList") || isFrom.equalsIgnoreCase("sublistList") || isFrom.equalsIgnoreCase("pageDataListSearch")) {
                                                // Both arguments are escaped because they sit inside
                                                // single-quoted JavaScript literals in the URL.
                                                HomeActivity.cordovaWebView.loadUrl("javascript:openDirectoryDetailWithIndex('" + escapeJsString(clickedMarkerIndexList.get(i)) + "','" + escapeJsString(isFrom) + "');");
                                            } else if (isFrom.equalsIgnoreCase("pageDataListHyperLocal") || isFrom.equalsIgnoreCase("sublistListHyperLocal") || isFrom.equalsIgnoreCase("pageDataListSearchHyperLocal")) {
                                                HomeActivity.cordovaWebView.loadUrl("javascript:openHyperDetailWithIndex('" + escapeJsString(clickedMarkerIndexList.get(i)) + "','" + escapeJsString(isFrom) + "');");
                                            }
                                            finish();
                                            break;
                                        }
                                    } catch (Exception ex) {

                                    }
                                    if (!isMatch) {
                                        finish();
                                    }
                                }


                            }
                        });

                    } else {
                        // mMap was handed over as null, so no camera move or listeners are set.
                        Toast.makeText(getApplicationContext(), "Unable to create Maps", Toast.LENGTH_SHORT).show();
                    }

                    // Runs even when mMap is null; plotMarkers then draws nothing.
                    plotMarkers(mShowMapMarkersArray);
                }
            });
        } catch (Exception ex) {
            Log.e("DirectoryMapMarker", ex.toString());
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
                // Locale.ROOT keeps the hex digits ASCII whatever the default locale is.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reverse-geocodes one coordinate pair using the device locale and joins every address line of
     * the first result, each followed by a comma: two lines give "line1,line2,". Any exception,
     * including a geocoder I/O error or an empty result list, is printed and yields "".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is the last valid index, hence <=. It is -1 when the
                // address has no lines, which leaves the string empty.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }
}
