/*
 * Collects the first step of account creation (pseudo, email, password with confirmation and a
 * newsletter choice), or signs the visitor up through a Facebook SDK session instead. A submit
 * comes from the OK button or from the editor action on the confirm field; validPage checks the
 * fields and marks each faulty one. When it passes, the values go into params under web-service
 * field names read from the shared preferences, and an AccountCreation20 fragment is loaded with
 * that map. On the Facebook path, logToFacebook opens a session with statusCallback attached,
 * which sends state changes to onSessionStateChange; that fetches the Graph user and runs
 * createVisitorFromFacebook to create the visitor on the server. onDestroy detaches statusCallback
 * from the active session.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public class AccountCreation00 extends Fragment {

    private EditText edit_text_screen_creation_pseudo;
    private EditText edit_text_screen_creation_pass;
    private EditText edit_text_screen_creation_pass_confirm;
    private EditText edit_text_screen_creation_email;
    private Button btn_view_screen_account_creation_facebook;
    private Button btn_view_screen_account_creation_step1_pseudo_ok;
    private CheckBox checkBoxHasNewLetter;

    // Message d'erreur PSEUDO
    private TextView text_view_pseudo_error;

    // Message d'erreur EMAIL
    private TextView text_view_email_error;

    // Message d'erreur PWD et PWD confirme
    private TextView text_view_pass_error;
    private TextView text_view_pass_confirm_error;

    /**
     * Filled on a valid submit and handed to AccountCreation20 as the same map object, so the next
     * step adds to it. A new map is made in each onCreateView.
     */
    private HashMap<String, String> params;

    // Authentification connexion facebook
    private static final List<String> PERMISSIONS = Arrays.asList("user_birthday", "email", "user_location", "user_photos");
    /**
     * Kept in a field so that the same instance registered when the session opens can be removed
     * again in onDestroy.
     */
    public final Session.StatusCallback statusCallback =
            new Session.StatusCallback() {
                @Override
                public void call(Session session,
                                 SessionState state, Exception exception) {
                    onSessionStateChange(session, state, exception);
                }
            };

    public AccountCreation00() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again when this fragment comes back from the
        // back stack.
        ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.inscription_page_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.account_creation00, container,
                false);

        // Hashmap
        params = new HashMap<String, String>();

        // Champs Pseudo
        edit_text_screen_creation_pseudo = (EditText) v.findViewById(R.id.editTextScreenAccountCreationStep1Pseudo);
        btn_view_screen_account_creation_step1_pseudo_ok = (Button) v.findViewById(R.id.btnViewScreenAccountCreationStep1PseudoOk);

        edit_text_screen_creation_email = (EditText) v.findViewById(R.id.editTextScreenAccountCreationStep1Email);
        text_view_email_error = (TextView) v.findViewById(R.id.textViewEmailError);
        text_view_pseudo_error = (TextView) v.findViewById(R.id.textViewPseudoError);

        btn_view_screen_account_creation_facebook = (Button) v.findViewById(R.id.btnViewScreenAccountCreationfacebook);

        edit_text_screen_creation_pass = (EditText) v.findViewById(R.id.editTextScreenAccountCreationStep1Password);
        edit_text_screen_creation_pass_confirm = (EditText) v.findViewById(R.id.editTextScreenAccountCreationStep1PasswordConfirm);
        text_view_pass_error = (TextView) v.findViewById(R.id.textViewPasswordError);
        text_view_pass_confirm_error = (TextView) v.findViewById(R.id.textViewPassword2Error);

        // Checkbox Newslettre
        checkBoxHasNewLetter = (CheckBox)v.findViewById(R.id.checkBoxHasNewLetter);
        // The newsletter is opted in by default. A checked box adds the newsletter key with value
        // "1"; an unchecked box adds nothing to params.
        checkBoxHasNewLetter.setChecked(true);

        // The button and the editor action on the confirm field run the same sequence, so a change
        // to the submitted fields must be made in both listeners.
        btn_view_screen_account_creation_step1_pseudo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validPage()){
                    // Keys are web-service parameter names read from the shared preferences at
                    // submit time, not fixed strings.
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_email", ""), edit_text_screen_creation_email.getText().toString());
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_pseudo", ""), edit_text_screen_creation_pseudo.getText().toString());
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_pass", ""), edit_text_screen_creation_pass.getText().toString());
                    // Newsletter
                    if(checkBoxHasNewLetter.isChecked()){
                        params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_has_newsletter", ""), "1");
                    }
                    // The map is passed on unchanged; the next step sends it to the server after
                    // adding its own flag.
                    ProfilSciencesonauteApplication.loadFragment(false, new AccountCreation20(params));
                }
            }
        });

        btn_view_screen_account_creation_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logToFacebook();
            }
        });

        edit_text_screen_creation_pass_confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false when validation fails leaves the action unconsumed, so the
                // editor keeps its default handling; true is returned only after the next fragment
                // is loaded.
                boolean handled=false;
                if(validPage()){
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_email", ""), edit_text_screen_creation_email.getText().toString());
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_pseudo", ""), edit_text_screen_creation_pseudo.getText().toString());
                    params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_pass", ""), edit_text_screen_creation_pass.getText().toString());
                    if(checkBoxHasNewLetter.isChecked()){
                        params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_has_newsletter", ""), "1");
                    }
                    ProfilSciencesonauteApplication.loadFragment(false, new AccountCreation20(params));
                    handled=true;
                }
                return handled;
            }
        });

        return v;
    }

    // Vérification que les champs obligatoires sont bien ok
    public boolean validPage(){
        // On enleve le style error aux pseudo et email
        boolean isValid = true;
        // Every error label and field background is reset first, so only the errors found by this
        // call stay visible. The checks then run in order, and a later check on the same field
        // overwrites the message of an earlier one.
        text_view_email_error.setVisibility(TextView.GONE);
        text_view_pseudo_error.setVisibility(TextView.GONE);
        text_view_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
        text_view_pseudo_error.setText(getString(R.string.screen_account_creation_step1_pseudo_error));
        edit_text_screen_creation_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
        edit_text_screen_creation_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));

        // On enleve le style error aux mot de passe
        text_view_pass_error.setVisibility(TextView.GONE);
        text_view_pass_confirm_error.setVisibility(TextView.GONE);
        text_view_pass_error.setText(getString(R.string.screen_account_creation_step1_pass_error));
        text_view_pass_confirm_error.setText(getString(R.string.screen_account_creation_step1_pass_confirm_error));
        edit_text_screen_creation_pass.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));
        edit_text_screen_creation_pass_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_textfield));

        // An empty pseudo gets the mandatory_field message. It cannot also reach the length check
        // below, since 0 is under 16.
        if(edit_text_screen_creation_pseudo.getText().toString().length() == 0){
            text_view_pseudo_error.setText(getString(R.string.mandatory_field));
            text_view_pseudo_error.setVisibility(TextView.VISIBLE);
            edit_text_screen_creation_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }
        if(edit_text_screen_creation_email.getText().toString().length() == 0){
            text_view_email_error.setText(getString(R.string.mandatory_field));
            text_view_email_error.setVisibility(TextView.VISIBLE);
            edit_text_screen_creation_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }

        // Email et Pseudo nécéssaire
        // Pseudo inferieure à 16 caractères (Incluant les espaces)
        if (edit_text_screen_creation_pseudo.getText().toString().length() >= 16) {
            // The limit is 15 characters, spaces included. For example, a 15-character pseudo
            // passes, while a 16-character one fails because the length is >= 16.
            text_view_pseudo_error.setText(getString(R.string.screen_account_creation_step1_pseudo_error));
            text_view_pseudo_error.setVisibility(TextView.VISIBLE);
            edit_text_screen_creation_pseudo.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }

        // Email non vide et format correcte
        if (ProfilSciencesonauteApplication.isValidEmail(edit_text_screen_creation_email.getText().toString()) == false && (edit_text_screen_creation_email.getText().toString().length() > 0)) {
            // The format is checked only for a non-empty email, so an empty email keeps the
            // mandatory_field message set above.
            text_view_email_error.setText(getString(R.string.screen_account_creation_step1_email_error));
            text_view_email_error.setVisibility(TextView.VISIBLE);
            edit_text_screen_creation_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }

        // Mot de passe minimum 4
        // Mot de passe différent de 0
        if (edit_text_screen_creation_pass.getText().toString().length() == 0) {
            // An empty password also fails the length check below, which overwrites this text. The
            // user therefore sees the length error for the password, while the confirm field keeps
            // its mandatory message.
            text_view_pass_error.setVisibility(TextView.VISIBLE);
            text_view_pass_error.setText(getString(R.string.mandatory_field));
            edit_text_screen_creation_pass.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }
        if(edit_text_screen_creation_pass_confirm.getText().toString().length() == 0){
            text_view_pass_confirm_error.setVisibility(TextView.VISIBLE);
            text_view_pass_confirm_error.setText(getString(R.string.mandatory_field));
            edit_text_screen_creation_pass_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }
        // Example: "abc" (length 3) fails and "abcd" (length 4) passes. This check replaces any
        // mandatory message set just above.
        if (edit_text_screen_creation_pass.getText().toString().length() < 4) {
            text_view_pass_error.setVisibility(TextView.VISIBLE);
            text_view_pass_error.setText(getString(R.string.screen_account_creation_step1_pass_length_error));
            edit_text_screen_creation_pass.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }

        // Mot de passe et mot de passe identique
        if (edit_text_screen_creation_pass.getText().toString().equals(edit_text_screen_creation_pass_confirm.getText().toString()) == false &&
                (edit_text_screen_creation_pass.getText().toString().length() > 0 && edit_text_screen_creation_pass_confirm.getText().toString().length() > 0)) {
            // A mismatch is reported only when both fields are non-empty, so an empty field shows
            // its own mandatory message instead.
            text_view_pass_confirm_error.setText(getString(R.string.screen_account_creation_step1_pass_confirm_error));
            text_view_pass_confirm_error.setVisibility(TextView.VISIBLE);
            edit_text_screen_creation_pass_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.textfield_error));
            isValid = false;
        }

        // Every check runs even after a failure, so all faulty fields are marked in a single pass.
        return isValid;
    }

    /** Authentification facebook et call du Webservice creation profil **/
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Called through statusCallback on each session state change. Only an opened state starts
        // the Graph user request; a closed state just logs.
        if (state.isOpened()) {
            Log.i(null, "Logged in...");

            // The request runs asynchronously, and its callback starts the server creation with
            // the user it received.
            Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // A new task is created for each callback, since an AsyncTask instance can be
                    // executed only once.
                    final createVisitorFromFacebook ws = new createVisitorFromFacebook();
                    // Not waited for: after 30 seconds without a result the task is cancelled
                    // and the connection alert shown.
                    ProfilSciencesonauteApplication.executeWithTimeout(ws, new Runnable() {
                        @Override
                        public void run() {
                            // cancel(true) also interrupts the worker thread if the request is
                            // still running.
                            ws.cancel(true);
                            ProfilSciencesonauteApplication.showConnectionKOAlertPopup();
                        }
                    }, user);
                }
            });
        } else if (state.isClosed()) {
            Log.i(null, "Logged out...");
        }
    }

    // Connexion a facebook pour récupérer les informations nécessaire
    private void logToFacebook() {
        // Reuses the active session if there is one. Otherwise a new session is made active, so
        // later getActiveSession calls, as in onDestroy, find it.
        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(getActivity());
            Session.setActiveSession(session);
        }

        // A session that is neither opened nor closed is opened for read with PERMISSIONS. An
        // opened or closed one goes through openActiveSession with the login UI allowed, and there
        // no permissions are passed.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(
                    new Session.OpenRequest(getActivity())
                            .setCallback(statusCallback)
                            .setPermissions(PERMISSIONS)
            );
        } else {
            Session.openActiveSession(getActivity(), true, statusCallback);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Retire le callback de la session facebook active
        if (Session.getActiveSession() != null && statusCallback != null) {
            Session.getActiveSession().removeCallback(statusCallback);
        }
    }

    /**
     * Receives the Graph user as its only parameter and returns the server response text, or null.
     * A non-null result is stored and marks the visitor as connected; a null result shows a
     * failure alert. On the non-cancelled paths both outcomes end by logging out of Facebook.
     */
    private class createVisitorFromFacebook extends AsyncTask<GraphUser, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the work starts. The progress bar is hidden again in
            // onPostExecute, which a cancelled task also reaches.
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(GraphUser... params) {
            String result = null;
            // Checked only once, at the start; a cancellation after this point lets the request
            // finish, but onPostExecute then ignores its result.
            if(!isCancelled()){

                WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();

                // Only the first parameter is used, namely the user passed in by
                // executeWithTimeout.
                GraphUser user = params[0];

                HashMap<String, String> user_facebook = new HashMap<String, String>();

                user_facebook.put("id",user.getId());
                user_facebook.put("last_name",user.getLastName());
                user_facebook.put("first_name",user.getFirstName());
                user_facebook.put("username",user.getUsername());
                user_facebook.put("gender",user.getProperty("gender").toString());
                user_facebook.put("email",user.getProperty("email").toString());
                user_facebook.put("birthday",user.getProperty("birthday").toString());

                // A null response counts as failure in onPostExecute; any other string is stored
                // as the saved visitor.
                result = httpclient.createVisiteurFacebook(user_facebook);
            }
            return result;
        }
        // A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
        @Override
        protected void onCancelled(String result) {
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(final String result) {
            // Hidden on every path, including cancellation, because onCancelled forwards here.
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
            // A cancelled task stops here, since the time-out runnable has already shown its own
            // connection alert.
            if(!isCancelled()){
                if(result != null){
                    SharedPreferences.Editor editor = ProfilSciencesonauteApplication.getPreferences().edit();
                    editor.putString("saved_visiteur", result);
                    // commit writes synchronously, so saved_visiteur is stored before
                    // executeValidationEnd runs.
                    editor.commit();

                    ProfilSciencesonauteApplication.setAlreadyConnected(true);
                    ProfilSciencesonauteApplication.setHaveToRefreshAvatar(true);
                    ProfilSciencesonauteApplication.executeValidationEnd();

                    // Destruction de la session facebook
                    ProfilSciencesonauteApplication.logoutFacebook();
                }
                else {
                    // The failure alert has a single close button; the Facebook session is still
                    // ended afterwards.
                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.created_facebook_failed));

                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ferme l'alerte
                            ProfilSciencesonauteApplication.hideAlertPopup();
                        }
                    };
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
                    ProfilSciencesonauteApplication.showAlertPopup();

                    // Destruction de la session facebook
                    ProfilSciencesonauteApplication.logoutFacebook();
                }
            }
        }
    }
}
