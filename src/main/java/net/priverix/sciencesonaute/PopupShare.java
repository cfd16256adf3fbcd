/*
 * Shows a share popup for one news item, with four routes: a Facebook feed post, a tweet, an email
 * intent and the system share intent. show() must run first, because it sets the news item that
 * every route reads. For Facebook, shareOnFacebook raises isSharingPost and then either shares at
 * once or starts a login. Session changes reach onSessionStateChange through statusCallback, which
 * show() registers and hide() removes, and this runs processShare once the session opens or
 * publish permission is granted. For Twitter, TwitterTask builds the message with a shortened
 * link, then either sends it on a worker thread or opens the authorization activity. The worker's
 * result toasts are posted back through a Handler.
 */
package net.priverix.sciencesonaute;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.sciencesonaute.librairy.widgets.twitter.PrepareRequestTokenActivity;
import net.priverix.sciencesonaute.librairy.widgets.twitter.TwitterUtils;
import net.priverix.wslibrary.wsLibraryApplication;

public class PopupShare {
	
	private final RelativeLayout popup;
	private final TextView title;
	private final TextView dateCreation;
	private final TextView dateUpdate;
	private News news;
	private final Activity activity;
	/**
	 * Built in TwitterTask.doInBackground and read later by the thread started in sendTweet.
	 */
	public String tweetMsg;
	
	/*
	 * Facebook
	 */
	private boolean isSharingPost;
	/**
	 * Only the permission to publish is requested. processShare compares the session's granted
	 * permissions against this list.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Set when processShare has to request publish permission. It is cleared in
	 * onSessionStateChange once the token update arrives, so the share resumes only once.
	 */
	private boolean pendingPublishReauthorization;
	public final Session.StatusCallback statusCallback = new SessionStatusCallback();

	/*
	 * Implement LISTENER for action buttons
	 */
	private final Button btnClose;
	public boolean isShow;
	
	/*
	 * Twitter
	 */
	private final SharedPreferences prefs;
	/**
	 * The Handler is bound to the thread that constructs the popup. sendTweet's worker thread
	 * posts the result toasts through it.
	 */
	private final Handler mTwitterHandler = new Handler();
	
