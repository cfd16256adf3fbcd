/*
 * Screen where a connected visitor edits pseudo, email, name, first name and newsletter choice.
 * onCreateView fills the fields from getVisiteurValue, then wires the logout button, the OK button
 * and the first-name keyboard action. The two send paths call validPage and then start a sendWs
 * task through executeWithTimeout. sendWs builds a parameter map whose keys it reads from the app
 * preferences and calls updateVisiteur. It returns 1 (saved), 2 (no reply), 3 for "E_VISITEUR_00"
 * or 4 for "E_VISITEUR_01", and stores the raw reply under "saved_visiteur" whenever it returns 1
 * after a call. onPostExecute opens ModifyProfile20 on 1 and shows an alert otherwise. is_clic is
 * shared by the OK listener, its timeout runnable and the task.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment modifier profile step 1
 */
public class ModifyProfile00 extends Fragment {
	
	private EditText edit_text_screen_modify_account_step1_pseudo;
	private EditText edit_text_screen_modify_account_step1_email;
	private EditText edit_text_screen_modify_account_step1_name;
	private EditText edit_text_screen_modify_account_step1_firstname;
	private TextView text_view_email_error;
	private TextView text_view_pseudo_error;
	private TextView text_view_name_error;
	private TextView text_view_firstname_error;
	private Button btn_deconnexion;
	private Button btn_view_screen_modify_account_step1_ok;
	
	private CheckBox checkBoxHasNewLetter;
	
	/**
	 * Set in onPause and cleared again in the next onResume.
	 */
	private boolean is_paused;
	
	/**
	 * True from an accepted OK tap until the task ends or the timeout runnable runs; while true,
	 * further OK taps send nothing.
	 */
	protected boolean is_clic;
	
	/**
	 * Méthode d'exécution lors de la mise en pause de la page
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		is_paused = true;
	}
	
	/**
	 * Method on resume of the fragment 
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if( is_paused )
		{
			is_paused = false;
		}
		ProfilSciencesonauteApplication.hideKeyboard();
		ProfilSciencesonauteApplication.connectApp();
		ProfilSciencesonauteApplication.setPageConnected(ProfilSciencesonauteApplication.getAppContext().getString(R.string.complete_page_title));
		// The back button may be null here, so it is checked first; INVISIBLE hides it but keeps
		// its space in the layout.
		if(ProfilSciencesonauteApplication.getBtnBack() != null)
			ProfilSciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
		ProfilSciencesonauteApplication.hideLogoPriverix();		
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container,
			Bundle savedInstanceState) {
		
		is_clic = false;
		View v = inflater.inflate(R.layout.modify_profile00, container, false);
		ProfilSciencesonauteApplication.hideKeyboard();
		// onResume calls connectApp again without this test, so on a normal first display it runs
		// here and again on resume.
		if(ProfilSciencesonauteApplication.isAlreadyConnected()){
			ProfilSciencesonauteApplication.connectApp();
		}
		
		edit_text_screen_modify_account_step1_pseudo = (EditText) v.findViewById(R.id.editTextScreenModifyAccountStep1Pseudo);
		// Each field starts with the stored visitor value under its key: "pseudo_son", "email",
		// "nom" and "prenom".
		edit_text_screen_modify_account_step1_pseudo.setText(ProfilSciencesonauteApplication.getVisiteurValue("pseudo_son"));
		
		edit_text_screen_modify_account_step1_email = (EditText) v.findViewById(R.id.editTextScreenModifyAccountStep1Email);
		edit_text_screen_modify_account_step1_email.setText(ProfilSciencesonauteApplication.getVisiteurValue("email"));
		
		edit_text_screen_modify_account_step1_name = (EditText) v.findViewById(R.id.editTextScreenModifyAccountStep1Name);
		edit_text_screen_modify_account_step1_name.setText(ProfilSciencesonauteApplication.getVisiteurValue("nom"));
		
		edit_text_screen_modify_account_step1_firstname = (EditText) v.findViewById(R.id.editTextScreenModifyAccountStep1Firstname);
		edit_text_screen_modify_account_step1_firstname.setText(ProfilSciencesonauteApplication.getVisiteurValue("prenom"));
		// Any editor action on the first-name field sends the form, as actionId and event are not
		// checked. Unlike the OK button, this path neither tests nor sets is_clic, and its timeout
		// runnable leaves the flag alone.
		edit_text_screen_modify_account_step1_firstname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
            if(validPage()){
                    if(ProfilSciencesonauteApplication.isConnected(true)){
                            final sendWs ws = new sendWs();
                            // Not waited for, as with the OK button: after 30 seconds without
                            // a result the task is cancelled.
                            ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
                                    @Override
                                    public void run() {
                                            ws.cancel(true);
                                            ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
                                    }
                            });
                    }                            
                    // Returns true for a valid form even when isConnected fails and nothing is
                    // sent, so the event is consumed; false for an invalid form leaves it to the
                    // default handling.
                    return true;
            }
            return false;
            }
        });
		
		text_view_email_error = (TextView) v.findViewById(R.id.textViewEmailError);
		text_view_pseudo_error = (TextView) v.findViewById(R.id.textViewPseudoError);
		text_view_name_error = (TextView) v.findViewById(R.id.textViewNameError);
		text_view_firstname_error = (TextView) v.findViewById(R.id.textViewFirstNameError);
		
		checkBoxHasNewLetter = (CheckBox) v.findViewById(R.id.checkBoxHasNewLetter);
		// The server holds "1" or "0", as sendWs below sends it.
		boolean has_newsletter = "1".equals(ProfilSciencesonauteApplication.getVisiteurValue("has_newsletter"));
		checkBoxHasNewLetter.setChecked(has_newsletter);
		
		btn_deconnexion = (Button) v.findViewById( R.id.buttonDeconnection );
		btn_view_screen_modify_account_step1_ok = (Button) v.findViewById(R.id.btnViewScreenModifyAccountStep1Ok);
		
		btn_deconnexion.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View arg0 )
			{
				ProfilSciencesonauteApplication.deconnexion();
			}
		});
		
		btn_view_screen_modify_account_step1_ok.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View arg0 )
			{
				/**
				 * Cache les messages d'erreur
				 */
				text_view_email_error.setVisibility(View.GONE);
				text_view_pseudo_error.setVisibility(View.GONE);
				text_view_name_error.setVisibility(View.GONE);
				text_view_firstname_error.setVisibility(View.GONE);
				
