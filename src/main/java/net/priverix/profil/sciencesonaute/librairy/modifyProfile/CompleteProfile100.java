/*
 * Inflates its layout and wires a single click listener. The fragment keeps no fields, so it loses
 * nothing when it is recreated.
 */
package net.priverix.profil.sciencesonaute.librairy.modifyProfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil_library.R;

/**
 * End of the profile flow: its end message, and a button that ends the flow.
 */
public class CompleteProfile100 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.complete_profile100, container, false);

		// The click passes no state of this fragment. It calls the static executeValidationEnd on
		// the application class, which ends the flow.
		v.findViewById(R.id.btnScreenForgotOk).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0){
				ProfilSciencesonauteApplication.executeValidationEnd();
			}
		});

		return v;
	}
}
