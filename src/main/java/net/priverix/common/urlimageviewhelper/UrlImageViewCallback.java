/*
 * Notified after an image URL is loaded into an ImageView, with whether it came from cache.
 */
package net.priverix.common.urlimageviewhelper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    void onLoaded(ImageView imageView, Drawable loadedDrawable, String url, boolean loadedFromCache);
}