	final Runnable mUpdateTwitterNotificationOK = new Runnable() {
		public void run() {
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.share_ok), 2).show();
		}
	};
	final Runnable mUpdateTwitterNotificationKO = new Runnable() {
		public void run() {
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.share_ko), 2).show();
		}
	};

	/*
	 * PopupShare constructor
	 */
	public PopupShare(final Activity act, final ViewGroup view) {
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences(act);
		activity = act;
		activity.getLayoutInflater().inflate(R.layout.popup_share, view, true);
		popup = (RelativeLayout) view.findViewById(R.id.popup_share);
		title = (TextView) view.findViewById(R.id.title);
		dateCreation = (TextView) view.findViewById(R.id.date_creation);
		dateUpdate = (TextView) view.findViewById(R.id.date_update);
		
		isSharingPost = false;
		// The active session is reused or a new one is created. Either way it becomes the active
		// session, so show(), hide() and processShare can reach it through
		// Session.getActiveSession().
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(activity);
		}
		Session.setActiveSession(session);
		// A session with a cached token is opened for reading without showing a login screen.
		if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
			session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
		}
		
		btnClose = (Button) view.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		View fb_btn = view.findViewById(R.id.fbBtn);
		fb_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareOnFacebook(v);
			}
		});
		
		View twitter_btn = view.findViewById(R.id.twitterBtn);
		twitter_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwitterTask post = new TwitterTask();
				post.execute();
			}
		});
		
		View email_btn = view.findViewById(R.id.emailBtn);
		email_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to email apps, while the system
				// button below uses text/plain to offer any sharing app.
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						activity.getString(R.string.share_object));
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						String.format(
								activity.getString(R.string.share_body),
								news.link));
				activity.startActivity(Intent.createChooser(i,
						activity.getString(R.string.share_popup_title)));
			}
		});
		
		View system_btn = view.findViewById(R.id.systemBtn);
		system_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						activity.getString(R.string.share_object));
				// The share_body format string receives the article link.
				sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(
						activity.getString(R.string.share_body),
						news.link));
				activity.startActivity(Intent.createChooser(sendIntent,
						activity.getString(R.string.share_popup_title)));
			}
		});
	}

	private void init() {
		String titlePipe = news.title;
		// On tablets a separator is appended. For example, a title "Mars" is shown as "Mars | ".
		if (SciencesonauteApplication.isTablet()) {
			titlePipe += " | ";
		}
		this.title.setText(titlePipe);
		this.dateCreation.setText(news.dateCreation);
		this.dateUpdate.setText(news.dateUpdate);
	}
	
	public void show(News news) {
		this.news = news;
		this.init();
		isShow = true;
		this.popup.setVisibility(View.VISIBLE);
		// The status callback is attached only while the popup is visible, and hide() detaches it
		// again.
		Session.getActiveSession().addCallback(statusCallback);
	}

	public void hide() {
		isShow = false;
		this.popup.setVisibility(View.GONE);
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	/*
	 * FACEBOOK
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(state, exception);
		}
	}

	private Boolean isFacebookLogged() {
		Session session = Session.getActiveSession();
		return session.isOpened();
	}  
	
	/**
	 * Returns false at the first element missing from superset. An empty subset returns true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	
	private void logToFacebook() {
		Session session = Session.getActiveSession();
		// A fresh session, neither opened nor closed, is opened directly with the publish
		// permission. Any other state goes through openActiveSession, with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForPublish(new Session.OpenRequest(activity).setCallback(statusCallback).setPermissions(PERMISSIONS));
		}
		else {
			Session.openActiveSession(activity, true, statusCallback);
		}
	}
	
	private void onSessionStateChange(SessionState state, Exception exception) {
		// The session opened while a share was waiting, for example after the login started by
		// logToFacebook.
		if (state.isOpened() && isSharingPost) {
			processShare();
		} else if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
	    	   pendingPublishReauthorization = false;
	    	   // A declined permission is not asked for again.
	    	   if (isSubsetOf(PERMISSIONS, Session.getActiveSession().getPermissions())) {
	    		   processShare();
	    	   }
	       } else if (state.equals(SessionState.CLOSED_LOGIN_FAILED) || state.equals(SessionState.CLOSED)) {
	    	   Log.d(null, "FACEBOOK Session State CLOSED or CLOSED_LOGIN_FAILED !!!");
	       }
	}
	
	private void processShare() {
		// This share is being handled: later session changes do not send it again.
		isSharingPost = false;
		Session session = Session.getActiveSession();
		if (session != null) {			
		       List<String> permissions = session.getPermissions();
		       // When publish permission is missing, it is requested and the method returns. The
		       // post is retried from onSessionStateChange after the permission reply.
		       if (!isSubsetOf(PERMISSIONS, permissions)) {
		           pendingPublishReauthorization = true;
		           Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
		           session.requestNewPublishPermissions(newPermissionsRequest);
		           return;
		       }
		       
		       Bundle postParams = new Bundle();
		       postParams.putString("name", news.title);
		       postParams.putString("description", news.teaser.toString());
		       postParams.putString("link", news.link);
		       postParams.putString("picture", news.imageUrl);

		       Request.Callback callback= new Request.Callback() {
		           @Override
		           public void onCompleted(Response response) {
		               FacebookRequestError error = response.getError();
		               if (error != null) {
		            	   Toast.makeText(activity, R.string.share_ko, Toast.LENGTH_LONG).show();
		               } else {
		            	   Toast.makeText(activity, R.string.share_ok, Toast.LENGTH_LONG).show();
		               }
		               // Xp and the menu text are updated once the request has ended, even when
		               // the response carries an error.
		               final String typo_id = SciencesonauteApplication.getPreferences().getString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
		               SciencesonauteApplication application = new SciencesonauteApplication();
		               SciencesonauteApplication.createXp createXpShare = application.new createXp();
		               createXpShare.execute(typo_id, "500");
		               SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
		           }
		       };

		       // Posts to the feed of the logged-in user.
		       Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

		       RequestAsyncTask task = new RequestAsyncTask(request);
		       
		       task.execute();
		       // The popup closes as soon as the request starts. The callback's toast and
		       // experience update come later, after the request ends.
		       hide();
		}
		
	}

	private void shareOnFacebook(View v) {
		// The flag records that a share is wanted. processShare consumes it, either now or after
		// logToFacebook opens the session.
		isSharingPost = true;
		if (isFacebookLogged()) {
			processShare();
		}
		else {
			logToFacebook();
		}
	}
	
	/*
	 * TWITTER
	 */
	private class TwitterTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The tweet_msg format string receives the news title and the shortened article link.
			tweetMsg = activity.getString(R.string.tweet_msg, 
					news.title,
					SciencesonauteApplication.getHttpClient().getShortUrl(news.link));
			if (TwitterUtils.isAuthenticated(prefs, activity)) {
				sendTweet();
			} else {
				// When Twitter is not authorized, the token activity is started with the prepared
				// message as the "tweet_msg" extra.
				Intent i = new Intent(activity.getApplicationContext(), PrepareRequestTokenActivity.class);
				i.putExtra("tweet_msg", tweetMsg);
				activity.startActivity(i);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// The experience award and menu update run whichever branch doInBackground took,
			// including the one that only opened the authorization screen.
			final String typo_id = SciencesonauteApplication.getPreferences().getString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
			SciencesonauteApplication application = new SciencesonauteApplication();
			SciencesonauteApplication.createXp createXpShare = application.new createXp();
			createXpShare.execute(typo_id, "500");
			SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
			super.onPostExecute(result);
		}
	}
	
	public void sendTweet() {
		// A separate thread does the sending. Its success or failure toast is posted through
		// mTwitterHandler, so it is shown on the handler's thread.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, tweetMsg, activity);
					mTwitterHandler.post(mUpdateTwitterNotificationOK);
				} catch (Exception ex) {
					ex.printStackTrace();
					mTwitterHandler.post(mUpdateTwitterNotificationKO);
				}
			}
		};
		t.start();
	}
}
