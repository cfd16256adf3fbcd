/*
 * Runs the whole OAuth sign-in of PrepareRequestTokenActivity and checks the tweet it posts. A
 * stored token is first shown not to count as signed in. The activity then opens a browser intent,
 * and the test plays the browser: it requests that URL itself and turns the 302 redirect into the
 * callback intent. Given that intent, the activity finishes with the token stored and the tweet
 * sent.
 */
package net.priverix.sciencesonaute.librairy.widgets.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.URL;

import net.priverix.common.ImageServer;
import net.priverix.sciencesonaute.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** twitter4j against the replacement server, pointed at it by the pom's twitter4j.* properties. */
public class TwitterTest extends ServerTestCase {

    @Test
    public void theOAuthFlowThroughTheBrowserStoresTheTokenAndSendsTheTweet() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        // commit writes synchronously, so isAuthenticated sees these keys at once. A token the
        // server never issued must not pass.
        prefs.edit().putString(TwitterUtils.OAUTH_TOKEN, "never-issued").putString(TwitterUtils.OAUTH_TOKEN_SECRET, "x").commit();
        assertFalse(TwitterUtils.isAuthenticated(prefs, host));

        ActivityController<PrepareRequestTokenActivity> oauth = Robolectric.buildActivity(PrepareRequestTokenActivity.class,
                new Intent(host, PrepareRequestTokenActivity.class).putExtra("tweet_msg", "Le sommeil des dauphins http://tiny.cc/100")).setup();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        ImageServer.idleUntil(() -> shadowOf(oauth.get()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(oauth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are turned off so that the 302 and its Location header, the callback URI, can
        // be read instead of followed.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        // Confirms that the manifest routes the callback URI back to PrepareRequestTokenActivity,
        // which is what makes delivering it through newIntent meaningful.
        assertEquals(PrepareRequestTokenActivity.class.getName(), host.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
        oauth.newIntent(callback);
        ImageServer.idleUntil(() -> oauth.get().isFinishing());

        assertTrue(oauth.get().isFinishing());
        // The newest tweet in the timeline must carry the text passed as tweet_msg, and the token
        // now stored must pass isAuthenticated.
        assertEquals("Le sommeil des dauphins http://tiny.cc/100",
                TwitterUtils.getTwitter(prefs, host).getUserTimeline().get(0).getText());
        assertTrue(TwitterUtils.isAuthenticated(prefs, host));
    }
}
