/*
 * Implements UrlDownloader for UrlImageViewHelper and URLImageParser, running each download in its
 * own AsyncTask on the thread pool so that several images load at once. The callback must read the
 * stream before it returns, because the stream is closed and the connection dropped right after.
 * The completion then uses whatever the callback stored.
 */
package net.priverix.common.urlimageviewhelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an http(s) URL with HttpURLConnection in the background. The callback reads the
 * stream on the background thread (only on HTTP 200); the completion then runs on the main
 * thread, whatever the outcome.
 */
public class HttpUrlDownloader implements UrlDownloader, Constants {

    @Override
    public void download(Context activityContext, final String url, final String fullFilePath, final UrlDownloaderCallback callback, final Runnable completion) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // The connect limit is 15 s and the read limit is 30 s. A time-out arrives as
                    // an IOException, is handled like any other, and the completion still runs.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // Any code other than 200 skips the callback, so whatever it would have stored
                    // stays unset.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        callback.onDownloadComplete(HttpUrlDownloader.this, in, fullFilePath);
                        in.close();
                    } else if (LOG_ENABLED) {
                        Log.w(LOGTAG, url + ": HTTP " + connection.getResponseCode());
                    }
                } catch (IOException e) {
                    if (LOG_ENABLED)
                        Log.w(LOGTAG, url + ": " + e);
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                completion.run();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean allowCache() {
        return true;
    }

    @Override
    public boolean canDownloadUrl(String url) {
        return url.startsWith("http");
    }
}
