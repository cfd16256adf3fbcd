/*
 * Screen that sends a user's pseudo by SMS, given both a phone number and an email address.
 * validPage checks each field on its own, the phone through isInteger and the email through
 * isValidEmail, and marks every failing field so the user sees all errors at once. A valid form,
 * with a connection and no request already running, starts sendWs under a timeout; the task sends
 * both values to the web service and reduces the JSON reply to a result code. onPostExecute turns
 * that code into a popup whose button returns to Authentification00, and the shared is_clic flag
 * keeps a second request from starting meanwhile.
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

public class Authentification25 extends Fragment {

    //Données de la page
    private EditText edit_text_screen_forgot_pseudo_phone;
    private EditText edit_text_screen_forgot_pseudo_mail;
    private TextView text_view_screen_forgot_pseudo_phone_error;
    private TextView text_view_screen_forgot_pseudo_mail_error;
    private Button btn_screen_forgot_ok;
    /**
     * Guard shared by the click handler, the timeout callback and the task; set when a request
     * begins and cleared only by the timeout or a cancelled task.
     */
    protected boolean is_clic;

    /**
     * Création de la page
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form has two text fields to fill, so the keyboard is shown as the page is created.
        ProfilSciencesonauteApplication.showKeyboard();
    }

	/**
	 * Resume de la page
	 */
	public void onResume() {
        super.onResume();
		// Set on each resume so the title is restored whenever this fragment returns to the
		// foreground.
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pseudo));
	}

    /**
     * Création des composants
     * Injection de la vue du Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cleared on each view creation so a newly built view starts with no request marked as
        // running.
        is_clic = false;
        View v = inflater.inflate(R.layout.authentification25, container, false);

        //Assignation des composants
        edit_text_screen_forgot_pseudo_phone = (EditText) v.findViewById(R.id.editTextScreenForgotPseudoPhone);
        edit_text_screen_forgot_pseudo_mail = (EditText) v.findViewById(R.id.editTextScreenForgotPseudoMail);
        btn_screen_forgot_ok = (Button) v.findViewById(R.id.btnScreenForgotOk);
        text_view_screen_forgot_pseudo_phone_error = (TextView) v.findViewById(R.id.textViewScreenForgotPseudoPhoneError);
        text_view_screen_forgot_pseudo_mail_error = (TextView) v.findViewById(R.id.textViewScreenForgotPseudoMailError);




        //Clic sur le bouton
        btn_screen_forgot_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order (form, then isConnected(true), then the in-flight
                // guard); if any fails, the click is ignored.
                if(validPage()) {
                    if(ProfilSciencesonauteApplication.isConnected(true)) {
                        if(!is_clic) {
                            // Set before the task starts so a second tap during the request is
                            // stopped by the guard above.
                            is_clic = true;
                            final sendWs ws_connect = new sendWs();
                            // After 30 s without a result the task is cancelled, the
                            // connection popup shown and the guard cleared.
                            ProfilSciencesonauteApplication.executeWithTimeout(ws_connect, new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling makes the task end through onCancelled, which
                                    // hides the progress bar and shows no result popup.
                                    ws_connect.cancel(true);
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
     * Vérification de la validation du formulaire
     * @return boolean
     */
    public boolean validPage() {
        boolean result = true;

        // Across these two groups both error views are hidden and both field backgrounds are
        // reset, so stale errors disappear when the input is corrected.
        text_view_screen_forgot_pseudo_mail_error.setVisibility(View.GONE);
        text_view_screen_forgot_pseudo_mail_error.setText(getString(R.string.screen_account_creation_step1_email_error));
        edit_text_screen_forgot_pseudo_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));

        text_view_screen_forgot_pseudo_phone_error.setVisibility(View.GONE);
        text_view_screen_forgot_pseudo_phone_error.setText(getString(R.string.screen_account_creation_step1_email_error));
        edit_text_screen_forgot_pseudo_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));

        // The phone checks exclude each other through the length tests: "" gets the
        // mandatory-field message, while "06 12" gets the phone-format message below.
        if(edit_text_screen_forgot_pseudo_phone.getText().toString().length()==0) {
            text_view_screen_forgot_pseudo_phone_error.setText(getString(R.string.mandatory_field));
            text_view_screen_forgot_pseudo_phone_error.setVisibility(View.VISIBLE);
            edit_text_screen_forgot_pseudo_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            result = false;
        }

        // The phone must be digits, with a leading + for a country code: "0612345678" and
        // "+33612345678" pass; one containing spaces, dots or a minus sign fails.
        if(edit_text_screen_forgot_pseudo_phone.getText().toString().length()>0 && !isInteger(edit_text_screen_forgot_pseudo_phone.getText().toString())) {
            text_view_screen_forgot_pseudo_phone_error.setText(getString(R.string.screen_forgot_pseudo_sms_phone_error));
            text_view_screen_forgot_pseudo_phone_error.setVisibility(View.VISIBLE);
            edit_text_screen_forgot_pseudo_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            result = false;
        }

        // The email is checked whatever the phone result was, so both fields can set result to
        // false and both errors show together.
        if(edit_text_screen_forgot_pseudo_mail.getText().toString().length()==0) {
            text_view_screen_forgot_pseudo_mail_error.setText(getString(R.string.mandatory_field));
            text_view_screen_forgot_pseudo_mail_error.setVisibility(View.VISIBLE);
            edit_text_screen_forgot_pseudo_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            result = false;
        }

        // Only a non-empty address reaches the format message; "abc" fails here, while "" was
        // already flagged as mandatory above.
        if(!isValidEmail(edit_text_screen_forgot_pseudo_mail.getText().toString())&& edit_text_screen_forgot_pseudo_mail.getText().toString().length()>0) {
            text_view_screen_forgot_pseudo_mail_error.setText(getString(R.string.screen_account_creation_step1_email_error));
            text_view_screen_forgot_pseudo_mail_error.setVisibility(View.VISIBLE);
            edit_text_screen_forgot_pseudo_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            result = false;
        }
        return result;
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
            // matches() needs the whole text to fit the pattern, so surrounding spaces make the
            // address invalid.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Vérification que la valeur est un entier
     * @param value
     * @return boolean
     */
    public static final boolean isInteger(String value) {
        // Digits only, with an optional leading + for a country code. Each rejected value is
        // logged through debugError.
        boolean result =  true;
        // The exception exists only to be caught right below, so the method returns false instead
        // of throwing for a string that does not match.
        try {
            // At most one + and at least one digit: "+33612345678" passes, while "+" and "++33"
            // fail.
            if(!value.matches("\\+?[0-9]+")) throw new NumberFormatException("For input string: \"" + value + "\"");
        } catch (NumberFormatException e) {
            ProfilSciencesonauteApplication.debugError("isInteger validation: "+e.toString(),e);
            result = false;
        }
        return result;
    }

    /**
     * doInBackground returns 1 on success, or 2 when there is no response or the code is E_SMS_00.
     * An unparsable response is a failure (2); any other code gives 1.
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
            // shows no popup, because onPostExecute checks isCancelled() first.
            if(!this.isCancelled()) {

                //Envoi du pseudo par sms
                WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
                String email = edit_text_screen_forgot_pseudo_mail.getText().toString();
                String phone = edit_text_screen_forgot_pseudo_phone.getText().toString();
                // Both values are read from the form; a null reply means no response was obtained
                // and gives 2.
                resultJSON = httpclient.sentPseudoBySms(email, phone);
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
                        //Code d'erreur de l'envoi
                        if(jsonobject.getString("code").equals("E_SMS_00")) {
                            return 2;
                        }

                    }
                    catch (Exception e) {
                        // A reply that cannot be read is a failure.
                        ProfilSciencesonauteApplication.debugError("Send pseudo by sms : "+e.toString(),e);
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
            // A cancelled task, as after the timeout, shows no popup; it only clears is_clic so
            // the button works again.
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

                    // Only the success popup sets a title here; the failure popups below set just
                    // a message and a button.
                    ProfilSciencesonauteApplication.setTitleAlertPopup(getString(R.string.popup_forgot_pseudo));
                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_sms_pseudo_success));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_button_retour), btn1_listener);

                    ProfilSciencesonauteApplication.showAlertPopup();
                }

                //Echec sms
                if(result.intValue()==2) {

                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfilSciencesonauteApplication.hideAlertPopup();
                            ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());
                        }
                    };

                    // Shown both when no reply arrived and when the service answered with
                    // E_SMS_00.
                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_sms_failed));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);

                    ProfilSciencesonauteApplication.showAlertPopup();
                }

                //Pseudo non trouvable
                if(result.intValue()==3) {

                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfilSciencesonauteApplication.hideAlertPopup();
                            ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());
                        }
                    };

                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_sent_sms_pseudo_unknown));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);

                    ProfilSciencesonauteApplication.showAlertPopup();
                }


            }
            else {
                // The only place, apart from the timeout callback, where the guard is released.
                is_clic = false;
            }
        }
    }
}
