/*
 * Contract for a source that fetches a URL, reports whether it handles and may cache that URL, and
 * hands the resulting stream and file path to a callback.
 */
package net.priverix.common.urlimageviewhelper;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public static interface UrlDownloaderCallback {
        void onDownloadComplete(UrlDownloader downloader, InputStream in, String fullFilePath);
    }
    void download(Context activityContext, String url, String fullFilePath, UrlDownloaderCallback callback, Runnable download);
    boolean allowCache();
    boolean canDownloadUrl(String url);
}
