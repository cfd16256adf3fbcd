/*
 * Runs the OAuth steps across two callbacks: onCreate gets a request token in the background and
 * opens the authorisation page. The redirect to CALLBACK_URL comes back in onNewIntent, which
 * trades the verifier for an access token, saves it, tweets and finishes. The twitter and
 * requestToken fields carry state between the two steps.
 */
package net.priverix.sciencesonaute.librairy.widgets.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter's OAuth flow: gets a request token, opens the authorisation page, takes the verifier of
 * the callback, stores the access token, then sends the tweet of the "tweet_msg" extra.
 */
public class PrepareRequestTokenActivity extends Activity
{
	public static final String CALLBACK_URL = "x-sciencesonaute-oauth-twitter://callback";

	private Twitter twitter;
	private RequestToken requestToken;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With null prefs the client holds only the app's consumer key, since no user token exists
		// yet.
		this.twitter = TwitterUtils.getTwitter(null, this);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					// NO_HISTORY drops the browser page from the back stack once the user leaves
					// it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL()))
							.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_FROM_BACKGROUND));
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				return null;
			}
		}.execute();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		final Uri uri = intent.getData();
		// Any other intent, including one without data, is ignored and the activity stays open.
		if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, uri.getQueryParameter("oauth_verifier"));
					prefs.edit().putString(TwitterUtils.OAUTH_TOKEN, accessToken.getToken())
							.putString(TwitterUtils.OAUTH_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
					// getIntent still returns the intent that started the activity, so tweet_msg
					// comes from the caller, not from the redirect.
					TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("tweet_msg"), PrepareRequestTokenActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				finish();
			}
		}.execute();
	}
}
