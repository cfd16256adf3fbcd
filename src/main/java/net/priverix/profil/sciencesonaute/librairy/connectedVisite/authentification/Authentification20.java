/*
 * Screen that sends a user's pseudo to the email address typed in the form. A click on the OK
 * button runs validPage, then a connectivity check, then the is_clic guard, and only then starts a
 * sendWs task under a timeout. The task sends the address to the web service in the background and
 * turns the JSON reply into a result code. onPostExecute maps that code to one of three popups,
 * each returning to Authentification00. The is_clic flag, shared by the click handler, the timeout
 * callback and the task, blocks a second request while one is in flight.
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

public class Authentification20 extends Fragment {
	
	//Données de la page
	private EditText edit_text_screen_forgot_email;
	private TextView text_view_forgot_email_error;
	private Button btn_screen_forgot_ok;
	/**
	 * Set when a request starts and cleared only by the timeout callback or a cancelled task, so a
	 * completed request leaves it set while its popup leads away from this page.
	 */
	protected boolean is_clic;
	
	/**
	 * Création de la page
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The form is a single email field, so the keyboard is opened as soon as the page is
		// created.
		ProfilSciencesonauteApplication.showKeyboard();
	}
	
	/**
	 * Resume de la page
	 */
	public void onResume() {
        super.onResume();
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pseudo_title));
	}
	
	/**
	 * Création des composants du Fragment
	 * Injection de la vue du Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset on every view creation, so coming back to this page with a fresh view allows a new
		// request.
		is_clic = false;
		//Ouverture du fragment
		View v = inflater.inflate(R.layout.authentification20, container, false);
		
		//Assignation des composants
		edit_text_screen_forgot_email = (EditText)v.findViewById(R.id.editTextScreenForgotEmail);
		text_view_forgot_email_error = (TextView)v.findViewById(R.id.textViewScreenForgotEmailError);
		btn_screen_forgot_ok = (Button)v.findViewById(R.id.btnScreenForgotOk);
		
		
		
		//Clic sur le bouton
	    btn_screen_forgot_ok.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
                // The checks run in order (form format, then isConnected(true), then the in-flight
                // guard); if any fails, the click does nothing.
                if(validPage()) {
                    if(ProfilSciencesonauteApplication.isConnected(true)) {
                        if(!is_clic) {
                            // Set before the task starts so a second tap during the request falls
                            // through the guard above.
                            is_clic = true;
                            final sendWs ws_login = new sendWs();
                            // Not waited for: after 30 s without a result the task is
                            // cancelled, the connection popup shown and a new attempt allowed.
                            ProfilSciencesonauteApplication.executeWithTimeout(ws_login, new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling routes the end of the task through onCancelled,
                                    // which hides the progress bar instead of showing a result
                                    // popup.
                                    ws_login.cancel(true);
                                    ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
                                    is_clic = false;
                                }
                            });
                        }
                    }
                }
	        }
	    });
		return v;
	}
	
	/**
	 * Vérification du format de l'adresse mail
	 * @param target
	 * @return boolean
	 */
    public final static boolean isValidEmail(CharSequence target) {
        // A null input counts as invalid instead of reaching the matcher.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    
	/**
	 * Vérification de la validation du formulaire
	 * @return boolean
	 */
	public boolean validPage() {
		boolean result = true;
	
		// Each call first restores the neutral state (hidden error, default message, normal
		// background) so an error from an earlier attempt does not linger once the input is
		// corrected.
		text_view_forgot_email_error.setVisibility(View.GONE);
		text_view_forgot_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
		edit_text_screen_forgot_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
		
		// The two checks exclude each other through the length test: "" gets the mandatory-field
		// message, while "abc" skips this block and fails the format check below with the email
		// message.
		if(edit_text_screen_forgot_email.getText().toString().length()==0) {
			text_view_forgot_email_error.setText(getString(R.string.mandatory_field));
			text_view_forgot_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			result = false;
		}
		
		if(!isValidEmail(edit_text_screen_forgot_email.getText().toString())&& edit_text_screen_forgot_email.getText().toString().length()>0) {
			text_view_forgot_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
			text_view_forgot_email_error.setVisibility(View.VISIBLE);
			edit_text_screen_forgot_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
			result = false;
		}
		return result;
	}
	
	/**
	 * Result codes: 1 success, 2 no response (null) or an unparsable one, 3 unknown address (code
	 * E_SMS_00). Any other code gives 1.
	 */
	private class sendWs  extends AsyncTask<String, Void, Integer> {
		/**
		 * Raw reply of the web service; emptied in onPreExecute and replaced in doInBackground.
		 */
		private String resultJSON;
		@Override
		protected void onPreExecute() {	
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			resultJSON = "";
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// A task already cancelled here skips the call and returns 1, but the cancelled path
			// never shows the success popup, because onPostExecute checks isCancelled() first.
			if(!this.isCancelled()) {

				//Envoi du pseudo par mail
				WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
				String email = edit_text_screen_forgot_email.getText().toString();
				resultJSON = httpclient.sentPseudoByEmail(email);
				//Si échec de l'envoi
				if(resultJSON == null) {
					return 2;
				}
				else {
					//Analyse du résultat JSON
					try {
						// The reply must be a JSON array whose first object has a "code" string;
						// an empty array or a missing key throws and is caught below as code 2.
						JSONArray jsonarray = new JSONArray(resultJSON);
						JSONObject jsonobject = jsonarray.getJSONObject(0);
						//Code d'erreur : mail inconnu
                        if(jsonobject.getString("code").equals("E_SMS_00")) {
                            return 3;
                        }
					}
	        		catch (Exception e) {
	        			// A reply that cannot be read is a failure.
	        			ProfilSciencesonauteApplication.debugError("Send pseudo by email : "+e.toString(),e);
	        			return 2;
					}

				}
				
			}
			
			return 1;
		}
		
		// A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
		@Override
		protected void onCancelled(Integer result) {
			// Reusing onPostExecute keeps hiding the progress bar in one place; its isCancelled()
			// check sends this path to the branch that clears is_clic.
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Integer result) {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// Codes are tested with separate ifs; since doInBackground returns only 1, 2 or 3,
			// exactly one popup is configured and shown.
			if(!this.isCancelled()) {
				//Réussite
				if(result.intValue()==1) {
					
					View.OnClickListener btn1_listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ProfilSciencesonauteApplication.hideAlertPopup();
							ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());	
						}
					};
					
					// Only the success popup sets a title here; the two failure popups below set
					// just a message and a button.
					ProfilSciencesonauteApplication.setTitleAlertPopup(getString(R.string.popup_forgot_pseudo));
					ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_pseudo_success));
					ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_button_retour), btn1_listener);

					ProfilSciencesonauteApplication.showAlertPopup();
				}

                //Echec
                if(result.intValue()==2) {

                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfilSciencesonauteApplication.hideAlertPopup();
                            ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());
                        }
                    };

                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_failed));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);

                    ProfilSciencesonauteApplication.showAlertPopup();
                }

                //Mail inconnu
                if(result.intValue()==3) {

                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfilSciencesonauteApplication.hideAlertPopup();
                            ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());
                        }
                    };

                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_mail_pseudo_unknown));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);

                    ProfilSciencesonauteApplication.showAlertPopup();
                }


			}
			else {
				is_clic = false;
			}
		}
	}
}
