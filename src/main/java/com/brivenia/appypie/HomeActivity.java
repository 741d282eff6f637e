/*
 * Starts the app and answers the calls its pages make. onCreate builds the web view, turns
 * JavaScript on, adds the bridge and loads the bundled start page. It also stores the view in the
 * static cordovaWebView, which tests read through the class. openDirectoryMap passes the page's
 * string unchanged to DirectoryMapMarkerActivity. openPdf works out where the PDF is saved and
 * hands that, the header settings and the bridge itself to a PdfDownloadRunnable. openExternalpdf
 * and openMySdkpdf are the two ways a saved file can be shown.
 */
package com.brivenia.appypie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;

/**
 * The launcher: a web view showing the app's pages, with CordovaWebViewInterface registered as
 * their JavaScript interface "Android".
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Each onCreate overwrites this field, so it holds the view of the HomeActivity created last.
     */
    public static WebView cordovaWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cordovaWebView = new WebView(this);
        cordovaWebView.getSettings().setJavaScriptEnabled(true);
        // This comes before loadUrl because an interface added to a WebView only reaches pages
        // loaded after it.
        cordovaWebView.addJavascriptInterface(new CordovaWebViewInterface(), "Android");
        setContentView(cordovaWebView);
        cordovaWebView.loadUrl("file:///android_asset/www/index.html");
    }

    /** The calls the web pages make into the app, and the ways it opens a downloaded PDF. */
    public class CordovaWebViewInterface {
        final Context context = HomeActivity.this;

        @JavascriptInterface
        public void openDirectoryMap(String urlData) {
            startActivity(new Intent(context, DirectoryMapMarkerActivity.class).putExtra("urlData", urlData));
        }

        @JavascriptInterface
        public void openPdf(String checkForOpenInNativeBrowser, String pageTitle, String headerBarBackgroundColor,
                            String headerBarTextColor, String pdfUrl) {
            File pdfFolder = new File(getFilesDir(), "pdf");
            // For example, a pdfUrl ending in /files/brochure.pdf gives the path <files
            // dir>/pdf/brochure.pdf.
            File tempFile = new File(pdfFolder, Uri.parse(pdfUrl).getLastPathSegment());
            // JavaScript calls arrive on a background thread; the download starts on the UI thread.
            runOnUiThread(new PdfDownloadRunnable(this, pdfFolder.getAbsolutePath(), tempFile,
                    checkForOpenInNativeBrowser, pageTitle, headerBarBackgroundColor, headerBarTextColor, pdfUrl));
        }

        public void openExternalpdf(File file) {
            // The authority must match a FileProvider declared for this package, and the file must
            // lie in one of that provider's configured folders, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, file.getName()));
        }

        public void openMySdkpdf(File file, String pageTitle, String headerBarBackgroundColor, String headerBarTextColor) {
            startActivity(new Intent(context, PdfViewerActivity.class)
                    .putExtra(PdfViewerActivity.EXTRA_FILE, file.getAbsolutePath())
                    .putExtra(PdfViewerActivity.EXTRA_TITLE, pageTitle)
                    .putExtra(PdfViewerActivity.EXTRA_BACKGROUND_COLOR, headerBarBackgroundColor)
                    .putExtra(PdfViewerActivity.EXTRA_TEXT_COLOR, headerBarTextColor));
        }
    }
}
