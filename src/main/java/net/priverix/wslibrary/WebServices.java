package net.priverix.wslibrary;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's HTTP client. Base URLs come from wsLibraryApplication (exhibition API, studio API and
 * studio site), endpoint and parameter names from the ws_* preferences that Config writes. Reads
 * are GET requests with query parameters; creations, updates and messages are form POSTs; all in
 * UTF-8. The exhibition API gets HTTP basic authentication from ws_authentification, the studio
 * the session that sentUserToStudio opened. A network or HTTP error gives null, except where a
 * method says otherwise because its callers use the value as it comes.
 */
public class WebServices {

	/** Longer than the screens' 30 s time-outs for a request, so that their time-out branches are reached. */
	private static final int TIMEOUT = 60000;
	private static final String ERROR_MAIL = "errors@exhibit-center.example";

	private static String pref(String key) {
		return wsLibraryApplication.getPreferences().getString(key, "");
	}

	/** Parameters from (preference naming the parameter, value) pairs. */
	private static HashMap<String, String> params(String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(pref(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return params;
	}

	private String get(String ws, HashMap<String, String> params) {
		return request(wsLibraryApplication.getServerApi() + ws, params, false, true);
	}

	private String post(String ws, HashMap<String, String> params) {
		return request(wsLibraryApplication.getServerApi() + ws, params, true, true);
	}

	private String studio(String path, HashMap<String, String> params, boolean post) {
		return request(wsLibraryApplication.getStudioApi() + path, params, post, false);
	}

	private String request(String url, HashMap<String, String> params, boolean post, boolean api) {
		HttpURLConnection connection = null;
		try {
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (e.getValue() != null) {
						query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
				}
			}
			if (!post && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (api) {
				connection.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(pref("ws_authentification").getBytes("UTF-8"), Base64.NO_WRAP));
			} else if (wsLibraryApplication.getSessionId() != null && (url.startsWith(wsLibraryApplication.getStudioApi())
					|| url.startsWith(wsLibraryApplication.getStudioServer()))) {
				connection.setRequestProperty("Cookie", wsLibraryApplication.getSessionName() + "=" + wsLibraryApplication.getSessionId());
				if (wsLibraryApplication.getSessionToken() != null) {
					connection.setRequestProperty("X-CSRF-Token", wsLibraryApplication.getSessionToken());
				}
			}
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			StringBuilder body = new StringBuilder();
			Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
			char[] buffer = new char[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.append(buffer, 0, n);
			}
			in.close();
			return body.toString();
		} catch (IOException e) {
			Log.e("WebServices", url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static InputStream stream(String text) {
		try {
			return text == null ? null : new ByteArrayInputStream(text.getBytes("UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}

	private static JSONArray array(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the visitor that json holds (visitor JSON and guid). Returns json, or null when it
	 * holds no visitor and onlyVisitor is set.
	 */
	private String visiteur(String json, boolean onlyVisitor) {
		String guid = wsLibraryApplication.getJsonArrayValue(pref("ws_visitor_guid"), json);
		if (guid.length() > 0) {
			wsLibraryApplication.setVisiteurJson(json);
			wsLibraryApplication.setVisiteurGuid(guid);
		} else if (onlyVisitor) {
			return null;
		}
		return json;
	}

	//---------------------------------------
	// Exhibition API
	//---------------------------------------

	/** The tutorial description (nb_page, language), also stored for getDidacticielJsonValue. */
	public String getDidacticiel() {
		String json = get("didacticiel", null);
		wsLibraryApplication.setDidacticielJson(json);
		return json;
	}

	/** Every game; the JSON is also stored (setInteractifListJson). */
	public InputStream getInteractifList() {
		String json = get(pref("ws_interactif"), null);
		wsLibraryApplication.setInteractifListJson(json);
		return stream(json);
	}

	/** The games of an exposition_id or of a guid, as JSON array text. */
	public String getInteractif(HashMap<String, String> params) {
		return get(pref("ws_interactif"), params);
	}

	/** The visitor with this pseudo and md5 password, stored; null when none matches. */
	public String getVisiteur(String pseudo, String password) {
		return visiteur(get(pref("ws_visitor"), params("ws_visitor_pseudo", pseudo, "ws_visitor_pass", password)), true);
	}

	public String getVisiteurWithId(String guid) {
		return visiteur(get(pref("ws_visitor"), params("ws_visitor_guid", guid)), true);
	}

	/** The new visitor, stored, or [{"code":"E_VISITEUR_00"}] (pseudo taken) / E_VISITEUR_01 (email taken). */
	public String createVisiteur(HashMap<String, String> params) {
		return visiteur(post(pref("ws_visitor_create"), params), false);
	}

	/** Updates the current visitor; answers as createVisiteur. */
	public String updateVisiteur(HashMap<String, String> params) {
		HashMap<String, String> update = new HashMap<String, String>(params);
		update.put(pref("ws_visitor_guid"), wsLibraryApplication.getVisiteurGuid());
		return visiteur(post(pref("ws_visitor_update"), update), false);
	}

	/** The visitor of the Facebook account (id, names, username, gender, email, birthday), stored; null when refused. */
	public String createVisiteurFacebook(HashMap<String, String> user) {
		return visiteur(post(pref("ws_visitor_facebook"), user), true);
	}

	public String sentPseudoByEmail(String email) {
		return post(pref("ws_sent_pseudo_email"), params("ws_sent_pseudo_mail", email));
	}

	public String sentPseudoBySms(String email, String phone) {
		return post(pref("ws_sent_pseudo_sms"), params("ws_sent_pseudo_mail", email, "ws_sent_pseudo_phone", phone));
	}

	public String sentPasswordByEmail(String email, String pseudo) {
		return post(pref("ws_sent_pass_email"), params("ws_sent_pass_mail", email, "ws_sent_pass_pseudo", pseudo));
	}

	public String sentPasswordBySms(String phone, String pseudo) {
		return post(pref("ws_sent_pass_sms"), params("ws_sent_pass_phone", phone, "ws_sent_pass_pseudo", pseudo));
	}

	public String sentErrorByEmail(String text) {
		return post(pref("ws_sent_email"), params("ws_sent_email_mail_from", ERROR_MAIL, "ws_sent_email_mail_to", ERROR_MAIL,
				"ws_sent_email_subject", "Error report", "ws_sent_email_content", text));
	}

	public InputStream getWsForListView(String ws, HashMap<String, String> params) {
		return stream(get(ws, params));
	}

	/** The answer text, "" on failure (callers search it). */
	public String postWs(String ws, HashMap<String, String> params) {
		String answer = post(ws, params);
		return answer == null ? "" : answer;
	}

	public String createXP(HashMap<String, String> params) {
		return post(pref("ws_create_xp"), params);
	}

	/** Score totals per typology; null params: those of the current visitor. */
	public String getXp(HashMap<String, String> params) {
		return get(pref("ws_xp_total"), params != null ? params : params("ws_xp_total_visitor", wsLibraryApplication.getVisiteurGuid()));
	}

	/** The current visitor's exhibitions, an empty array on failure (callers iterate it). */
	public JSONArray getVisiteurExposition() {
		JSONArray expositions = array(get(pref("ws_visiteur_expositions"), params("ws_log_visite_visitor", wsLibraryApplication.getVisiteurGuid())));
		return expositions != null ? expositions : new JSONArray();
	}

	/** The visitor's medals, an empty array on failure (callers iterate it). */
	public JSONArray getVisiteurMedailles(HashMap<String, String> params) {
		JSONArray medailles = array(get(pref("ws_visitor_medal"), params));
		return medailles != null ? medailles : new JSONArray();
	}

	/** The current visitor's notifications, also stored (setNotificationsJson). */
	public String getNotification(HashMap<String, String> params) {
		HashMap<String, String> query = new HashMap<String, String>(params);
		query.put(pref("ws_notification_visiteur"), wsLibraryApplication.getVisiteurGuid());
		String json = get(pref("ws_notification"), query);
		wsLibraryApplication.setNotificationsJson(json);
		return json;
	}

	//---------------------------------------
	// Studio
	//---------------------------------------

	/** Makes the visitor a studio user: stores its uid and the session (id, name, CSRF token) the studio opens. */
	public void sentUserToStudio(String guid) {
		try {
			JSONObject session = new JSONObject(studio("/user/visiteur", params("ws_visitor_guid", guid), true));
			wsLibraryApplication.setUserStudioUid(session.getJSONObject("user").getString("uid"));
			wsLibraryApplication.setSessionId(session.getString("sessid"));
			wsLibraryApplication.setSessionName(session.getString("session_name"));
			wsLibraryApplication.setSessionToken(request(wsLibraryApplication.getStudioServer() + "services/session/token", null, false, false));
		} catch (Exception e) {
			Log.e("WebServices", "sentUserToStudio", e);
		}
	}

	public JSONArray getNewsList() {
		return array(studio("/news", null, false));
	}

	public JSONObject getNewsDetail(String nid) {
		try {
			return new JSONObject(studio("/news/" + nid, null, false));
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getNewsComments(String nid) {
		return array(studio("/news/" + nid + "/comments", null, false));
	}

	/** Posts nid, subject, comment_body; the answer holds "cid" on success, "" on failure. */
	public String postCommentToStudio(HashMap<String, String> comment) {
		String answer = studio("/comment", comment, true);
		return answer == null ? "" : answer;
	}

	/** Flags the news (flag_name, content_id, action, uid); the answer holds "true" on success, "" on failure. */
	public String postFavoriteToStudio(HashMap<String, String> flag) {
		String answer = studio("/flag/flag", flag, true);
		return answer == null ? "" : answer;
	}

	/** A feeling flag (feel_X); answers as postFavoriteToStudio. */
	public String postRateToStudio(HashMap<String, String> flag) {
		return postFavoriteToStudio(flag);
	}

	//---------------------------------------
	// Shortener
	//---------------------------------------

	/** The shortened link, or the link itself when the shortener fails. */
	public String getShortUrl(String link) {
		try {
			String json = request(pref("tinyurl") + URLEncoder.encode(link, "UTF-8") + "&login=" + URLEncoder.encode(pref("tinyurl_login"), "UTF-8")
					+ "&apiKey=" + URLEncoder.encode(pref("tinyurl_apiKey"), "UTF-8"), null, false, false);
			return new JSONObject(json).getJSONObject("results").getString("short_url");
		} catch (Exception e) {
			return link;
		}
	}
}
