/*
 * Second account-creation step: shows the terms in a WebView and, on validation, sends the fields
 * collected by AccountCreation00 to the server. The map arrives through the constructor and the
 * arguments bundle. sendWs marks the visitor as not anonymous, updates the visitor if one exists
 * or creates one otherwise, and reduces the reply to 1 (success), 2 (failure) or 3 (visitor
 * already exists). onPostExecute turns that code into the next screen or an alert, while is_clic
 * stops a second request from starting while one is pending. Cancel returns to the first page.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.util.HashMap;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;
import net.priverix.profil_library.R;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needed because of the one-argument constructor. That constructor also keeps account_params in
 * the arguments, from which an instance the framework recreates takes it back.
 */
@SuppressLint("ValidFragment")
public class AccountCreation20 extends Fragment {
    private WebView webViewMentions;
    private Button validation;
    private Button cancel;
    /**
     * True from onPause until the next onResume.
     */
    private boolean is_paused;
    /**
     * Guards against sending twice. It is set before the request starts and reset only on failure
     * (time-out, server error or cancellation), so after success or an existing-visitor reply the
     * button stays inactive.
     */
    private boolean is_clic = false;
    /**
     * The same map object the first step filled. sendWs adds the anonymous flag to it on the
     * background thread.
     */
    private HashMap<String, String> account_params;

    public AccountCreation20(){

    }

