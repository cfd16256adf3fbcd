package net.priverix.sciencesonaute.librairy.widgets.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import net.priverix.sciencesonaute.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter calls of the share popup. The user's access token and secret are kept in the given
 * preferences; the app's consumer key and secret come from its strings.
 */
public class TwitterUtils
{
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	/**
	 * A Twitter client for the app, signed with the user's token when prefs holds one.
	 */
	public static Twitter getTwitter(SharedPreferences prefs, Context context)
	{
		ConfigurationBuilder builder = new ConfigurationBuilder()
				.setOAuthConsumerKey(context.getString(R.string.consumerKey))
				.setOAuthConsumerSecret(context.getString(R.string.consumerSecret));
		if (prefs != null && prefs.contains(OAUTH_TOKEN)) {
			builder.setOAuthAccessToken(prefs.getString(OAUTH_TOKEN, ""))
					.setOAuthAccessTokenSecret(prefs.getString(OAUTH_TOKEN_SECRET, ""));
		}
		return new TwitterFactory(builder.build()).getInstance();
	}

	public static boolean isAuthenticated(SharedPreferences prefs, Activity activity)
	{
		if (!prefs.contains(OAUTH_TOKEN)) {
			return false;
		}
		try {
			getTwitter(prefs, activity).verifyCredentials();
			return true;
		} catch (TwitterException e) {
			return false;
		}
	}

	public static void sendTweet(SharedPreferences prefs, String msg, Activity activity) throws Exception
	{
		getTwitter(prefs, activity).updateStatus(msg);
	}
}
