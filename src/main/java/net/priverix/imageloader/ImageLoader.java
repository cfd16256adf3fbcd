package net.priverix.imageloader;

import android.content.Context;
import android.widget.ImageView;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.sciencesonaute.R;

/**
 * Shows the news images. UrlImageViewHelper does the work: memory and file cache, download in the
 * background, the placeholder until the image arrives.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        UrlImageViewHelper.setUrlDrawable(imageView, url, R.drawable.logo);
    }
}