				text_view_email_error.setText( getString( R.string.screen_modify_account_step1_email_error ) );
				text_view_pseudo_error.setText( getString( R.string.screen_modify_account_step1_pseudo_error ) );
				text_view_name_error.setText( getString( R.string.screen_modify_account_step1_name_error ) );
				text_view_firstname_error.setText( getString( R.string.screen_modify_account_step1_firstname_error ) );

				edit_text_screen_modify_account_step1_pseudo.setBackgroundDrawable( getResources().getDrawable(R.drawable.xml_textfield) );
				edit_text_screen_modify_account_step1_email.setBackgroundDrawable( getResources().getDrawable(R.drawable.xml_textfield) );
				edit_text_screen_modify_account_step1_firstname.setBackgroundDrawable( getResources().getDrawable(R.drawable.xml_textfield) );
				edit_text_screen_modify_account_step1_name.setBackgroundDrawable( getResources().getDrawable(R.drawable.xml_textfield) );

				// validPage() runs before the is_clic test, so errors refresh on every tap.
				// is_clic blocks further taps until the reply has come.
				if( validPage() && ProfilSciencesonauteApplication.isConnected(true) && !is_clic )
				{
					is_clic = true;
					/**
					 * Valider la page et les champs 
					 * mise à jour du profile
					 */
					final sendWs ws = new sendWs();
						
					// Not waited for: after 30 seconds without a result the task is cancelled
					// and the button re-enabled.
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
	 * l'utilisateur doit saisir le pseudo et un email valide
	 * @return boolean Si la validation s'est bien passée
	 */
	public boolean validPage()
	{
		boolean isValid = true;
		text_view_email_error.setVisibility(View.GONE);
		text_view_pseudo_error.setVisibility(View.GONE);
		text_view_email_error.setText( getString( R.string.screen_account_creation_step1_email_error ) );
		text_view_pseudo_error.setText( getString( R.string.screen_account_creation_step1_pseudo_error ) );
		edit_text_screen_modify_account_step1_pseudo.setBackgroundResource(R.drawable.xml_textfield);
		edit_text_screen_modify_account_step1_email.setBackgroundResource(R.drawable.xml_textfield);
		
		// The checks are independent and do not stop at the first failure, so one field can fail
		// twice; the later setText is the one shown.
		if( edit_text_screen_modify_account_step1_pseudo.getText().toString().length() == 0 )
		{
			text_view_pseudo_error.setText( getString( R.string.mandatory_field  ) );
			text_view_pseudo_error.setVisibility(View.VISIBLE);
			edit_text_screen_modify_account_step1_pseudo.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		if( edit_text_screen_modify_account_step1_email.getText().toString().length() == 0 )
		{
			text_view_email_error.setText( getString( R.string.mandatory_field  ) );
			text_view_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_modify_account_step1_email.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		// A pseudo of 63 characters passes and one of 64 fails. Name and first name are not
		// checked at all.
		if( edit_text_screen_modify_account_step1_pseudo.getText().toString().length() >= 64 )
		{
			text_view_pseudo_error.setText( getString( R.string.screen_account_creation_step1_pseudo_error  ) );
			text_view_pseudo_error.setVisibility(View.VISIBLE);
			edit_text_screen_modify_account_step1_pseudo.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		if(!ProfilSciencesonauteApplication.isValidEmail(edit_text_screen_modify_account_step1_email.getText().toString()))
		{
			text_view_email_error.setText( getString( R.string.screen_account_creation_step1_email_error  ) );
			text_view_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_modify_account_step1_email.setBackgroundDrawable( this.getResources().getDrawable(R.drawable.textfield_error) );
			isValid = false;
		}
		return isValid;
	}
	

	// Classe d'envoi des données aux WS
	private class sendWs extends AsyncTask<String, Void, Integer>{
		private String resultJSON;

		@Override
		protected void onPreExecute(){
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			if(!isCancelled()){
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
				HashMap<String, String > get_params = new HashMap<String, String>();
				
				// Request keys come from preferences with "" as default. Every missing key becomes
				// "", and in the HashMap a later put under "" overwrites an earlier one.
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_pseudo", ""), edit_text_screen_modify_account_step1_pseudo.getText().toString());
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_email", ""), edit_text_screen_modify_account_step1_email.getText().toString());
				// The is_anonyme parameter is always sent as "0" from this screen.
				get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_is_anonyme", ""), "0");
				
				// Name and first name are sent only when non-empty, so a cleared field is left out
				// of the request.
				if(edit_text_screen_modify_account_step1_name.getText().toString().length() > 0){
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_name", ""), edit_text_screen_modify_account_step1_name.getText().toString());
				}
				if(edit_text_screen_modify_account_step1_firstname.getText().toString().length() > 0){
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_firstname", ""), edit_text_screen_modify_account_step1_firstname.getText().toString());
				}
				// The newsletter choice is always sent, as "1" or "0", matching what onCreateView
				// reads back.
				if(checkBoxHasNewLetter.isChecked()){
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_has_newsletter", ""), "1");
				}
				else{
					get_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_has_newsletter", ""), "0");
				}
				
				resultJSON = httpclient.updateVisiteur(get_params);

				// A null reply ends the task before parsing, so nothing is saved.
				if(resultJSON == null){
					return 2;
				} 
				// Only the first object's "code" is compared. A parse failure or a missing code is
				// dropped silently and falls through to saving the reply and result 1.
				try {
					JSONArray tab = new JSONArray(resultJSON);
					JSONObject rec = tab.getJSONObject(0);
					if(rec.getString("code").equals("E_VISITEUR_00")){
						return 3;
					}
					if(rec.getString("code").equals("E_VISITEUR_01")){
						return 4;
					}
				} catch (Exception e) {
				}
				// commit writes synchronously, which is acceptable here because doInBackground
				// runs off the UI thread.
				SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
				editor.putString("saved_visiteur", resultJSON);
				editor.commit();
			}
			// Also reached by a task cancelled before its call; onCancelled then handles it and no
			// screen change happens.
			return 1;
		}
		
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// Cleared on every outcome, success or error, so the OK button accepts taps again
			// after any reply.
			is_clic = false;
			if(!isCancelled()){
				if(result == 1) {
					// Success replaces this screen with ModifyProfile20, again passing false as
					// the first argument.
					ProfilSciencesonauteApplication.loadFragment(false,new ModifyProfile20());
				}
	
				if(result == 2){
		
					// The button only hides the popup, leaving the user on the form with the
					// values still filled in so they can try again.
					View.OnClickListener btn1_listener = new View.OnClickListener()
					{
						public void onClick( View vv ){
							ProfilSciencesonauteApplication.hideAlertPopup();
						}
					};
					
					// Afficher message
					ProfilSciencesonauteApplication.setMessageAlertPopup( getString(R.string.popup_update_visiteur_failed) );
					ProfilSciencesonauteApplication.setBtnAlertPopup( getString(R.string.popup_close) , btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
				// Both server codes share one message and a close-only popup, so the user stays on
				// the form and can change the email.
				if(result == 3 || result == 4){
		
					View.OnClickListener btn1_listener = new View.OnClickListener()
					{
						public void onClick( View vv ){
							ProfilSciencesonauteApplication.hideAlertPopup();
						}
					};
					
					// Afficher message
					ProfilSciencesonauteApplication.setMessageAlertPopup( getString(R.string.popup_create_visiteur_already_exist_email_update) );
					ProfilSciencesonauteApplication.setBtnAlertPopup( getString(R.string.popup_close) , btn1_listener);
					ProfilSciencesonauteApplication.showAlertPopup();
				}
			}
			else{
				is_clic = false;
			}
		}
	}
}
