/*
 * Receives a PDF download's result. On the exact string "true" it opens the file held by the
 * runnable, either externally or in the in-app viewer with the runnable's title and header
 * colours. Any other result shows an alert in the web view.
 */
package com.brivenia.appypie;

import android.util.Log;

class PdfDownloadCallback implements OntaskCompleted {
    final PdfDownloadRunnable downloadRunnable;
    PdfDownloadCallback(PdfDownloadRunnable downloadRunnable){
        this.downloadRunnable = downloadRunnable;
    }
    @Override
    public void SyntaskResult(String Result) {
        Log.i("FileDownloader", "Result" + Result);
        if (Result.equals("true")) {
            if (downloadRunnable.checkForOpenInNativeBrowser.equalsIgnoreCase("YES")) {
                downloadRunnable.cordovaWebViewInterface.openExternalpdf(downloadRunnable.tempFile);
            } else {
                downloadRunnable.cordovaWebViewInterface.openMySdkpdf(downloadRunnable.tempFile, downloadRunnable.pageTitle, downloadRunnable.headerBarBackgroundColor, downloadRunnable.headerBarTextColor);
            }
        } else {
            HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.alert('Unable to Open pdf.');");
        }
    }
}
