/*
 * Shows a start screen with two buttons: login swaps in Authentification00 and sign-up swaps in
 * AccountCreation00, each first setting the matching page title through SciencesonauteApplication.
 * Each resume restores this screen's header: back button hidden, logo shown, title blanked and
 * sliding menu disabled.
 */
package net.priverix.sciencesonaute;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;

public class Sciencesonaute10 extends Fragment {

	

	/**
	 * Static, so shared by every instance; each onCreateView replaces them with the buttons of the
	 * newest view.
	 */
	private static Button button_connection;
	private static Button button_inscription;
	
	private static SharedPreferences preferences;

	private boolean is_paused;


	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		is_paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (is_paused){
			is_paused = false;
		}
	    
		// Runs on every resume, not only the first, so coming back here resets the header whatever
		// the previous page left in it.
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
		
		SciencesonauteApplication.showLogoPriverix(); 
		
		SciencesonauteApplication.setPageTitle("");
		
		SciencesonauteApplication.disableSlidingMenu();

	    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		
		View v = inflater.inflate(R.layout.sciencesonaute10, container, false);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		
		button_connection = (Button) v.findViewById(R.id.btnLogin);
		button_inscription = (Button) v.findViewById(R.id.btnRegister);

		button_connection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The title is set before loading so the next page opens with it already shown.
				SciencesonauteApplication.setPageTitle(SciencesonauteApplication.getAppContext().getString(R.string.connexion_page_title));
				SciencesonauteApplication.loadFragment(new Authentification00());
			}
		});
		
		button_inscription.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				SciencesonauteApplication.setPageTitle(SciencesonauteApplication.getAppContext().getString(R.string.inscription));
				
				SciencesonauteApplication.loadFragment(new AccountCreation00());
			}
		});
		
		return v;
	}
	
	
}
