/*
 * Forgotten-password screen: the user enters an email and a pseudo, validPage checks them, and
 * sendWs sends both to sentPasswordByEmail. The reply is turned into a result code: 1 for success,
 * 2 for no reply or an unreadable one, 3 for the "E_SMS_00" code. Each code opens a popup whose
 * button goes back to the Authentification00 login screen. is_clic blocks a second send while one
 * is running, and the progress bar is shown in onPreExecute and hidden on every path of
 * onPostExecute.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

public class Authentification10 extends Fragment {
	
	/////////////////////////////

	private Button btn_screen_forgot_pass_ok;
	private EditText edit_text_screen_forgot_pass_email;
	private EditText edit_text_screen_forgot_pass_pseudo;
	private TextView text_view_screen_forgot_pass_email_error;
	private TextView text_view_screen_forgot_pass_pseudo_error;
		
	/** the pseudo given by the caller */
	private String pseudo ;
	
	/** filter anti-clic multiple */
	protected boolean is_clic;
	
	/**
	 * Public no-argument constructor, which the framework needs to re-create a Fragment.
	 */
	public Authentification10(){   }

	public Authentification10(String pseudo){
		this.pseudo = pseudo;
	}
	
	// ================================================================================================
	// LIFECYCLE
	// ================================================================================================
	/**
	 * CALLED WHEN THE FRAGMENT IS FIRST CREATE - SHOW THE KEYBOARD
	 */
	@Override       
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfilSciencesonauteApplication.showKeyboard();
	}
	
	/**
	 * CALLED WHEN THE FRAGMENT IS RESUME - SET THE TITLE OF THE PAGE
	 */
	@Override
    public void onResume(){
		super.onResume();
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pass_title));
	}
	
	/////////////////////////////
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
	    
		// Reset whenever the view is built, so a re-created view accepts presses again.
		is_clic = false;
		View v = inflater.inflate(R.layout.authentification10, container, false);
		
		edit_text_screen_forgot_pass_email = (EditText)v.findViewById(R.id.editTextScreenForgotPassEmail);
		edit_text_screen_forgot_pass_pseudo = (EditText)v.findViewById(R.id.editTextScreenForgotPassPseudo);
		btn_screen_forgot_pass_ok = (Button)v.findViewById(R.id.btnScreenForgotPassOk);
		text_view_screen_forgot_pass_email_error = (TextView)v.findViewById(R.id.textViewScreenForgotPassEmailError);
		text_view_screen_forgot_pass_pseudo_error = (TextView)v.findViewById(R.id.textViewScreenForgotPassPseudoError);
		
		//LISTENER VIEW validate forgot password
		btn_screen_forgot_pass_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// validPage runs first, so the field errors are refreshed on every press even
				// while a send is in progress.
				if(validPage() && ProfilSciencesonauteApplication.isConnected(true) && !is_clic){
					is_clic = true;
					final sendWs ws = new sendWs();
					// On timeout the task is cancelled with interruption, the connection-failure
					// popup appears and is_clic is cleared for a retry.
					ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
						@Override
						public void run() {
							ws.cancel(true);
							ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
							is_clic = false;
						}
					});
				}
			}
		});
		
		return v;
	}
	
	
	private class sendWs extends AsyncTask<String, Void, Integer> {
	
		private String resultJSON;
				
		// PRE EXECUTE FOR ASYNC-TASK CALL 
		protected void onPreExecute() {
			// The bar is shown here and hidden at the top of onPostExecute, which also runs for
			// cancelled tasks through onCancelled.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}
	
		// EXECUTE FOR ASYNC-TASK CALL 
	    protected Integer doInBackground(String... params) {
	    	
	    	// Starts as 1 and is lowered to 2 or 3 only by the checks below.
	    	int result_number;
	    	
	    	if(!isCancelled()){
	    		
	        	//get result for send password by email
	    		WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
	    		String email = edit_text_screen_forgot_pass_email.getText().toString();
	    		// This local pseudo is read from the text field and shadows the field set by the
	    		// constructor.
	    		String pseudo = edit_text_screen_forgot_pass_pseudo.getText().toString();
	        	resultJSON = httpclient.sentPasswordByEmail(email,pseudo);
	        	result_number = 1;
	        	
	        	if(resultJSON == null){
	        		result_number = 2;
	        	}else { // If correct identification
					
					//check if this identification not return an error and get it
					try{
						
						// The reply must be a JSON array whose first object has a "code" entry; an
						// empty array or a missing "code" throws and gives code 2.
						JSONArray jarray = new JSONArray(resultJSON);
						JSONObject json_data = jarray.getJSONObject(0);
						
						// Example: a first object with code "E_SMS_00" gives 3, while any other
						// code value leaves the result at 1.
						if(json_data.getString("code").equals("E_SMS_00")){// Password unknown
							result_number = 3;
						}
						
					}catch (Exception e) {
						result_number = 2;
						// The parse failure is logged through the application's debugError along
						// with the exception.
						ProfilSciencesonauteApplication.debugError("Send Password by email ws: "+e.toString(),e);
					}
				}
	    	}else{
	    		result_number = 1;
	    	}
	        
	        return result_number;
	        
	    }
	
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}

		// POST EXECUTE FOR ASYNC-TASK CALL 
		protected void onPostExecute(final Integer result) {
			
			// Hidden before the cancelled check, so the bar disappears on success, failure and
			// cancellation alike.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			if(!isCancelled()){
				
				// is_clic stays true after any of the three popups, whose buttons all load the
				// login screen anyway.
				if(result == 1){	//User return one record
					
					View.OnClickListener btn1_listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ProfilSciencesonauteApplication.hideAlertPopup();
							ProfilSciencesonauteApplication.loadFragment(false,new Authentification00());
						}	 
					};
					// Only the success popup sets a title; the failure popups set only a message
					// and a button.
					ProfilSciencesonauteApplication.setTitleAlertPopup(getString(R.string.popup_forgot_pass));
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_pass_success));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_button_retour), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
	            	
	            }
				
				if(result == 2){	//User return no record => popup display
					
					View.OnClickListener btn1_listener = new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								ProfilSciencesonauteApplication.hideAlertPopup();
								ProfilSciencesonauteApplication.loadFragment(false,new Authentification00());
							}	 
						};
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_failed));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
				
				if(result == 3){	//Password not identify => popup display
					
					View.OnClickListener btn1_listener = new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								ProfilSciencesonauteApplication.hideAlertPopup();
								ProfilSciencesonauteApplication.loadFragment(false,new Authentification00());
							}	 
						};
					
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_pass_unknown));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
					
				}
				
			}else{
				// Cancellation only clears the flag; the timeout runnable has already shown its
				// own popup.
				is_clic = false;
			}
		}
	}

	// Is valid field forgot password page
	public boolean validPage(){
		
		// Both labels are hidden and both backgrounds restored before the checks, so stale errors
		// from an earlier press go away.
		text_view_screen_forgot_pass_email_error.setVisibility(View.GONE);
		text_view_screen_forgot_pass_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
		edit_text_screen_forgot_pass_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
		text_view_screen_forgot_pass_pseudo_error.setVisibility(View.GONE);
		text_view_screen_forgot_pass_pseudo_error.setText(getString(R.string.screen_account_creation_step1_email_error));
		edit_text_screen_forgot_pass_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
		
		// if the text bare don't have any character
		boolean ok = true;
		// Example: an empty pseudo gets the mandatory-field message; the length check below cannot
		// also fire for it.
		if(edit_text_screen_forgot_pass_pseudo.getText().toString().length() == 0){
			text_view_screen_forgot_pass_pseudo_error.setText(getString(R.string.mandatory_field));
			text_view_screen_forgot_pass_pseudo_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		
		// A pseudo of 17 or more characters gets the length error; 16 is the longest accepted.
		if(edit_text_screen_forgot_pass_pseudo.getText().toString().length() > 16){
			text_view_screen_forgot_pass_pseudo_error.setText(getString(R.string.screen_forgot_pass_pseudo_length_error));
			text_view_screen_forgot_pass_pseudo_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		
		// Empty email: the mandatory-field message is set, and the format check below is skipped
		// because it needs a non-empty value.
		if(edit_text_screen_forgot_pass_email.getText().toString().length() == 0){
			text_view_screen_forgot_pass_email_error.setText(getString(R.string.mandatory_field));
			text_view_screen_forgot_pass_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		
		// Format is checked only when something was typed, so an empty field shows a single
		// message, not two.
		if(!isValidEmail(edit_text_screen_forgot_pass_email.getText().toString()) && edit_text_screen_forgot_pass_email.getText().toString().length() > 0){
			text_view_screen_forgot_pass_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
			text_view_screen_forgot_pass_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			ok = false;
		}
		// All four checks run before returning, so pseudo and email errors can show together.
		if(!ok){
			return false;
		}
		return true;
	}
	
	// Do valid field email 
	public static final boolean isValidEmail(CharSequence target) {
	    // A null value is rejected without touching the pattern.
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
}
