/*
 * Lets a user ask for their password by SMS. validPage checks the pseudo and phone fields and
 * shows inline errors, then the OK button starts a sendWs task through the application's timeout
 * helper. sendWs reads both fields in doInBackground, calls sentPasswordBySms and reduces the
 * reply to a code: 2 for no reply, an unreadable reply or the code "E_SMS_00", and 1 otherwise.
 * onPostExecute runs on the UI thread and turns that code into an alert popup whose button goes
 * back to Authentification00. The is_clic flag is shared by the click listener, the timeout
 * runnable and the task, and keeps a second request from starting while one is pending.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class Authentification35 
extends Fragment {

	private EditText edit_text_screen_forgot_pass_sms_pseudo;
	private TextView text_view_screen_forgot_pass_sms_pseudo_error;
	private EditText edit_text_screen_forgot_pass_sms_phone;
	private TextView text_view_screen_forgot_pass_sms_phone_error;
	private Button btn_screen_forgot_pass_ok;
	/**
	 * Set only by the one-argument constructor; the request sends the pseudo typed in the edit
	 * text, not this value.
	 */
	private String pseudo ;
	
	/**
	 * Répétiton de la page pour éviter plusieurs clic
	 */
	protected boolean is_clic;
	
	/**
	 * Android re-creates fragments through this empty constructor, so a pseudo given to the other
	 * constructor is not kept across re-creation.
	 */
	public Authentification35(){}
	
	public Authentification35(String pseudo){
		this.pseudo = pseudo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProfilSciencesonauteApplication.showKeyboard();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The title is set on every resume, so it is restored when the user comes back to this
		// screen from another one.
		ProfilSciencesonauteApplication.setPageTitle( ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pass) );
	}
	

	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) {

		// is_clic is reset whenever a new view is built, so a re-created view accepts taps again.
		is_clic = false;
		View v = inflater.inflate(R.layout.authentification35, container, false);

		edit_text_screen_forgot_pass_sms_pseudo = (EditText) v.findViewById(R.id.editTextScreenForgotPassSmsPseudo);
		edit_text_screen_forgot_pass_sms_phone = (EditText) v.findViewById(R.id.editTextScreenForgotPassSmsPhone);
		btn_screen_forgot_pass_ok = (Button) v.findViewById(R.id.btnScreenForgotPassOk);
		text_view_screen_forgot_pass_sms_pseudo_error = (TextView) v.findViewById(R.id.textViewScreenForgotPassSmsPseudoError);
		text_view_screen_forgot_pass_sms_phone_error = (TextView) v.findViewById(R.id.textViewScreenForgotPassSmsPhone);
		
		btn_screen_forgot_pass_ok.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View arg0 )
			{
				// The && short-circuits left to right: validPage always runs and refreshes the
				// errors, isConnected is asked only for a valid form, and is_clic is tested last,
				// so a tap while a request is pending still redraws the errors.
				if( validPage() && ProfilSciencesonauteApplication.isConnected(true) && !is_clic ){
					is_clic = true;
					final sendWs ws = new sendWs();

					// Not waited for: after 30 seconds without a result the task is cancelled
					// and the button re-enabled. After a normal reply, is_clic stays true, so
					// further taps are ignored.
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
	
	
	/**
	 * Methode de validation de la reponse
	 * l'utilisateur doit saisir le pseudo et un numéro de téléphone
	 * @return boolean Si la validation s'est bien passée
	 */
	public boolean validPage()
	{
		boolean isValid = true;
		// Every error is hidden and every field gets its normal background before the checks, so
		// marks left by an earlier tap disappear once the field is corrected.
		text_view_screen_forgot_pass_sms_pseudo_error.setVisibility(View.GONE);
		text_view_screen_forgot_pass_sms_pseudo_error.setText( getString( R.string.screen_account_creation_step1_email_error ) );
		edit_text_screen_forgot_pass_sms_pseudo.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.xml_textfield) );
		text_view_screen_forgot_pass_sms_phone_error.setVisibility(View.GONE);
		text_view_screen_forgot_pass_sms_phone_error.setText( getString( R.string.screen_account_creation_step1_email_error ) );
		edit_text_screen_forgot_pass_sms_phone.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.xml_textfield) );
		
		if( edit_text_screen_forgot_pass_sms_pseudo.getText().toString().length() == 0 )
		{
			text_view_screen_forgot_pass_sms_pseudo_error.setText( getString( R.string.mandatory_field  ) );
			text_view_screen_forgot_pass_sms_pseudo_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_sms_pseudo.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		// The phone must be digits, with a leading + for a country code: "0612345678" and
		// "+33612345678" pass, "-5" does not.
		if( (edit_text_screen_forgot_pass_sms_phone.getText().toString().length() > 0 ) && !isInteger(edit_text_screen_forgot_pass_sms_phone.getText().toString()))
		{
			text_view_screen_forgot_pass_sms_phone_error.setText( getString( R.string.mandatory_field  ) );
			text_view_screen_forgot_pass_sms_phone_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_sms_phone.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		// The format check above skips an empty field through its length guard, so an empty phone
		// is reported only here and never as badly formed.
		if( edit_text_screen_forgot_pass_sms_phone.getText().toString().length() == 0 )
		{
			text_view_screen_forgot_pass_sms_phone_error.setText( getString( R.string.mandatory_field  ) );
			text_view_screen_forgot_pass_sms_phone_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_pass_sms_phone.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		return isValid;
	}


	/**
	 * True only if s is digits, with an optional leading + ("" gives false). Each failure is
	 * logged.
	 */
	public final static boolean isInteger( String s ) {
		try {
			// matches tests the whole string, so "+3361" passes but "33 61" (space) and "+" (no
			// digit) fail; the failure is thrown into the local catch so every rejection goes
			// through one logging call.
			if ( !s.matches( "\\+?[0-9]+" ) ) throw new NumberFormatException( "For input string: \"" + s + "\"" );
		} catch ( NumberFormatException e ) {
			ProfilSciencesonauteApplication.debugError( "isInteger validation: " + e.toString(), e );
			return false;
		}
		return true;
	}

	private class sendWs extends AsyncTask<String, Void, Integer>{
		private String resultJSON;

		@Override
		protected void onPreExecute(){
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			// Reset before each run, so a value from an earlier execution is never read.
			resultJSON = "";
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// A task cancelled before it starts skips the network call and falls through to return
			// 1; that value then reaches onCancelled, not the success popup.
			if(!isCancelled()){
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();

				String pseudo = edit_text_screen_forgot_pass_sms_pseudo.getText().toString();
				String phone = edit_text_screen_forgot_pass_sms_phone.getText().toString();

				resultJSON = httpclient.sentPasswordBySms(phone, pseudo);
				if(resultJSON == null){
					return 2;
				} 
				else{
					// A reply that cannot be read as a JSON array whose first object has a "code"
					// is a failure.
					try {
						JSONArray tab = new JSONArray(resultJSON);
						// Only the first object of the array is examined; an empty array throws
						// here and ends as result 2.
						JSONObject rec = tab.getJSONObject(0);
						if(rec.getString("code").equals("E_SMS_00")){
							return 2;
						}
					} catch (Exception e) {
						ProfilSciencesonauteApplication.debugError( "send Password by sms : " + e.toString(), e );
						return 2;
					}
				}
			}
			// Reached for a parsed reply whose code is anything other than "E_SMS_00", and for a
			// task cancelled before its call.
			return 1;
		}
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			// Inside onPostExecute, isCancelled() is true on this path, so it only hides the
			// progress bar and clears is_clic.
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// The progress bar is hidden before any branch, so it goes away for every result,
			// cancelled or not.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			if(!isCancelled()){
				// On success the popup gets its own title; its button hides the popup and loads
				// Authentification00 with false as the first argument.
				if(result == 1) {
		
					View.OnClickListener btn1_listener = new View.OnClickListener()
					{
						public void onClick( View vv ){
							ProfilSciencesonauteApplication.hideAlertPopup();
							ProfilSciencesonauteApplication.loadFragment(false,  new Authentification00());
						}
					};
									
					ProfilSciencesonauteApplication.setTitleAlertPopup(getString(R.string.popup_forgot_pass) );
					// Afficher message
					ProfilSciencesonauteApplication.setMessageAlertPopup( getString(R.string.popup_sent_sms_pass_success) );
					ProfilSciencesonauteApplication.setBtnAlertPopup( getString(R.string.popup_button_retour) , btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
				// A failure uses the same back-navigation button as success, with a close label
				// and the failure message.
				if(result == 2){

					View.OnClickListener btn1_listener = new View.OnClickListener()
					{
						public void onClick( View vv ){
							ProfilSciencesonauteApplication.hideAlertPopup();
							ProfilSciencesonauteApplication.loadFragment(false,  new Authentification00());
						}
					};

					// Afficher message
					ProfilSciencesonauteApplication.setMessageAlertPopup( getString(R.string.popup_sent_sms_failed) );
					ProfilSciencesonauteApplication.setBtnAlertPopup( getString(R.string.popup_close) , btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
				if(result == 3){

					View.OnClickListener btn1_listener = new View.OnClickListener()
					{
						public void onClick( View vv ){
							ProfilSciencesonauteApplication.hideAlertPopup();
							ProfilSciencesonauteApplication.loadFragment(false,  new Authentification00());
						}
					};

					// Afficher message
					ProfilSciencesonauteApplication.setMessageAlertPopup( getString(R.string.popup_sent_sms_pass_unknown) );
					ProfilSciencesonauteApplication.setBtnAlertPopup( getString(R.string.popup_close) , btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();

				}
			}
			else{
				// After a cancel, the button works again; the timeout runnable also clears the
				// flag on its side.
				is_clic = false;
			}
		}
	}
}
