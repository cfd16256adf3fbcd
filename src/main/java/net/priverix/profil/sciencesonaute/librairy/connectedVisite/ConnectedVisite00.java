/*
 * Shows the entry screen of a connected visit, with a login button that opens Authentification00
 * and a register button that opens AccountCreation00, each through the application's static
 * loadFragment. is_paused only tracks whether the fragment sits between onPause and onResume.
 */
package net.priverix.profil.sciencesonaute.librairy.connectedVisite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;
import net.priverix.profil_library.R;

public class ConnectedVisite00 extends Fragment {

    private Button btnLogin;
    private Button btnRegister;
    private boolean is_paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts unpaused for each new instance; onPause sets it and onResume clears it.
        is_paused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.connected_visite00, container, false);
        // Closes any keyboard left open by the previous screen each time the view is built.
        ProfilSciencesonauteApplication.hideKeyboard();

        btnLogin = (Button) v.findViewById(R.id.btnLogin);
        btnRegister = (Button) v.findViewById(R.id.btnRegister);


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilSciencesonauteApplication.hideKeyboard();
                // A new fragment instance is created on every click, so each visit to login or
                // registration starts from a fresh state.
                ProfilSciencesonauteApplication.loadFragment(false,new Authentification00());
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilSciencesonauteApplication.loadFragment(false,new AccountCreation00());
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (is_paused) {
            is_paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        is_paused = true;
    }
}
