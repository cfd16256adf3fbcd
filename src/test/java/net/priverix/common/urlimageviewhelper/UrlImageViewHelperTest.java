/*
 * Checks UrlImageViewHelper's download path against an ImageServer that is started before each
 * test and stopped after it. The default drawable shows at once, and the bitmap replaces it once
 * loaded. A second view asking for the same URL is served from memory, and a view pointed
 * elsewhere while a download is pending keeps its new drawable. The server's hit count shows how
 * many requests were made.
 */
package net.priverix.common.urlimageviewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.priverix.common.ImageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlImageViewHelperTest {

    /**
     * A new server for each test, so its hit count starts at 0 every time.
     */
    private ImageServer server;

    @Before
    public void start() throws Exception {
        server = new ImageServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheDefaultThenTheDownloadedImageThenServesItFromTheCache() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Drawable byDefault = new ColorDrawable(0xffff0000);
        UrlImageViewHelper.setUrlDrawable(view, "http://images.test/logo.png", byDefault);
        // The default is set synchronously, before any download.
        assertSame(byDefault, view.getDrawable());

        ImageServer.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        // The width is 8, the size ImageServer serves.
        assertEquals(ImageServer.WIDTH, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        UrlImageViewHelper.setUrlDrawable(other, "http://images.test/logo.png", byDefault);
        // The second view gets a bitmap without any idling, so it came from the cache, and the hit
        // count staying at 1 confirms that no second request was made.
        assertTrue(other.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, server.hits.get());
    }

    @Test
    public void aViewAskedForAnotherUrlMeanwhileKeepsIt() throws Exception {
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        final ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        Drawable byDefault = new ColorDrawable(0xffff0000);
        UrlImageViewHelper.setUrlDrawable(recycled, "http://images.test/late.png", byDefault);
        UrlImageViewHelper.setUrlDrawable(waiting, "http://images.test/late.png", byDefault);
        // Points the recycled view at an empty URL while late.png is still loading for both views.
        UrlImageViewHelper.setUrlDrawable(recycled, "", byDefault);

        ImageServer.idleUntil(() -> waiting.getDrawable() instanceof BitmapDrawable);
        assertTrue(waiting.getDrawable() instanceof BitmapDrawable);
        // When the download ends, only the waiting view receives the bitmap, and the recycled one
        // keeps its default.
        assertSame(byDefault, recycled.getDrawable());
        // Two views asked for the same URL, yet only one request reached the server.
        assertEquals(1, server.hits.get());
    }
}
