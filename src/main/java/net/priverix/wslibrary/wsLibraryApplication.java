/*
 * Keeps the app's shared state in static fields so any screen can read it: server addresses, the
 * ids and raw JSON of the current visitor, visit, exposition, interactif and parcours, and session
 * credentials. A few getters load their value from shared preferences on first use and cache it,
 * and a few setters also write the value back there; the rest live only in memory. The getXValue
 * helpers parse the stored JSON on every call and fall back to "" for any absent or unreadable
 * field. Errors can be emailed through the shared WebServices client on a background task, or
 * logged, and a preference flag switches each one on.
 */
package net.priverix.wslibrary;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.priverix.common.MyApplication;
import net.priverix.common.service.WebSocketServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wsLibraryApplication extends MyApplication {
	
	/**
	 * Null until setHttpClient is called; the error-mail paths fetch it through getHttpClient at
	 * the moment they need it.
	 */
	static private WebServices http_client = null;
	
	/**
	 * Null means not yet loaded: the matching getter then reads preferences once, and
	 * setServerApi, setStudioApi and setStudioServer replace only the cached value, not the stored
	 * one.
	 */
	static private String server_api;
	static private String studio_api;
	static private String studio_server;
	
	static private HashMap<String, JSONObject> interactif_list;
	static private String interactifListJson;
	static private String newslistJson;
	
	static private String navinum_id = null;
	static private String navinum_json = null;
	/**
	 * Starts as "" but reset sets it to null, so readers may meet either value.
	 */
	static private String current_rfid = "";
	
	static private String contexte_creation_id = null;
	
	/**
	 * Preferences key under which the visitor GUID persists across launches; visiteur_guid below
	 * only caches it.
	 */
	private static final String VISITEUR_GUID = "VISITEUR_GUID";
	static private String visiteur_guid = null;
	static private String visite_guid = null;
	
	static private String visiteur_json = null;
	static private String visite_json = null;
	static private String last_log_json = null;

	static private String exposition_id = null;
	static private String exposition_json = null;
	
	static private String interactif_id = null;
	static private String interactif_json = null;
	
	static private String typologies_json = null;
	static private String parcours_id = null;
	static private String parcours_json = null;
	
	static private String connection = null;
	static private String connection_id = null;
	
	static private String exposition_visiteur_needs_id = null;
	static private String visiteur_needs_json = null;
	
	static private String[] langues = null;
	static private String[] csp = null;
	
	static private String[][] exposition_parcours = null;
	static private String[][] interactif_parcours = null;
	
	static private String didacticiel_json;
	
	static private WebSocketServices my_websocket_services;
	
	static private String notificationsJson = null;
	
	static private String userStudioUid;
	
	/**
	 * Reads the preference on every call rather than caching it; returns "" when nothing was
	 * saved.
	 */
	public static String getUserStudioUid() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
		return prefs.getString("studio_visiteur_saved", "");
	}
	
	public static void setUserStudioUid(String uid) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
		// commit writes synchronously, so the value is stored by the time the method returns.
		prefs.edit().putString("studio_visiteur_saved", uid).commit();
	}
	
	public static String getNotificationsJson() {
		return notificationsJson;
	}
	
	public static void setNotificationsJson(String notificationsJson) {
		wsLibraryApplication.notificationsJson = notificationsJson;
	}
	
	public static void setNewslistJson(String newslistJson) {
		wsLibraryApplication.newslistJson = newslistJson;
	}
	
	public static String getNewslistJson() {
		return newslistJson;
	}
	
	public static void setTypologiesJson(String typologiesJson) {
		typologies_json = typologiesJson;

	}
	
	public static String getTypologiesJson() {
		return typologies_json;
	}

	public static String getServerApi() {
		// The first call reads "api_url" and caches it, so a preference changed later is not seen
		// unless setServerApi is called; an absent preference caches "", which is not null, so it
		// is never reread.
		if (server_api == null) {
			server_api = getPreferences().getString("api_url", ""); 
		}
		return server_api;
	}
	
	public static void setServerApi(String url) {
		server_api = url;
	}
	
	public static String getStudioApi() {
		// Same lazy rule as getServerApi, with the "api_studio" key.
		if (studio_api == null) {
			studio_api = getPreferences().getString("api_studio", ""); 
		}
		return studio_api;
	}
	
	public static void setStudioApi(String url) {
		studio_api = url;
	}

	public static String getStudioServer() {
		if (studio_server == null) {
			studio_server = getPreferences().getString("url_studio", ""); 
		}
		return studio_server;
	}
	
	public static void setStudioServer(String url) {
		studio_server = url;
	}

	public static HashMap<String, JSONObject> getInteractifList() {
		return interactif_list;
	}

	public static void setInteractifList(HashMap<String, JSONObject> interactif_list) {
		wsLibraryApplication.interactif_list = interactif_list;
	}
	
	public static String getInteractifListJson() {
		return interactifListJson;
	}
	
	public static void setInteractifListJson(String interactifListJson) {
		wsLibraryApplication.interactifListJson = interactifListJson;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
    }

	public static void goFirstPage() {
		
		SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		
		// Removed and committed synchronously before the pop, so anything reading preferences
		// while fragments are popped already sees no saved tag.
		editor.remove("savedTagId");
		
		editor.commit();
		
		setCurrentRfid("");
		
		// The flag stays true only while the pop runs, so code reacting to back-stack changes can
		// tell that this reset caused them: the pop is run at once, not scheduled.
		setCurrentlyPopBackStack(true);
		// The guard is needed because getBackStackEntryAt(0) fails on an empty stack; with no
		// entries only the flag is toggled.
		if (getMyFragmentManager().getBackStackEntryCount() > 0)
			// Removes the first entry and everything above it.
			getMyFragmentManager().popBackStackImmediate(getMyFragmentManager().getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		setCurrentlyPopBackStack(false);
	}
	
	/**
	 * Returns field champ of the first object in a JSON array string. A missing field, empty
	 * array, non-array text or null json all give "", because the JSONException is swallowed and
	 * res keeps its initial value; the text "null", which org.json also returns for a JSON null,
	 * becomes "" too. Example: champ "nom" on [{"nom":"A"},{"nom":"B"}] gives "A".
	 */
	public static String getJsonArrayValue(String champ, String json) {
		String res = "";
		
		if (json == null)
			res = "";
		else {
			try {
				JSONArray array = new JSONArray(json);
				
				res = array.getJSONObject(0).getString(champ);
				if (res.equals("null"))
					res = "";
			} catch (JSONException je) {
			}
		}
		
		return res;
	}
	
	/**
	 * Same rules as getJsonArrayValue but for a single JSON object: champ "id" on {"id":null}
	 * yields "" and on {"id":7} yields "7".
	 */
	public static String getJsonValue(String champ, String json) {
		String res = "";
		
		if (json == null)
			res = "";
		else {
			try {
				JSONObject obj = new JSONObject(json);
				
				res = obj.getString(champ);
				if (res.equals("null"))
					res = "";
			} catch (JSONException je) {
			}
		}
		
		return res;
	}
	
	/**
	 * These helpers reparse their field's JSON on each call, and the array-based ones read only
	 * element 0.
	 */
	public static String getVisiteurValue(String champ) {		
		return getJsonArrayValue(champ,visiteur_json);	
	}
	
	public static String getVisiteValue(String champ) {		
		return getJsonArrayValue(champ,visite_json);	
	}

	public static String getRfidValue(String champ) {		
		return getJsonArrayValue(champ,navinum_json);	
	}
	
	/**
	 * visiteur_needs_json and didacticiel_json are read as plain objects, unlike the array-shaped
	 * entities above.
	 */
	public static String getVisiteurNeedsValue(String champ) {		
		return getJsonValue(champ,visiteur_needs_json);	
	}
	
	public static String getDidacticielJsonValue(String champ) {
		return getJsonValue(champ,didacticiel_json);
	}
	
	public static String getExpositionValue(String champ) {
		return getJsonArrayValue(champ,exposition_json);
	}
	
	public static String getInteractifValue(String champ) {
		return getJsonArrayValue(champ,interactif_json);
	}
	
	/**
	 * Both the id and the JSON must be set; setting only one of them leaves this false.
	 */
	public static boolean hasVisite() {
		return getVisiteGuid() != null && getVisiteJson() != null;
	}

	/**
	 * getVisiteurGuid replaces a null cache with the stored preference, or "" when none is stored,
	 * so after that call the id half is non-null and the result depends on visiteur_json alone.
	 */
	public static boolean hasVisiteur() {
		return getVisiteurGuid() != null && getVisiteurJson() != null;
	}	
	
	/**
	 * Clears visitor and visit state in memory only: the stored visitor GUID stays in preferences,
	 * so the next getVisiteurGuid reloads it, and exposition, interactif, parcours, connection and
	 * session fields are kept.
	 */
	public static void reset() {
		navinum_id = null;
		visiteur_guid = null;
		visite_guid = null;
		visiteur_json = null;
		visite_json = null;
		last_log_json = null;
		langues = null;
		csp = null;
		current_rfid = null;
	}
	
	public static WebSocketServices getWebSocketServices() {
		return my_websocket_services;
	}
	
	public static void setWebSocketServices(WebSocketServices ws_services) {
		my_websocket_services = ws_services;
	}

	/**
	 * Sends "core.reseted" with an empty object payload only when a WebSocketServices instance is
	 * set and connected; otherwise nothing is sent.
	 */
	public static void sendResetWSMessage() {
		if (getWebSocketServices() != null && getWebSocketServices().isConnected()) {
			try {
				getWebSocketServices().sendWebSocketMessage("core.reseted", new JSONObject("{}"));
			} catch (JSONException e) { 
		        e.printStackTrace();
		    }
		}
	}

	/**
	 * Runs the mail call on the calling thread; any failure, including one caused by no client
	 * having been set, is caught and logged, so the caller never sees it.
	 */
	public static void sendErroEmail(String error) {
		try {
			WebServices httpclient = getHttpClient();
			httpclient.sentErrorByEmail(error);
		} catch (Exception e) {
			Log.e("log_tag", e.getMessage(),e);
		}	
	}

	/**
	 * Two independent switches are read from preferences: "email_error_enabled" mails mes plus the
	 * state snapshot from debug(), and "debug_error_enabled" logs them; each must hold exactly the
	 * text "true".
	 */
	public static void debugError(String mes, Exception e) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity().getApplicationContext());
		}
		
		if (prefs.getString("email_error_enabled", "").equals("true")) {
			String debug = debug();
			if (wsLibraryApplication.isConnected(true)) {
				sendWs ws = new sendWs();
				try {
					// get waits on the calling thread for up to 30 seconds; a timeout only stops
					// the waiting, and the task itself keeps running and may still send the mail.
					ws.execute(mes + "\n" + debug).get(30, TimeUnit.SECONDS);
				} catch (TimeoutException te) {
					te.printStackTrace();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				} catch (ExecutionException ee) {
					ee.printStackTrace();
				}
			}
		}
		
		if (prefs.getString("debug_error_enabled", "").equals("true")) {
			Log.e("priverix_error", mes,e);
			Log.d("priverix_error", debug());
		}
    }
	
	public static void debug(String mes) {
		SharedPreferences prefs = getPreferences();
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity().getApplicationContext());
		}
		
		if (prefs.getString("debug_error_enabled", "").equals("true")) {
			Log.d("priverix_debug", mes);
		}
    }
	
	 /**
	  * Snapshot of the ids and JSON fields, one per line; unset fields print as "null".
	  */
	 public static String debug() {
		 return "Navinum ID : "+navinum_id+"\n" +
		    		"Contexte creation ID: "+contexte_creation_id + "\n" +
		    		"Visiteur ID: "+visiteur_guid + "\n" +
		    		"Visiteur JSON: "+visiteur_json + "\n" +
		    		"Visite ID: "+visite_guid + "\n" +
		    		"Visite JSON: "+visite_json + "\n" +
		    		"Last Log JSON: "+last_log_json + "\n" +
		    		"Exposition ID: "+exposition_id + "\n" +
		    		"Exposition JSON: "+exposition_json + "\n" +
		    		"Interactif ID: "+interactif_id + "\n" +
		    		"Interactif JSON: "+interactif_json + "\n";
	 }
    
    /**
     * Sends one error mail off the calling thread; its constant result of 1 is not used by
     * debugError, which only waits for completion.
     */
    private static class sendWs extends AsyncTask<String, Void, Integer> {

    	@Override
    	protected void onPreExecute() {}
		@Override
		protected Integer doInBackground(String... messages) {
		    
			// A task cancelled before it starts skips the mail.
			if (!isCancelled()) {
				
				WebServices httpclient = getHttpClient();

				// Appel au WS
				try {
					// Only the first message is sent; a failure is logged rather than rethrown, so
					// get() in debugError gets no ExecutionException from it.
					httpclient.sentErrorByEmail(messages[0]);
				} catch (Exception e) {
					Log.e("capscience_error", e.getMessage(),e);
				}
			}
			
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {}
    }

	/**
	 * Starts the task without waiting for it. If it has not finished 30 seconds later, onTimeout
	 * runs on the main thread.
	 */
	@SafeVarargs
	public static <P> void executeWithTimeout(final AsyncTask<P, ?, ?> task, final Runnable onTimeout, P... params) {
		// AsyncTask.execute throws if the task was already run, so each call needs a fresh task.
		task.execute(params);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The task is not cancelled here, so it may still finish after onTimeout has run.
				if (task.getStatus() != AsyncTask.Status.FINISHED) {
					onTimeout.run();
				}
			}
		}, 30000);
	}

	public static WebServices getHttpClient() {
		return http_client;
	}

	public static void setHttpClient(WebServices http_client) {
		wsLibraryApplication.http_client = http_client;
	}

	public static String getExpositionVisiteurNeedsId() {
		return exposition_visiteur_needs_id;
	}

	public static void setExpositionVisiteurNeedsId(String id) {
		exposition_visiteur_needs_id = id;
	}

	public static String getVisiteurGuid() {
		if (visiteur_guid == null) {
			// Uses getMainActivity() as the context, unlike the URL getters, which use
			// getPreferences(); with nothing stored the cache becomes "".
			visiteur_guid = PreferenceManager.getDefaultSharedPreferences(getMainActivity()).getString(VISITEUR_GUID, "");
		}
		return visiteur_guid;
	}

	public static void setVisiteurGuid(String guid) {
		// Without a main activity the GUID is kept in memory only and does not survive the
		// process.
		if (getMainActivity() != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
			prefs.edit().putString(VISITEUR_GUID, guid).commit();
		}
		visiteur_guid = guid;
		
	}

	public static String getContexteCreationId() {
		return contexte_creation_id;
	}

	public static void setContexteCreationId(String guid) {
		contexte_creation_id = guid;
	}

	public static String getVisiteGuid() {
		return visite_guid;
	}

	public static void setVisiteGuid(String guid) {
		visite_guid = guid;
	}

	public static String getVisiteJson() {
		return visite_json;
	}

	public static void setVisiteJson(String json) {
		visite_json = json;
	}

	public static String getLastLogJson() {
		return last_log_json;
	}

	public static void setLastLogJson(String json) {
		last_log_json = json;
	}

	public static String getVisiteurJson() {
		return visiteur_json;
	}

	public static void setVisiteurJson(String json) {
		visiteur_json = json;
	}
	
	public static String[] getLangues() {
		return langues;
	}
	
	public static void setLangues(String[] la) {
		langues = la;
	}

	public static void setCsp(String[] json) {
		csp= json;		
	}

	public static String[] getCsp() {
		return csp;
	}

	public static void setVisiteurNeedsJson(String json) {
		visiteur_needs_json = json;
	}

	public static String getVisiteurNeedsJson() {
		return visiteur_needs_json;
	}

	public static void setExpositionParcours( String[][] parcours) {
		exposition_parcours = parcours;
	}

	public static String[][] getExpositionParcours() {
		return exposition_parcours;
	}

	public static void setInteractifParcours( String[][] parcours) {
		interactif_parcours = parcours;
	}

	public static String[][] getInteractifParcours() {
		return interactif_parcours;
	}

	public static void setExpositionId(String id) {
		exposition_id = id;	
	}

	public static String getExpositionId() {
		return exposition_id;
	}

	public static void setExpositionJson(String json) {
		exposition_json = json;
	}

	public static String getExpositionJson() {
		return exposition_json;
	}
	public static void setParcoursId(String id) {
		parcours_id = id;	
	}

	public static String getParcoursId() {
		return parcours_id;
	}

	public static void setParcoursJson(String json) {
		parcours_json = json;
	}

	public static String getParcoursJson() {
		return parcours_json;
	}

	public static void setInteractifId(String id) {
		interactif_id = id;	
	}

	public static String getInteractifId() {
		return interactif_id;
	}

	public static void setInteractifJson(String json) {
		interactif_json = json;
	}

	public static String getInteractifJson() {
		return interactif_json;
	}

	public static void setConnection(String connect) {
		connection = connect;
		// Writes both the cache and the "connection" preference, so the choice persists;
		// getConnection falls back to "insitu" only when nothing was ever stored.
		getPreferences().edit().putString("connection", connect).commit();
	}
	
	public static String getConnection() {
		if (connection == null) {
			connection = getPreferences().getString("connection", "insitu");
		}
		return connection;
	}
	
	public static void setConnectionId(String id) {
		connection_id = id;	
	}

	public static String getConnectionId() {
		return connection_id;
	}

	public static String getDidacticielJson() {
		return didacticiel_json;
	}
	
	public static void setDidacticielJson(String didacticielJson) {
		didacticiel_json = didacticielJson;
		
	}

	/**
	 * Held only in memory: never written to preferences and not cleared by reset.
	 */
	static private String sessionId;
	static private String sessionName;
	static private String sessionToken;
	
	public static void setSessionId(String sessId) {
		sessionId = sessId;
	}
	
	public static String getSessionId() {
		return sessionId;
	}
	
	public static void setSessionName(String sessName) {
		sessionName = sessName;
	}
	
	public static String getSessionName() {
		return sessionName;
	}
	
	public static void setSessionToken(String token) {
		sessionToken = token;
	}
	
	public static String getSessionToken() {
		return sessionToken;
	}

}
