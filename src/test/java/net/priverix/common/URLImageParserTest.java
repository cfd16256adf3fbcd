/*
 * Checks that an image in HTML parsed with URLImageParser is first inserted with empty bounds and
 * takes the downloaded image's size later. ImageServer answers the request, and the main looper is
 * run until the background download sets the drawable's bounds.
 */
package net.priverix.common;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class URLImageParserTest {

    @Test
    public void anImageOfTheBodyTakesItsSizeOnceDownloaded() throws Exception {
        ImageServer server = new ImageServer();
        try {
            TextView textView = new TextView(RuntimeEnvironment.getApplication());
            URLImageParser parser = new URLImageParser(textView, RuntimeEnvironment.getApplication());
            // The host in src is reached through the proxy properties that ImageServer sets, so
            // any path gets its PNG.
            textView.setText(Html.fromHtml("avant <img src=\"http://images.test/news.png\"> apr\u00e8s", parser, null));
            final ImageSpan span = ((Spanned) textView.getText()).getSpans(0, textView.getText().length(), ImageSpan.class)[0];
            // Until the download ends, the span's drawable is zero pixels wide.
            assertEquals(0, span.getDrawable().getBounds().width());

            // Waits up to 5 s, running the main looper, for the width to become positive.
            ImageServer.idleUntil(() -> span.getDrawable().getBounds().width() > 0);
            assertEquals(ImageServer.WIDTH, span.getDrawable().getBounds().width());
            assertEquals(ImageServer.HEIGHT, span.getDrawable().getBounds().height());
        } finally {
            // Stopping in finally also clears the proxy properties, so later tests are not routed
            // to a closed port.
            server.stop();
        }
    }
}
