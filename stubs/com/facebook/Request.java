// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): Graph requests.
// A POST to me/feed through an open session is kept in a static list that runs read with
// getFeedPosts() (not an SDK member) and is answered without error; the "me" request answers
// with the stand-in account (see Session).
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Request {

	private static final List<Bundle> FEED_POSTS = new CopyOnWriteArrayList<Bundle>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** The parameters of every post to me/feed so far, in order (the live list). */
	public static List<Bundle> getFeedPosts() {
		return FEED_POSTS;
	}

	/** Answers the signed-in account on the main looper; the real SDK returns its task. */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		Session.onMain(() -> {
			JSONObject account = Session.account();
			callback.onCompleted(account == null ? null : new GraphUser(account),
					new Response(account == null ? new FacebookRequestError() : null));
		});
	}

	/** Runs in RequestAsyncTask's background. */
	Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(new FacebookRequestError());
		}
		if ("me/feed".equals(graphPath) && httpMethod == HttpMethod.POST) {
			FEED_POSTS.add(parameters);
		}
		return new Response(null);
	}
}
