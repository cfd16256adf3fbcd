/*
 * Login screen fragment that signs a visitor in either with a pseudo and password or through a
 * Facebook session. The validate button and the password field's editor action both run validPage,
 * check connectivity and the is_clic flag, show the progress bar, then call callWS 100 ms later.
 * callWS runs the sendWs task, which asks the web service for the visitor using the pseudo and an
 * MD5 of the password. The Facebook button opens a session, and once it is open the Graph "me"
 * request feeds createVisitorFromFacebook, which registers the visitor. Both tasks, on success,
 * store the returned string under "saved_visiteur", mark the application connected and call
 * executeValidationEnd.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;

public class Authentification00 extends Fragment {

	
	/////////////////////////////
	
	private Button btn_screen_login_ok;
	/**
	 * Starts logToFacebook directly; unlike the other controls it does not consult is_clic.
	 */
	private Button btn_view_screen_account_creation_facebook;
	
	private EditText edit_text_screen_login_pseudo;
	private EditText edit_text_screen_login_pass;
	
	private TextView text_view_screen_login_pseudo_forgot;
	private TextView text_view_screen_login_pass_forgot;
    
	/**
	 * Error labels under each field, hidden and reset by validPage before its checks.
	 */
	private TextView text_view_screen_login_pseudo_forgot_error;
	private TextView text_view_screen_login_pass_forgot_error;
	
	/**
	 * Read permissions requested only when logToFacebook opens a new, unopened session; the email
	 * and birthday values are later read in createVisitorFromFacebook.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("user_birthday","email","user_location","user_photos");
	
	/** filter anti-clic multiple */
	private boolean is_clic;

	
	// ================================================================================================
	// LIFECYCLE
	// ================================================================================================
	
	/**
	 * CALLED WHEN THE FRAGMENT IS FIRST CREATE - SHOW THE KEYBOARD
	 */
	@Override       
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown as soon as the fragment is created, since the screen opens on the pseudo and
        // password fields.
        ProfilSciencesonauteApplication.showKeyboard();
	}
	
	/**
	 * CALLED WHEN THE FRAGMENT IS RESUME - SET THE TITLE OF THE PAGE
	 */
	@Override
    public void onResume(){
		super.onResume();
		// Set on every resume, so the title comes back when the user returns from the
		// forgot-pseudo or forgot-password screens.
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.title_connexion));
		ProfilSciencesonauteApplication.hideLogoPriverix();
	}
	
	/////////////////////////////
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
	    
		// Boolean antiClic multiple
		is_clic = false;
		
		View v = inflater.inflate(R.layout.authentification00, container, false);
		
		edit_text_screen_login_pseudo = (EditText)v.findViewById(R.id.editTextScreenLoginPseudo);
		edit_text_screen_login_pass = (EditText)v.findViewById(R.id.editTextScreenLoginPass);
		
		text_view_screen_login_pseudo_forgot = (TextView)v.findViewById(R.id.textViewScreenLoginPseudoForgot);
		text_view_screen_login_pass_forgot = (TextView)v.findViewById(R.id.textViewScreenLoginPassForgot);
		
		text_view_screen_login_pseudo_forgot_error = (TextView)v.findViewById(R.id.textViewScreenLoginPseudoForgotError);
		text_view_screen_login_pass_forgot_error = (TextView)v.findViewById(R.id.textViewScreenLoginPassForgotError);

		btn_screen_login_ok = (Button)v.findViewById(R.id.btnScreenLoginOk);
		btn_view_screen_account_creation_facebook = (Button)v.findViewById(R.id.btnViewScreenAccountCreationfacebook);
	
		//listener pass field.validate => launch the connection
		edit_text_screen_login_pass.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// validPage runs first, so the error labels are refreshed on every press even when
				// a request is already running; because of short-circuiting, isConnected is not
				// called when a field is empty.
				if(validPage() && !is_clic && ProfilSciencesonauteApplication.isConnected(true)){
					
					// Set before posting, so a second editor action within the 100 ms delay is
					// rejected.
					is_clic = true;
					ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
					// The Handler belongs to the UI thread's looper, so callWS runs there 100 ms
					// later, after the progress bar change above has been queued.
					Handler handler = new Handler();        
				      handler.postDelayed(new Runnable() {
				           @Override
				           public void run() {
				        	   callWS();
				           }
				      }, 100);
				}
				// Returning false leaves the editor action unconsumed, so the keyboard's default
				// handling still happens.
				return false;
			} 
		});
		
		// LISTENER VIEW : VIEW FORGOTTEN PASSWORD 
		text_view_screen_login_pass_forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Once set, the flag blocks the other links and the login until onCreateView runs
				// again and resets it to false.
				if(!is_clic){
					ProfilSciencesonauteApplication.loadFragment(false,new Authentification15());
					is_clic = true;
				}
			}
		});
		
		// LISTENER VIEW : VIEW FORGOTTEN PSEUDO
		text_view_screen_login_pseudo_forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!is_clic){
					ProfilSciencesonauteApplication.loadFragment(false,new Authentification05());
					is_clic = true;
				}
			}
		});
		
		// LISTENER VIEW : CONNECTION FACEBOOK
		btn_view_screen_account_creation_facebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				logToFacebook();
			}
		});
		
		// LISTENER VIEW : VALIDATE BUTTON
		btn_screen_login_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same guard as the password field's editor action, with the connectivity check
				// placed before the is_clic test.
				if(validPage() && ProfilSciencesonauteApplication.isConnected(true) && !is_clic){
					
					is_clic = true;
					ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
					Handler handler = new Handler();        
				      handler.postDelayed(new Runnable() {
				           @Override
				           public void run() {
				        	   callWS();
				           }
				      }, 100);
				      
				}
			}
		});
		
		return v;
	}
	
	/**
	 * CALL WEBSERVICE CONNECTION
	 */
	protected void callWS() {
		
		// Set again here because callWS is protected and can be reached without going through a
		// listener.
		is_clic = true;
		final sendWs ws = new sendWs();
		// The runnable handed to executeWithTimeout cancels the task with interruption, shows the
		// connection-failure popup and clears is_clic so the user can retry.
		ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
			@Override
			public void run() {
				ws.cancel(true);
				ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
				is_clic = false;
			}
		});
		
	}
	
	/**
	 * ASYNC_TASK get the visiteur with facebook
	 * 1st:  identify user by facebook
	 * With the data returned by FACEBOOK, CREATE A NEW VISITEUR WITH SCIENCEASONAUTE WS
	 */
	private class createVisitorFromFacebook extends AsyncTask<GraphUser, Void, String> {
		
		/////////////////////////////
		// PRE EXECUTE FOR ASYNC-TASK CALL 
		/////////////////////////////
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here because the Facebook path does not go through the listeners that show it
			// for the password login.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
		}
		
		/////////////////////////////
		// ASYNC TASK ACTION
		/////////////////////////////
		
		@Override
		protected String doInBackground(GraphUser... params) {

			// A task cancelled before its body starts returns null without calling the web
			// service.
			if(!isCancelled()){
				
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
				
				// Only the first parameter is used; onSessionStateChange passes exactly one
				// GraphUser.
				GraphUser user = params[0];
				
				// create the new visitor with FACEBOOK
				HashMap<String, String> user_facebook = new HashMap<String, String>();				
				user_facebook.put("id", user.getId());
				user_facebook.put("last_name", user.getLastName());
				user_facebook.put("first_name", user.getFirstName());
				user_facebook.put("username", user.getUsername());
				// gender, email and birthday come from getProperty, which returns an Object, so
				// each is turned into a String before being sent.
				user_facebook.put("gender",user.getProperty("gender").toString());
				user_facebook.put("email",user.getProperty("email").toString());
				user_facebook.put("birthday",user.getProperty("birthday").toString());
				
				// The web service result string is the task's result; null is treated as a failed
				// creation in onPostExecute.
				return httpclient.createVisiteurFacebook(user_facebook);
				
			}
			return null;
		}

			
		/////////////////////////////
		// POST EXECUTE FOR ASYNC-TASK CALL 
		/////////////////////////////
		
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(String result) {
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(final String result) {	
			
			// When cancelled, for example by the timeout runnable, only the progress bar is
			// hidden; that runnable shows the failure popup itself.
			if(!isCancelled()){
				
				// if the code has returned
				if(result != null){
					
					// we insert it in the prefs
					SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
					// Same preference key that sendWs writes, so both login paths leave the stored
					// visitor in one place; commit writes synchronously on the UI thread.
					editor.putString("saved_visiteur", result);
					editor.commit();
					
					//change bd value
					ProfilSciencesonauteApplication.setAlreadyConnected(true);
					ProfilSciencesonauteApplication.setHaveToRefreshAvatar(true);
					
					ProfilSciencesonauteApplication.executeValidationEnd();
					
					// Event LOGOUT FACEBOOK
					ProfilSciencesonauteApplication.logoutFacebook();
           		
				} // Facebook_visitor_id == null
				else{ 
					
					// Failure path: the bar is hidden before the popup, whose single close button
					// only hides the popup.
					ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
					
               		//Event POPUP authentification
					View.OnClickListener btn1_listener = new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								ProfilSciencesonauteApplication.hideAlertPopup();
							}	 
						};
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.created_facebook_failed));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
					
					//LOGOUT Do a clean logout on failed authentification
					ProfilSciencesonauteApplication.logoutFacebook();
					
				}
				
			}else{//end isCancel => Hide progress bar  
        		ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
        	}
		}
	}
	
	/**
	 * ASYNC_TASK asynch task web service
	 */
	private class sendWs extends AsyncTask<String, Void, Integer> {
	
		/**
		 * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background write
		 * visible to the UI thread callback.
		 */
		private String resultJSON;
		
		/////////////////////////////
		// PRE EXECUTE FOR ASYNC-TASK CALL 
		/////////////////////////////
		
		protected void onPreExecute() {
			// init json result
			resultJSON = "";
		}
	
	    /////////////////////////////
	    //get user
		/////////////////////////////
		
	    protected Integer doInBackground(String... urls) {
	    	
	    	// Result codes: 1 means a visitor string was returned (or the task was cancelled
	    	// during its run), 2 means the web service returned null.
	    	int result_number;
	    	if(!isCancelled()){
	    		
	    		// The EditText contents are read from the background thread; the password is
	    		// passed through ProfilSciencesonauteApplication.md5 before being sent.
	    		WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
	    		
	        	//get visitor
	        	resultJSON = httpclient.getVisiteur(edit_text_screen_login_pseudo.getText().toString(),ProfilSciencesonauteApplication.md5(edit_text_screen_login_pass.getText().toString()));
	        	
	        	if(resultJSON != null){
	        		result_number = 1;
	        	}else{
	        		result_number = 2;
	        	}
	    	}else{
	    		// Code 1 on cancellation stores nothing, because onPostExecute tests isCancelled
	    		// before looking at the code.
	    		result_number = 1;
	    	}
	        
	        return result_number;
	    }
	
	    /////////////////////////////
		// POST EXECUTE FOR ASYNC-TASK CALL 
		/////////////////////////////
	    
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			// If the task is cancelled before doInBackground returns, result can be null;
			// onPostExecute takes its cancelled branch first, so the null is never unboxed.
			onPostExecute(result);
		}

		protected void onPostExecute(final Integer result) {
			
			if(!isCancelled()){
				
				if(result == 1){	//User identify
					
		        	// insert value in android storage
		        	SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
		        	editor.putString("saved_visiteur", resultJSON);
		        	editor.commit();
		        	
		        	// is_clic is left true on success, so no further login can start from this
		        	// view.
		        	ProfilSciencesonauteApplication.setAlreadyConnected(true);
		        	ProfilSciencesonauteApplication.setHaveToRefreshAvatar(true);
		        	
					ProfilSciencesonauteApplication.executeValidationEnd();
		        	
		        }
				
				if(result == 2){	//User not identify
					
					ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
					
		        	//Event POPUP authentification
					View.OnClickListener btn1_listener = new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								ProfilSciencesonauteApplication.hideAlertPopup();
							}	 
						};
					
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_authentification_failed));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
					// Cleared after the failure popup is set up, so the user can correct the
					// fields and press again.
					is_clic = false;
				}
			}else{//end isCancel => Hide progress bar  
        		ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
        		// Cancellation resets the flag here as well as in the timeout runnable, so either
        		// route re-enables the controls.
        		is_clic = false;
        	}
		}
	}
	
	// valide field
	public boolean validPage() {

		// reset the error messages and field backgrounds
		text_view_screen_login_pseudo_forgot_error.setVisibility(View.GONE);
		// Each call first hides both labels and restores the normal backgrounds, so errors from an
		// earlier attempt disappear before the new checks.
		text_view_screen_login_pseudo_forgot_error.setText(getString(R.string.screen_account_creation_step1_email_error));
		edit_text_screen_login_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
		
		text_view_screen_login_pass_forgot_error.setVisibility(View.GONE);
		text_view_screen_login_pass_forgot_error.setText(getString(R.string.screen_account_creation_step1_email_error));
		edit_text_screen_login_pass.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
		
		// if the text bare don't have any character
		boolean ok = true;
		
		// Only emptiness is tested, with no trimming: a single space passes.
		if(edit_text_screen_login_pseudo.getText().toString().length() == 0){
			text_view_screen_login_pseudo_forgot_error.setText(getString(R.string.mandatory_field));
			text_view_screen_login_pseudo_forgot_error.setVisibility(View.VISIBLE);
			edit_text_screen_login_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		
		// Both fields are checked without an early return, so with both empty both labels show and
		// false is returned.
		if(edit_text_screen_login_pass.getText().toString().length() == 0){
			text_view_screen_login_pass_forgot_error.setText(getString(R.string.mandatory_field));
			text_view_screen_login_pass_forgot_error.setVisibility(View.VISIBLE);
			edit_text_screen_login_pass.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		if(!ok){
			return false;
		}
		
		return true;
	}
	
	/*	STANDARD CODE FOR MANAGE FACEBOOK CONNEXION */
	
	public final Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Forwards every Facebook session state change to onSessionStateChange.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}		
	}
	
	/**
	 * Only an opened state starts the Graph request; a closed state is only logged, and other
	 * states are ignored.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		
		//Is already login
		if (state.isOpened()) {
	        Log.i(null, "Logged in...");
	        
	        // Fetches the signed-in Facebook user asynchronously; its callback starts visitor
	        // creation with that user.
	        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					//Execute background Authentification
					final createVisitorFromFacebook ws = new createVisitorFromFacebook();
					//create visitor
					ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
						@Override
						public void run() {
							ws.cancel(true);
							ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
						}
					}, user);
				}
			});
	    //Is already logout 
	    } else if (state.isClosed()) {
	        Log.i(null, "Logged out...");
	    }
	}
	
	
	/**
	 * Reuses the active session or creates and registers a new one, then opens it.
	 */
	private void logToFacebook() {
		Session session = Session.getActiveSession();
		if (session == null) {
	        session = new Session(getActivity());
	        Session.setActiveSession(session);
	    }
	    // A session that is neither opened nor closed is opened for read with PERMISSIONS; any
	    // other session is reopened through openActiveSession, which is allowed to show the login
	    // UI.
	    if (!session.isOpened() && !session.isClosed()) {
	        session.openForRead(new Session.OpenRequest(getActivity()).setCallback(statusCallback).setPermissions(PERMISSIONS));
	    } else {
	        Session.openActiveSession(getActivity(), true, statusCallback);
	    }
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches statusCallback from the active session so later state changes no longer reach
		// this destroyed fragment.
		if (Session.getActiveSession() != null && statusCallback != null) {
			Session.getActiveSession().removeCallback(statusCallback);
		}
	}
	
	///////////////////////////
	
}
