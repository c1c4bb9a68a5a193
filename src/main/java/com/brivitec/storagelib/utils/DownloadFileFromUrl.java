/*
 * Downloads a URL over HTTPS to a local file on a background thread while a cancellable progress
 * dialog shows the percent done, then reports the outcome to a DownloadListener on the main
 * thread. onPreExecute builds the dialog, doInBackground copies the stream and records any failure
 * in failureException, onProgressUpdate feeds percentages to the dialog, and onPostExecute
 * dismisses it and calls onComplete or onError. The cancelled flag, set by the dialog's cancel
 * listener, is the only signal the copy loop checks to stop early.
 */
package com.brivitec.storagelib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brivitec.apilib.apis.common.ToastUtils;


import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;

public class DownloadFileFromUrl extends
        AsyncTask<Void, String, String> {
    private String url;
    private String dest;
    private DownloadListener listener;

    /**
     * Held weakly so the task does not keep the Context alive; the error path checks get() for
     * null before toasting.
     */
    private WeakReference<Context> context;

    private static final String TAG = "DownloadFileFromUrl";
    private ProgressDialog dialog;
    private boolean cancelled = false;

    /**
     * Null after a successful copy; set by doInBackground on an exception or on cancellation, and
     * read by onPostExecute to choose between onComplete and onError.
     */
    private Exception failureException;

    public DownloadFileFromUrl(Context context,
            String url, String dest, DownloadListener listener) {
        this.url = url;
        this.dest = dest;
        this.listener = listener;
        this.context = new WeakReference<>(context);
    }

    /**
     * Simpler constructor that passes all complete or failure events to the same Runnable
     */
    public DownloadFileFromUrl(Context context,
            String url, String dest, Runnable onDone) {
        this.url = url;
        this.dest = dest;
        // Both outcomes run the same Runnable, so this caller cannot tell success from failure or
        // see the exception.
        this.listener = new DownloadListener() {
            @Override
            public void onComplete() {
                onDone.run();
            }

            @Override
            public void onError(Exception e) {
                onDone.run();
            }
        };
        this.context = new WeakReference<>(context);
    }


    /**
     * Before starting the background thread
     * Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context.get());
        dialog.setTitle("Downloading");
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(true);
        // Cancelling only sets the flag; the copy loop sees it after its next read returns.
        dialog.setOnCancelListener(di -> {
            cancelled = true;
        });

        dialog.show();

    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(Void... params) {
        int count;
        HttpsURLConnection c = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // The cast requires an https URL; a plain http URL makes the cast throw
            // ClassCastException, which the catch below records as the failure.
            c = (HttpsURLConnection) new URL(url).openConnection();

            // Get lengh of file
            int lenghtOfFile = c.getContentLength();

            // Download the file
            input = new BufferedInputStream(c.getInputStream(), 8192);

            // Output stream
            output = new FileOutputStream(dest);

            byte data[] = new byte[1024];

            long total = 0;

            // The flag is tested after each read, so the chunk just read is not written once
            // cancelled is seen; whatever was already written stays in the file at dest.
            while( (count = input.read(data)) != -1 && ! cancelled) {
                total += count;

                // publishing the progress
                // Progress needs to come back to main thread
                if (lenghtOfFile > 0) {
                    // The percentage is computed in long before the int cast: 52428800 bytes of
                    // 104857600 gives 52428800*100/104857600 = 50. It is skipped when no length is
                    // known, since getContentLength returns -1 then.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            // A cancelled download is reported through onError with a CancellationException, not
            // through onComplete.
            if (cancelled) {
                failureException = new CancellationException("Download cancelled");
            }

        } catch (Exception e) {
            failureException = e;

            Context ctx = context.get();
            if(ctx != null) {
                ToastUtils.toast(ctx, "Download aborted due to network error: " + e.toString());
            }
            Log.e(TAG, "Download error", e);
            Log.e(TAG, "Download error:" + e.toString());
        } finally {
            // After the explicit closes above these repeat harmlessly; they matter when an
            // exception skipped those closes.
            closeQuietly(output);
            closeQuietly(input);
            if (c != null) {
                c.disconnect();
            }
        }

        // The return value is unused; the outcome travels through failureException.
        return null;
    }

    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String dummyParam) {
        dialog.dismiss();

        if(failureException == null) {
            listener.onComplete();
        } else {
            listener.onError(failureException);
        }
    }

    /**
     * Null-tolerant close that swallows IOException, so cleanup in finally cannot replace the
     * failure already recorded.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public interface DownloadListener {
        void onComplete();
        void onError(Exception e);
    }
}
