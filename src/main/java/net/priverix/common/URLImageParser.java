package net.priverix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;

import net.priverix.common.urlimageviewhelper.HttpUrlDownloader;
import net.priverix.common.urlimageviewhelper.UrlDownloader;

/**
 * Images of an HTML text: each img gets an empty drawable at once, filled when its download ends;
 * the TextView then gets its text again so that it is laid out with the image's size.
 */
public class URLImageParser implements Html.ImageGetter {

	private final TextView container;
	private final Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable url_drawable = new URLDrawable();
		final Bitmap[] loaded = new Bitmap[1];
		new HttpUrlDownloader().download(context, source, null, new UrlDownloader.UrlDownloaderCallback() {
			@Override
			public void onDownloadComplete(UrlDownloader downloader, InputStream in, String fullFilePath) {
				loaded[0] = BitmapFactory.decodeStream(in);
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (loaded[0] == null)
					return;
				Drawable drawable = new BitmapDrawable(context.getResources(), loaded[0]);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				url_drawable.setBounds(drawable.getBounds());
				url_drawable.drawable = drawable;
				container.setText(container.getText());
			}
		});
		return url_drawable;
	}

	/**
	 * Draws the downloaded drawable once there is one, nothing before.
	 */
	private static class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null)
				drawable.draw(canvas);
		}
	}
}
