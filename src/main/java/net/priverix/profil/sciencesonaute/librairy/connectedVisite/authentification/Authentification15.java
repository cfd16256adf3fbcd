/*
 * Forgotten-password choice screen: the inflated layout holds two buttons, and each one asks the
 * application to load a different authentication fragment in place of this one. The keyboard is
 * hidden on creation and the page title is set on each resume.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;

public class Authentification15 extends Fragment {
    //Données de la page
    private Button button_forgot_pass_email;
    private Button button_forgot_pass_sms;

    /**
	 * Création de la page
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// This page reads no text field, so the keyboard is closed as soon as the page is created.
		ProfilSciencesonauteApplication.hideKeyboard();
	}
	
	/**
	 * Resume de la page
	 */
	public void onResume() {
        super.onResume();
		// Set in onResume rather than onCreate so the title is put back each time the fragment
		// returns to the foreground.
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pass_title));
	}
	
	/**
	 * Création des composants
	 * Injection de la vue du Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Ouverture du fragment
		View v = inflater.inflate(R.layout.authentification15, container, false);
	
		//Assignation des composants
		button_forgot_pass_email = (Button)v.findViewById(R.id.buttonForgotPassEmail);
		button_forgot_pass_sms = (Button)v.findViewById(R.id.buttonForgotPassSms);
		
	    // The email route opens Authentification10 and the SMS route opens Authentification35;
	    // both pass false as the first loadFragment argument.
	    button_forgot_pass_email.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
		        ProfilSciencesonauteApplication.loadFragment(false, new Authentification10());
	        }
	    });
	    
	    button_forgot_pass_sms.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
		        ProfilSciencesonauteApplication.loadFragment(false, new Authentification35());
	        }
	    });	
	    
		return v;		
	}
}
