/*
 * Runs in the usual AsyncTask order. onPreExecute may show a progress dialog on the UI thread, and
 * doInBackground copies the response body to the file on a worker thread. onPostExecute then
 * closes the dialog and passes the result to Listener on the UI thread. The caller sets Listener
 * before execute and passes the URL first and the file path second.
 */
package com.brivenia.appypie.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brivenia.appypie.OntaskCompleted;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the URL given first into the file path given second. Listener then receives "true"
 * when the whole body was saved, or "false" when the URL can't be read.
 */
public class FileDownloader extends AsyncTask<String, Void, String> {
    public OntaskCompleted Listener;
    private final Context context;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public FileDownloader(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, "Downloading…", true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // getInputStream throws IOException for an HTTP error status, as for a bad address.
        try (InputStream in = new URL(params[0]).openConnection().getInputStream();
             OutputStream out = new FileOutputStream(params[1])) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the body, and each chunk of up to 8192 bytes is
            // written before the next read.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return "true";
        } catch (IOException e) {
            Log.e("FileDownloader", e.toString());
            return "false";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // progressDialog is null when showProgress was false.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Listener.SyntaskResult(result);
    }
}
