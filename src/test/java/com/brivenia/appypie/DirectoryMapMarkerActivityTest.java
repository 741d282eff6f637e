/*
 * Drives DirectoryMapMarkerActivity the way the web page does, through HomeActivity's bridge, with
 * a "%%%"-separated urlData string. The map classes in this build show each marker as an icon view
 * in a column and an info window as a view laid over that column. The tests check titles, marker
 * counts, icons, info-window labels and the last URL loaded into the shared web view.
 */
package com.brivenia.appypie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DirectoryMapMarkerActivityTest {
    // Latitudes (the second is a word), longitudes, indexes, addresses, title, current position, source.
    private static final String ENTRIES = "-33.8688,north,-33.85%%%151.2093,151.1,151.215%%%4,5,6"
            + "%%%Town%20Hall,Park,Harbour%20Bridge%%%Shops%%%-33.87%%%151.21%%%Here%%%";

    /** Opens the map as the web page does, through the bridge of a started HomeActivity. */
    private static Activity open(String urlData) {
        // setup runs create, start and resume, so cordovaWebView is set and the bridge's context
        // is a live activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.new CordovaWebViewInterface().openDirectoryMap(urlData);
        // Robolectric records startActivity instead of launching, and the recorded intent is
        // replayed to build the map.
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(DirectoryMapMarkerActivity.class, started).setup().get();
    }

    private static ViewGroup mapView(Activity map) {
        return (ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView();
    }

    private static ImageView marker(Activity map, int index) {
        // Child 0 of the map view is the marker column, in addMarker order; an info window is
        // added after it.
        return (ImageView) ((ViewGroup) mapView(map).getChildAt(0)).getChildAt(index);
    }

    /** Taps a marker, then its info window, and returns the label that window showed. */
    private static String tapInfoWindow(Activity map, int index) {
        marker(map, index).performClick();
        TextView label = (TextView) mapView(map).findViewById(R.id.tv_label);
        String text = label.getText().toString();
        label.performClick();
        return text;
    }

    private static int icon(Activity map, int index) {
        // Gives the drawable resource id that addMarker set on the icon view.
        return shadowOf(marker(map, index).getDrawable()).getCreatedFromResId();
    }

    private static String lastScript() {
        return shadowOf(HomeActivity.cordovaWebView).getLastLoadedUrl();
    }

    @Test
    public void entryInfoWindowOpensItsDetailInTheWebViewAndCloses() {
        Activity map = open(ENTRIES + "pageDataList");

        assertEquals("Shops", map.getTitle().toString());
        assertEquals(3, ((ViewGroup) mapView(map).getChildAt(0)).getChildCount());
        assertEquals(R.drawable.currentlocation_icon, icon(map, 0));
        assertEquals(R.drawable.currentlocation_icon, icon(map, 1));
        // The current position is the last marker and the only one drawn with mapicon_current.
        assertEquals(R.drawable.mapicon_current, icon(map, 2));

        assertEquals("Harbour Bridge", tapInfoWindow(map, 1));
        // The script carries the entry's own index, 6, rather than its marker position, 1, and
        // then the source.
        assertEquals("javascript:openDirectoryDetailWithIndex('6','pageDataList');", lastScript());
        assertTrue(map.isFinishing());
    }

    @Test
    public void hyperLocalSourceOpensTheHyperDetail() {
        Activity map = open(ENTRIES + "sublistListHyperLocal");

        assertEquals("Town Hall", tapInfoWindow(map, 0));
        assertEquals("javascript:openHyperDetailWithIndex('4','sublistListHyperLocal');", lastScript());
    }

    @Test
    public void currentPositionInfoWindowShowsTheToastAndSendsNothing() {
        Activity map = open(ENTRIES + "pageDataList");

        tapInfoWindow(map, 2);
        assertEquals("We can't redirect. it's your current location", ShadowToast.getTextOfLatestToast());
        // The URL is still the start page, so no script was loaded.
        assertEquals("file:///android_asset/www/index.html", lastScript());
    }

    @Test
    public void withNoLatitudesTheCurrentPositionIsTheSingleEntryUnderTheAppName() {
        // Fifteen percent signs make five separators, leaving latitudes, longitudes, indexes,
        // addresses and title empty.
        Activity map = open("%%%%%%%%%%%%%%%-33.87%%%151.21%%%Here%%%pageDataList");

        // An empty title falls back to the application's label, which here is "City Directory".
        assertEquals("City Directory", map.getTitle().toString());
        assertEquals(2, ((ViewGroup) mapView(map).getChildAt(0)).getChildCount());
        assertEquals(R.drawable.currentlocation_icon, icon(map, 0));
        assertEquals("Here", tapInfoWindow(map, 0));
    }

    @Test
    public void markersArePlottedWithoutACurrentPositionOrWithoutValidEntries() {
        // With only five fields there is no current position and no source, so the one valid entry
        // is the only marker.
        Activity map = open("-33.8688%%%151.2093%%%4%%%Town%20Hall%%%Shops");
        assertEquals(1, ((ViewGroup) mapView(map).getChildAt(0)).getChildCount());
        assertEquals("Town Hall", tapInfoWindow(map, 0));

        map = open("north%%%east%%%4%%%Park%%%Shops%%%-33.87%%%151.21%%%Here%%%pageDataList");
        assertEquals(1, ((ViewGroup) mapView(map).getChildAt(0)).getChildCount());
        // Its only latitude is invalid, so no entries remain and the single marker is the current
        // position.
        assertEquals(R.drawable.mapicon_current, icon(map, 0));
    }

    @Test
    public void closeButtonBackKeyAndHomeIconCloseTheScreen() {
        Activity map = open(ENTRIES + "pageDataList");
        map.findViewById(R.id.close).performClick();
        assertTrue(map.isFinishing());

        map = open(ENTRIES + "pageDataList");
        map.onBackPressed();
        assertTrue(map.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(map).getPendingTransitionEnterAnimationResourceId());

        map = open(ENTRIES + "pageDataList");
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
    }
}
