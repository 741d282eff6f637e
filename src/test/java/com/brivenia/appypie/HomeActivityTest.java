/*
 * Checks the app's start without naming the launcher. The package's launch intent gives the
 * activity class declared in the manifest, and Robolectric builds and resumes it. The test then
 * inspects HomeActivity's static web view for the start page, JavaScript and the "Android" bridge.
 */
package com.brivenia.appypie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The start: the manifest's launcher activity shows the start page with the bridge registered. */
    @Test
    public void launcherStartsTheWebViewWithTheBridge() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brivenia.appypie");
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();

        ShadowWebView webView = shadowOf(HomeActivity.cordovaWebView);
        assertEquals("file:///android_asset/www/index.html", webView.getLastLoadedUrl());
        assertTrue(HomeActivity.cordovaWebView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getJavascriptInterface("Android") instanceof HomeActivity.CordovaWebViewInterface);
    }
}
