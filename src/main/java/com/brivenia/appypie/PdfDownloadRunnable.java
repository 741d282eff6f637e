/*
 * Keeps everything needed to open the PDF later in final fields, which PdfDownloadCallback reads
 * from this runnable once the download ends. run creates the folder and file, then registers the
 * callback and starts the download.
 */
package com.brivenia.appypie;

import com.brivenia.appypie.utils.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the target file, then starts an asynchronous download of pdfUrl into it.
 * PdfDownloadCallback opens the file when the download finishes.
 */
class PdfDownloadRunnable implements Runnable {
    /**
     * Folder that holds tempFile; it is created, with any missing parents, before the file.
     */
    final String absolutePath;
    final File tempFile;
    /**
     * "YES", in any case, makes the callback open the PDF externally.
     */
    final String checkForOpenInNativeBrowser;
    final HomeActivity.CordovaWebViewInterface cordovaWebViewInterface;
    final String pageTitle;
    final String headerBarBackgroundColor;
    final String headerBarTextColor;
    final String pdfUrl;
    PdfDownloadRunnable(HomeActivity.CordovaWebViewInterface cordovaWebViewInterface, String absolutePath, File tempFile,
                        String checkForOpenInNativeBrowser, String pageTitle, String headerBarBackgroundColor, String headerBarTextColor,
                        String pdfUrl){
        this.cordovaWebViewInterface = cordovaWebViewInterface;
        this.absolutePath = absolutePath;
        this.tempFile = tempFile;
        this.checkForOpenInNativeBrowser = checkForOpenInNativeBrowser;
        this.pageTitle = pageTitle;
        this.headerBarBackgroundColor = headerBarBackgroundColor;
        this.headerBarTextColor = headerBarTextColor;
        this.pdfUrl = pdfUrl;
    }
    @Override
    public void run() {
        try {
            File absFile = new File(absolutePath);
            if (!absFile.exists()) {
                // The mkdirs result is not checked. If the folder cannot be made, createNewFile
                // throws IOException and the catch reports failure.
                absFile.mkdirs();
            }
            // Leaves an existing file in place and returns false.
            tempFile.createNewFile();
            FileDownloader fileDownloader = new FileDownloader(cordovaWebViewInterface.context, true);
            // Set before execute so that the download result reaches the callback.
            fileDownloader.Listener = new PdfDownloadCallback(this);
            fileDownloader.execute(pdfUrl, tempFile.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // Without a target file nothing is downloaded; the callback shows its failure alert.
            new PdfDownloadCallback(this).SyntaskResult("false");
        }
    }
}
