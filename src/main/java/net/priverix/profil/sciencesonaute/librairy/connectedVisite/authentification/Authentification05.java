/*
 * Screen offering two ways to recover a forgotten pseudo. The email button loads
 * Authentification20 and the SMS button loads Authentification25, both through
 * ProfilSciencesonauteApplication.loadFragment with false as the first argument. The keyboard is
 * hidden on creation and the page title is set on every resume.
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

public class Authentification05 extends Fragment {

	/////////////////////////////
	
	private Button button_forgot_pseudo_email;
	private Button button_forgot_pseudo_sms;
	
	// ================================================================================================
	// LIFECYCLE
	// ================================================================================================
	
	/**
	 * CALLED WHEN THE FRAGMENT IS FIRST CREATE - HIDE THE KEYBOARD
	 */
	@Override       
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
    	// Hidden because this screen has only buttons; the login screen it comes from shows the
    	// keyboard.
    	ProfilSciencesonauteApplication.hideKeyboard();
	}
	
	/**
	 * CALLED WHEN THE FRAGMENT IS RESUME - SET THE TITLE OF THE PAGE
	 */
	@Override
    public void onResume(){
		super.onResume();
		// Set on each resume so the title is restored when returning from either recovery screen.
		ProfilSciencesonauteApplication.setPageTitle(ProfilSciencesonauteApplication.getAppContext().getString(R.string.screen_forgot_pseudo));
	}
	
	/////////////////////////////
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
	    View v = inflater.inflate(R.layout.authentification05, container, false);
		
	    //bind element
	    button_forgot_pseudo_email = (Button)v.findViewById(R.id.buttonForgotPseudoEmail);
	    // Both buttons only navigate; neither has a repeat-press guard.
	    button_forgot_pseudo_sms = (Button)v.findViewById(R.id.buttonForgotPseudoSms);
	    
	    // LISTENER FORGOT PSEUDO WITH EMAIL
	    button_forgot_pseudo_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ProfilSciencesonauteApplication.loadFragment(false,new Authentification20());
			}
		});
	    
	    // LISTENER FORGOT PSEUDO WITH SMS
	    button_forgot_pseudo_sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ProfilSciencesonauteApplication.loadFragment(false,new Authentification25());
			}
		});
		
		return v;
	}
	
}
