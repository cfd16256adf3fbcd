/*
 * Shows a profile page with three buttons: two open another page through the application's
 * loadFragment (ModifyProfile30 or CompleteProfile100), and one calls the application's
 * deconnexion. onCreateView inflates the layout and attaches the listeners, and onResume hides the
 * keyboard and the logo each time the page comes back to the front.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.HashMap;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;

public class ModifyProfile15 extends Fragment {

	private HashMap<String, String> params;
	private Button btn_deconnexion;
	private Button button_view_photo_profile;
	private Button button_pass_to_complete_profil; 
	private boolean is_paused;

	public ModifyProfile15(){}
	/**
	 * The stored params map is not read anywhere in this class; the no-argument constructor leaves
	 * it null.
	 */
	public ModifyProfile15(HashMap<String, String> params){
		this.params = params;
	}

	/**************************************************************************************************************************************/
	/******************************** INITIALISATIONS ACTIVITE ********************************************************************/
	/**************************************************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);    
	}

	@Override
	public void onPause(){
		super.onPause();
		is_paused = true;
	}

	@Override
	public void onResume(){
		super.onResume();
		if(is_paused)
			is_paused = false;
		// Runs on every resume, including a return from another page, so a keyboard or logo left
		// visible by the previous page is hidden again.
		ProfilSciencesonauteApplication.hideKeyboard();
		ProfilSciencesonauteApplication.hideLogoPriverix();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.modify_profile15, container, false);

		// Each lookup expects the layout to define the id; a missing id gives null, and the
		// setOnClickListener call after it would throw.
		button_view_photo_profile = (Button)v.findViewById(R.id.buttonViewPhotoProfile);
		button_pass_to_complete_profil = (Button)v.findViewById(R.id.buttonPassToCompleteProfil);

		// A new page instance is created on each tap, so nothing is carried over from an earlier
		// visit.
		button_view_photo_profile.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				ProfilSciencesonauteApplication.loadFragment(false, new ModifyProfile30());
			}
		});
		button_pass_to_complete_profil.setOnClickListener(new OnClickListener() {		
			public void onClick(View arg0){
				ProfilSciencesonauteApplication.loadFragment(false, new CompleteProfile100());
			}
		});

		btn_deconnexion = (Button)v.findViewById(R.id.buttonDeconnection);
		btn_deconnexion.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				ProfilSciencesonauteApplication.deconnexion();
			}
		});
		
		return v;
	}
}