    public AccountCreation20(HashMap<String, String> params){
        account_params = params;
        Bundle arguments = new Bundle();
        arguments.putSerializable("account_params", params);
        setArguments(arguments);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account_params == null && getArguments() != null) {
            account_params = (HashMap<String, String>) getArguments().getSerializable("account_params");
        }
        // Hides the keyboard left open by the first step's form.
        ProfilSciencesonauteApplication.hideKeyboard();
    }

    @Override
    public void onPause(){
        super.onPause();

        is_paused = true;
        // Shows the title menu again, which onCreateView hid while this screen is displayed.
        ProfilSciencesonauteApplication.ShowTitleMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(is_paused == true){
            is_paused = false;
        }

        ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.inscription_page_title));
        ProfilSciencesonauteApplication.hideKeyboard();
        ProfilSciencesonauteApplication.hideLogoPriverix();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view, so a recreated view can send again.
        is_clic = false;

        View v = inflater.inflate(R.layout.account_creation20, container, false);

        ProfilSciencesonauteApplication.HideTitleMenu();

        validation = (Button) v.findViewById(R.id.buttonPopupValidation);
        cancel = (Button) v.findViewById(R.id.buttonPopupCancel);

        validation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request starts only when isConnected(true) holds and none is pending; while
                // is_clic is true, further taps do nothing.
                if(ProfilSciencesonauteApplication.isConnected(true) && is_clic == false) {
                    is_clic = true;
                    final sendWs ws = new sendWs();
                    // Not waited for: after 30 seconds without a result the task is cancelled,
                    // the connection alert shown and another try allowed.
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

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilSciencesonauteApplication.goFirstPage();
            }
        });

        webViewMentions = (WebView) v.findViewById(R.id.webViewMentions);
        webViewMentions.setBackgroundColor(Color.TRANSPARENT);

        String url = ProfilSciencesonauteApplication.getPreferences().getString("cgu_url", "file:///android_asset/html/");
        String lang = ProfilSciencesonauteApplication.getPreferences().getString("savedLanguage", "fr");
        webViewMentions.loadUrl(url + "cgu-" + lang + ".html");

        return v;
    }

    private class sendWs extends AsyncTask<String, Void, Integer> {
        /**
         * Cleared in onPreExecute, so each run starts with an empty string.
         */
        private String resultJSON;

        @Override
        protected void onPreExecute() {
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
            resultJSON = "";
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Checked once, at the start; a task cancelled before this point returns 1, which
            // onPostExecute ignores because the task is cancelled.
            if(!isCancelled()){
                WebServices httpclient = new WebServices();

                // Le visiteur n'est plus anonyme
                account_params.put(ProfilSciencesonauteApplication.getPreferences().getString("ws_visitor_is_anonyme", ""), "0");

                // Whether a visitor exists picks the call; update and create both send the same
                // map.
                if(ProfilSciencesonauteApplication.hasVisiteur()){
                    resultJSON = httpclient.updateVisiteur(account_params);
                }
                else {
                    resultJSON = httpclient.createVisiteur(account_params);
                }

                if (resultJSON != null) {
                    // The created or updated visitor has no code (success); a response that
                    // cannot be parsed is a failure.
                    try {
                        // Only the first element of the array is read. An empty array or text that
                        // is not JSON throws, and the catch below turns that into 2.
                        JSONArray myjson = new JSONArray(resultJSON);
                        JSONObject rec = myjson.getJSONObject(0);

                        // Either of these two codes gives 3, which leads to the already-exists
                        // alert with its redirect choices.
                        if(rec.optString("code").equals("E_VISITEUR_00") || rec.optString("code").equals("E_VISITEUR_01")){
                            return 3;
                        }

                        // The extra studio call is made only when getApplicationClassName returns
                        // null. Its outcome does not change the result.
                        if(ProfilSciencesonauteApplication.getApplicationClassName() == null){
                            httpclient.sentUserToStudio(wsLibraryApplication.getVisiteurGuid());
                        }
                    } catch (Exception e) {
                        return 2;
                    }
                }
                else {
                    // Une erreure sur le serveur intervient
                    // Creation d'une erreure
                    return 2;
                }
            }
            // Tout est ok
            return 1;
        }

        // A cancelled task gets onCancelled, not onPostExecute: its cancelled branch runs here.
        @Override
        protected void onCancelled(Integer result) {
            onPostExecute(result);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // Hidden on every path, including cancellation, which arrives here through
            // onCancelled.
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
            if(!isCancelled()){
                // On success is_clic stays true, so the button remains inactive while
                // executeValidationEnd moves on.
                if(result == 1){
                    // Le profil a été créé ou mis a jour
                    ProfilSciencesonauteApplication.setHaveToRefreshAvatar(true);
                    ProfilSciencesonauteApplication.executeValidationEnd();
                }
                if(result == 2) {
                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ferme l'alerte
                            ProfilSciencesonauteApplication.hideAlertPopup();
                        }
                    };

                    // Reset so the user can try again after closing the failure alert.
                    is_clic = false;

                    // Erreure de création
                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_create_visiteur_failed));
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
                    ProfilSciencesonauteApplication.showAlertPopup();
                }
                if(result == 3) {
                    View.OnClickListener btn1_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ferme l'alerte
                            ProfilSciencesonauteApplication.hideAlertPopup();

                            // Erreur de création
                            // On redirige l'utilisateur
                            if(ProfilSciencesonauteApplication.getMyFragmentManager().getBackStackEntryCount() > 0) {
                                // Up to two entries are popped, each only if the back stack is not
                                // empty, and then the authentication screen is loaded.
                                ProfilSciencesonauteApplication.getMyFragmentManager().popBackStack();
                            }
                            if(ProfilSciencesonauteApplication.getMyFragmentManager().getBackStackEntryCount() > 0) {
                                ProfilSciencesonauteApplication.getMyFragmentManager().popBackStack();
                            }

                            ProfilSciencesonauteApplication.loadFragment(false, new Authentification00());
                        }
                    };

                    View.OnClickListener btn2_listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ferme l'alerte
                            ProfilSciencesonauteApplication.hideAlertPopup();

                            // Erreur de création
                            // On redirige l'utilisateur
                            if(ProfilSciencesonauteApplication.getMyFragmentManager().getBackStackEntryCount() > 0) {
                                // A single pop, leaving the user on the previous back-stack entry
                                // to create an account again.
                                ProfilSciencesonauteApplication.getMyFragmentManager().popBackStack();
                            }
                        }
                    };

                    // Visiteur eexiste déja
                    ProfilSciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_create_visiteur_already_exist));
                    // A two-button alert: the first button redirects to authentication, the second
                    // goes back to creation.
                    ProfilSciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_redirect_authentification), btn1_listener, getString(R.string.popup_redirect_creation), btn2_listener);
                    ProfilSciencesonauteApplication.showAlertPopup();
                }
            }
            else {
                // A cancelled task reaches this line through onCancelled. The time-out runnable
                // also resets is_clic, so either path allows another try.
                is_clic = false;
            }
        }
    }
}
