/*
 * Shows the login and sign-up choice: the buttons swap in Authentification00 or AccountCreation00
 * without touching the title. Unlike the start screen, the page title is set once when the view is
 * built, from the title_connexion string. Each resume only hides the back button and disables the
 * sliding menu.
 */
package net.priverix.sciencesonaute;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;

public class Sciencesonaute20 extends Fragment {
	
	/**
	 * Instance fields here, so each view's buttons stay with their own fragment.
	 */
	private Button button_connection;
	private Button button_inscription;
	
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
	    
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
	    
		SciencesonauteApplication.disableSlidingMenu();
	    
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		View v = inflater.inflate(R.layout.sciencesonaute20, container, false);
		
		// Set here rather than in onResume, so the title changes only when a view is built, not on
		// every resume.
		SciencesonauteApplication.setPageTitle(getActivity().getString(R.string.title_connexion));
		
		button_connection = (Button) v.findViewById(R.id.btnLogin);
		button_inscription = (Button) v.findViewById(R.id.btnRegister);

		button_connection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				SciencesonauteApplication.loadFragment(new Authentification00());
				
				
			}
		});
		
		button_inscription.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				SciencesonauteApplication.loadFragment(new AccountCreation00());
				
			}
		});
		
		return v;
	}
	
	
}
