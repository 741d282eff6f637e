/*
 * Runs the whole PDF flow against a local HTTP server: openPdf is called through the bridge and
 * the test waits for the download to finish. It then checks the saved bytes, the progress dialog
 * and the intent that was started. When the download fails, it checks the alert script loaded into
 * the web view instead.
 */
package com.brivenia.appypie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PdfDownloadTest {
    /**
     * These bytes are only the start of a real PDF, which is enough because the file is saved and
     * passed on but never rendered; started activities are only recorded.
     */
    private static final byte[] PDF = "%PDF-1.4 a brochure".getBytes(StandardCharsets.US_ASCII);
    private HttpServer server;
    private HomeActivity home;

    @Before
    public void serveThePdf() throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress, and a
        // backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/files/brochure.pdf");
            // A length of -1 sends no body, and a 404 status makes getInputStream throw on the
            // client side.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PDF.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(PDF);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /** Calls openPdf as the web page does, waits for the download, and returns what it started. */
    private Intent openPdf(String checkForOpenInNativeBrowser, String path) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.new CordovaWebViewInterface().openPdf(checkForOpenInNativeBrowser, "Brochure", "#003366", "#FFFFFF",
                "http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Polls for up to 1000 rounds of 10 ms. Each round sleeps to let the download proceed,
        // then idles the main looper to run what was posted back. Polling stops once an activity
        // has been started or a javascript: URL has been loaded.
        for (int i = 0; i < 1000 && shadowOf(home).peekNextStartedActivity() == null && !lastScript().startsWith("javascript:"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This is null when nothing was started, as after a failed download.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String lastScript() {
        return shadowOf(HomeActivity.cordovaWebView).getLastLoadedUrl();
    }

    private File savedFile() {
        // This is where openPdf puts the file: the files dir, then pdf, then the URL's last path
        // segment.
        return new File(home.getFilesDir(), "pdf/brochure.pdf");
    }

    @Test
    public void downloadedPdfOpensInAnOutsideViewer() throws Exception {
        Intent chooser = openPdf("Yes", "/files/brochure.pdf");

        assertArrayEquals(PDF, Files.readAllBytes(savedFile().toPath()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The dialog was shown during the download and dismissed before the viewer opened.
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The authority is the package name plus ".fileprovider", as openExternalpdf builds it.
        assertEquals("content://com.brivenia.appypie.fileprovider/pdf/brochure.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void otherwiseTheInAppViewerOpensItWithTitleAndColours() throws Exception {
        Intent viewer = openPdf("NO", "/files/brochure.pdf");

        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // These are the same literal keys as PdfViewerActivity's EXTRA_ constants.
        assertEquals(savedFile().getAbsolutePath(), viewer.getStringExtra("file"));
        assertEquals("Brochure", viewer.getStringExtra("pageTitle"));
        assertEquals("#003366", viewer.getStringExtra("headerBarBackgroundColor"));
        assertEquals("#FFFFFF", viewer.getStringExtra("headerBarTextColor"));
    }

    @Test
    public void failedDownloadAlertsInTheWebView() throws Exception {
        assertNull(openPdf("YES", "/files/missing.pdf"));
        // The path gives 404, so no activity starts and the page gets an alert instead.
        assertEquals("javascript:Appyscript.alert('Unable to Open pdf.');", lastScript());
    }
}
