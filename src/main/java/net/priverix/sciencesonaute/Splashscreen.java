/*
 * Prepares the app's shared objects and the alert popup from the splash layout, then loads the
 * start-up data. The orientation is locked to landscape on tablets and portrait on phones. With a
 * connection, a background task fetches the tutorial and the interactive list and parses the list
 * into the game list. After a two-second pause it opens NewMainActivity. Without a connection, or
 * when the fetch fails or times out, a popup is shown whose button closes the splash activity.
 */
package net.priverix.sciencesonaute;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;

import net.priverix.common.widgets.AudimatRegularTextView;
import net.priverix.profil.sciencesonaute.Config;
import net.priverix.sciencesonaute.librairy.widgets.GameParser;
import net.priverix.wslibrary.WebServices;

/**
 * The Class Splashscreen.
 */
public class Splashscreen extends FragmentActivity {
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        
        // Only the constructor's side effects matter here, because the new Config instance is not
        // kept.
        new Config(this.getApplicationContext());
        
        // These are stored statically on the application, so other screens reach the activity,
        // fragment manager, keyboard service and preferences through SciencesonauteApplication.
        SciencesonauteApplication.setMainActivity(this);
        SciencesonauteApplication.setMyFragmentManager(getSupportFragmentManager());
        SciencesonauteApplication.setInputMethodManager((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        SciencesonauteApplication.setPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        
        SciencesonauteApplication.setFrameLayoutId(R.layout.splash_screen);
        // The popup views must be registered before any showAlertPopup call, since that call only
        // sets text and listeners on views stored here.
        SciencesonauteApplication.setAlertPopupLayout((LinearLayout) findViewById(R.id.alertPopupLayout));
        // The empty listener makes the popup layout clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        SciencesonauteApplication.getAlertPopupLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        
        Button btn1 = (Button) findViewById(R.id.alertPopupBtn1);
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SciencesonauteApplication.hideAlertPopup();
                Splashscreen.this.finish();
            }
        });
        SciencesonauteApplication.setAlertPopupBtn1(btn1);
        
        Button btn2 = (Button) findViewById(R.id.alertPopupBtn2);
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SciencesonauteApplication.hideAlertPopup();
                Splashscreen.this.finish();
            }
        });
        SciencesonauteApplication.setAlertPopupBtn2(btn2);
        
        TextView tv = (TextView) findViewById(R.id.alertPopupMessage);
        SciencesonauteApplication.setAlertPopupMesssage(tv);
        
        SciencesonauteApplication.setAlertPopupTitle((AudimatRegularTextView) findViewById(R.id.alertPopupTitle));
        SciencesonauteApplication.setProgressBarWS((ProgressBar) findViewById(R.id.progressBarWS));
        
        // The flag comes from a boolean resource, so it can differ between resource
        // configurations; the adapters read it later through isTablet().
        SciencesonauteApplication.setIsTablet(getResources().getBoolean(R.bool.isTablet));
        
        if(SciencesonauteApplication.isTablet()){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        if (SciencesonauteApplication.isConnected(false)) {
            // The client must be set before the task runs, because doInBackground reads it through
            // getHttpClient().
            SciencesonauteApplication.setHttpClient(new WebServices());
            
            // on lance le téléchargement
            // Not waited for: after 30 seconds without a result the task is cancelled, so it
            // cannot open the main screen later, and the popup is shown.
            final initWs init = new initWs();
            SciencesonauteApplication.executeWithTimeout(init, new Runnable() {
                @Override
                public void run() {
                    // Passing true interrupts the worker thread if it is still running.
                    init.cancel(true);
                    showAlertPopup();
                }
            });
            
        } else {
            showAlertPopup();
        }
    }
    
    /**
     * Show alert popup.
     */
    private void showAlertPopup() {
        // -- Click btn 1
        OnClickListener btn1_listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SciencesonauteApplication.hideAlertPopup();
                Splashscreen.this.finish();
            }
        };
        
        // The message and button are set before showAlertPopup so the popup opens with its content
        // already in place.
        SciencesonauteApplication.setMessageAlertPopup(getString(R.string.popup_interactif_failed));
        SciencesonauteApplication.setBtnAlertPopup(getString(R.string.popup_close), btn1_listener);
        SciencesonauteApplication.showAlertPopup();
    }
    
    /**
     * Récupération du didacticiel et de la liste des interactifs.
     */
    private class initWs extends AsyncTask<String, Void, Integer> {
        /**
         * Both fields are filled in the background and read again in onPostExecute on the UI
         * thread.
         */
        InputStream     inputStream;
        GameParser      game_parser;

        @Override
        protected void onPreExecute() {
            // The parser is created on the UI thread before doInBackground starts.
            game_parser = new GameParser();

        }

        @Override
        protected Integer doInBackground(String... params) {
            
            SciencesonauteApplication.getHttpClient().getDidacticiel();
            
            inputStream = SciencesonauteApplication.getHttpClient().getInteractifList();
            game_parser.parseJSON(inputStream);

            // Result codes: 1 means the list was fetched and parsed, 2 means no stream came back.
            if (inputStream == null) {
                return 2;
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The boxed Integer is unboxed here, so only the value 1 takes the success path.
            if (result == 1) {
                // The parsed list is stored before the main screen starts, so it is available
                // there.
                SciencesonauteApplication.setGameList(game_parser.getList());
                final Handler handler = new Handler();
                // The 2000 ms delay keeps the splash visible for two seconds after a successful
                // load.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing removes the splash from the back stack, so Back on the main
                        // screen does not return to it.
                        Splashscreen.this.finish();
                        Intent intent = new Intent(Splashscreen.this, NewMainActivity.class);
                        Splashscreen.this.startActivity(intent);
                    }
                }, 2000);
            } else {
                // Result 2 gets the same failure popup as a missing connection or a timeout.
                showAlertPopup();
            }

        }
    }
}
