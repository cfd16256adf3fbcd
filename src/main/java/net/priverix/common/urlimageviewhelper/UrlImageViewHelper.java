package net.priverix.common.urlimageviewhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a URL in an ImageView. The default drawable is shown at once; the image is
 * then taken from the memory cache, from the file cache while its file is younger than the cache
 * duration, or else downloaded in the background and set on every view that still wants that URL
 * (a recycled view may have asked for another URL since). Call from the main thread.
 */
public final class UrlImageViewHelper implements Constants {

    private static final long CACHE_DURATION_THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    private static final SoftReferenceHashTable<String, Bitmap> mCache = new SoftReferenceHashTable<String, Bitmap>();
    /** The URL each view waits for. */
    private static final Map<ImageView, String> mPendingViews = new WeakHashMap<ImageView, String>();
    private static final HashSet<String> mPendingDownloads = new HashSet<String>();
    private static final UrlDownloader mDownloader = new HttpUrlDownloader();

    public static void setUrlDrawable(ImageView imageView, String url) {
        setUrlDrawable(imageView, url, (Drawable) null, CACHE_DURATION_THREE_DAYS);
    }

    public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
        setUrlDrawable(imageView, url, defaultResource, CACHE_DURATION_THREE_DAYS);
    }

    public static void setUrlDrawable(ImageView imageView, String url, Drawable defaultDrawable) {
        setUrlDrawable(imageView, url, defaultDrawable, CACHE_DURATION_THREE_DAYS);
    }

    public static void setUrlDrawable(ImageView imageView, String url, int defaultResource, long cacheDurationMs) {
        Drawable defaultDrawable = defaultResource == 0 ? null : imageView.getResources().getDrawable(defaultResource);
        setUrlDrawable(imageView, url, defaultDrawable, cacheDurationMs);
    }

    private static void setUrlDrawable(ImageView imageView, final String url, Drawable defaultDrawable, long cacheDurationMs) {
        mPendingViews.remove(imageView);
        imageView.setImageDrawable(defaultDrawable);
        if (url == null || !mDownloader.canDownloadUrl(url))
            return;

        final Context context = imageView.getContext();
        final File file = new File(context.getCacheDir(), "urlimage-" + Integer.toHexString(url.hashCode()));
        if (file.exists() && System.currentTimeMillis() - file.lastModified() < cacheDurationMs) {
            Bitmap bitmap = mCache.get(url);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            if (bitmap != null) {
                mCache.put(url, bitmap);
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                return;
            }
        }

        mPendingViews.put(imageView, url);
        if (!mPendingDownloads.add(url))
            return; // the running download will serve this view too

        final Bitmap[] loaded = new Bitmap[1];
        UrlDownloader.UrlDownloaderCallback callback = new UrlDownloader.UrlDownloaderCallback() {
            @Override
            public void onDownloadComplete(UrlDownloader downloader, InputStream in, String fullFilePath) {
                // Written under another name first, so a reader never finds a half-written file.
                File part = new File(fullFilePath + ".part");
                try {
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    part.renameTo(file);
                    loaded[0] = BitmapFactory.decodeFile(fullFilePath);
                } catch (IOException e) {
                    part.delete();
                }
            }
        };
        Runnable completion = new Runnable() {
            @Override
            public void run() {
                mPendingDownloads.remove(url);
                if (loaded[0] == null)
                    return;
                mCache.put(url, loaded[0]);
                for (ImageView view : mPendingViews.keySet().toArray(new ImageView[0])) {
                    if (url.equals(mPendingViews.get(view))) {
                        mPendingViews.remove(view);
                        view.setImageDrawable(new BitmapDrawable(context.getResources(), loaded[0]));
                    }
                }
            }
        };
        mDownloader.download(context, url, file.getAbsolutePath(), callback, completion);
    }
}
