/*
 * Main activity hosting the app's screens. onCreate makes the window fullscreen, restores a
 * visitor saved by an earlier session, and registers the fragment manager, preferences, HTTP
 * client and shared views with SciencesonauteApplication before any screen is loaded. It then
 * opens the first screen based on the connection check and the saved visitor, or shows an alert
 * whose only button closes the app. It also hosts four popups over the root layout, closes them
 * before the back key acts, and passes Facebook session results to the share popup.
 */
package net.priverix.sciencesonaute;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;

import net.priverix.common.widgets.AudimatRegularTextView;
import net.priverix.profil.sciencesonaute.Config;
import net.priverix.profil.sciencesonaute.widgets.AUdimatBoldTextView;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.wslibrary.WebServices;

public class NewMainActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Static references handed to SciencesonauteApplication in onCreate. The alert popup views
     * below are shared the same way, so code outside this activity can fill in and show the alert.
     */
    public static FragmentManager my_fragment_manager;
    public static int BACK_CODE = 10;
    private static InputMethodManager input_method_manager;

    private static EditText hideSoftInputFromWindow;
    private Button show_right_menu;

    private SharedPreferences preferences;

    //popup
    private RelativeLayout rlRoot;
    /**
     * All four popups are built on rlRoot; hidePopups closes at most one of them per call.
     */
    private PopupShare popupShare;
    private PopupComment popupComment;
    private PopupFavorite popupFavorite;
    private PopupRate popupRate;

    public static LinearLayout alert_popup_layout;
    public static Button alert_popup_btn1;
    public static Button alert_popup_btn2;
    public static TextView alert_popup_messsage;
    public static AudimatRegularTextView alert_popup_title;
    
	public NewMainActivity()
    {
        super(R.string.left_and_right);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is called before setContentView, because Android requires window
        // features to be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.my_fragment_manager = this.getSupportFragmentManager();
        this.input_method_manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        new Config(getApplicationContext());

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // restore the visitor saved by a previous session
        if (this.preferences.contains("saved_visiteur"))
        {
			SciencesonauteApplication.setAlreadyConnected(true);
			SciencesonauteApplication.setVisiteurJson(this.preferences.getString("saved_visiteur", ""));
			SciencesonauteApplication.setVisiteurGuid(SciencesonauteApplication.getVisiteurValue("guid"));
        }

        // These registrations come before any fragment is loaded; the CSMenu handlers, for
        // example, reach the fragment manager and sliding menu through SciencesonauteApplication.
        SciencesonauteApplication.setMainActivity(this);
        SciencesonauteApplication.setMyFragmentManager(this.my_fragment_manager);
        SciencesonauteApplication.setInputMethodManager(this.input_method_manager);
        SciencesonauteApplication.setPreferences(preferences);

        SciencesonauteApplication.setFrameLayoutId(R.id.content_frame);
        SciencesonauteApplication.setDeconnexionFragment(new Sciencesonaute10());
        SciencesonauteApplication.setEndProfilFragment(new Sciencesonaute50());
        
        // A single WebServices instance is shared through the application from here on.
        WebServices ws = new WebServices();
        SciencesonauteApplication.setHttpClient(ws);

        SciencesonauteApplication.setIsTablet(getResources().getBoolean(R.bool.isTablet));

        // Tablets are locked to landscape and phones to portrait before the layout is set.
        if (SciencesonauteApplication.isTablet())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Every findViewById call below depends on this layout having been set.
        setContentView(R.layout.content_frame);

        rlRoot = (RelativeLayout)findViewById(R.id.rl_root);

        // The popups attach to rlRoot, so they can only be built after the layout is set.
        this.popupShare = new PopupShare(this, rlRoot);
        this.popupComment = new PopupComment(this, this.rlRoot);
        this.popupFavorite = new PopupFavorite(this, this.rlRoot);
        this.popupRate = new PopupRate(this, rlRoot);

        // sliding menu side: 0 on tablets, 1 on phones
        if (SciencesonauteApplication.isTablet())
        {
            SciencesonauteApplication.initSlidingMenu(this, 0, R.dimen.behind_width);
        }
        else
        {
            SciencesonauteApplication.initSlidingMenu(this, 1, R.dimen.behind_width);
        } // on initialise la boite à manettes

        SciencesonauteApplication.disableSlidingMenu(); // on n'interdit l'accès avant de se connecter
        
        this.hideSoftInputFromWindow = (EditText)findViewById(R.id.editTextForHidingKeyboard);
        SciencesonauteApplication.setHideSoftInputFromWindow(this.hideSoftInputFromWindow);       
                
        SciencesonauteApplication.setHeaderTitleLayout((RelativeLayout)findViewById(R.id.headerTitle));
        SciencesonauteApplication.setPageTitleView((AUdimatBoldTextView)findViewById(R.id.pageTitle));
        
        SciencesonauteApplication.setHeaderTitleLayoutConnected((RelativeLayout)findViewById(R.id.headerTitleConnected));
        SciencesonauteApplication.setPageTitleViewConnected((AUdimatBoldTextView)findViewById(R.id.pageTitleConnected));
        
        SciencesonauteApplication.setBtnBack((Button)findViewById(R.id.btnMenuHeaderBack));
        
        this.alert_popup_layout = (LinearLayout)findViewById(R.id.alertPopupLayout);
        this.alert_popup_btn1 = (Button)findViewById(R.id.alertPopupBtn1);
        this.alert_popup_btn2 = (Button)findViewById(R.id.alertPopupBtn2);
        this.alert_popup_messsage = (TextView)findViewById(R.id.alertPopupMessage);
        this.alert_popup_title = (AudimatRegularTextView)findViewById(R.id.alertPopupTitle);

        SciencesonauteApplication.setAlertPopupLayout(this.alert_popup_layout);
        SciencesonauteApplication.setAlertPopupBtn1(this.alert_popup_btn1);
        SciencesonauteApplication.setAlertPopupBtn2(this.alert_popup_btn2);
        SciencesonauteApplication.setAlertPopupMesssage(this.alert_popup_messsage);
        SciencesonauteApplication.setAlertPopupTitle(this.alert_popup_title);

		SciencesonauteApplication.setProgressBarWS((ProgressBar) findViewById(R.id.progressBarWS));
		SciencesonauteApplication.setRelativeProgressBarWS((RelativeLayout) findViewById(R.id.relativeLayoutProgressBar));

        this.show_right_menu = (Button) findViewById(R.id.btnMenuHeader);
        this.show_right_menu.setOnClickListener(this);
        
        // Three outcomes: connected with a saved visitor opens the app directly; connected without
        // one shows Sciencesonaute00 with the menu still disabled; not connected shows only the
        // failure alert.
        if (SciencesonauteApplication.isConnected(true))
        {
            if (SciencesonauteApplication.isAlreadyConnected())
            {
                // On this path the menu disabled above is enabled again and toggled, and the
                // header switches to the connected profile title.
                SciencesonauteApplication.loadFragment(new Sciencesonaute50(), false); // perso
                
                SciencesonauteApplication.connectApp();
                
                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.profil));
                
                SciencesonauteApplication.enableSlidingMenu();
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }
            else
            {
            	SciencesonauteApplication.loadFragment(new Sciencesonaute00(), false); // page d'authentification à partir du css	            
            }
        }
        else
        {
            // The alert offers only this button, which hides the alert and finishes the activity.
            View.OnClickListener btn1_listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SciencesonauteApplication.hideAlertPopup();
                    // On ferme car il n'y a pas d'autre solution
                    NewMainActivity.this.finish();
                }
            };

            SciencesonauteApplication.setMessageAlertPopup(SciencesonauteApplication.getAppContext().getString(R.string.popup_connection_failed));
            // TODO passer par SciencesonauteApplication.getRes()
            SciencesonauteApplication.setBtnAlertPopup(SciencesonauteApplication.getAppContext().getString(R.string.popup_close), btn1_listener);

            SciencesonauteApplication.showAlertPopup();
        }
    }

    /**
     * Only the header menu button registers this activity as its listener; the id check keeps any
     * other view from toggling the menu.
     */
    public void onClick(View v)
    {
        if (v.getId() == this.show_right_menu.getId())
        {
            SciencesonauteApplication.getSlidingMenu().toggle();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // result of the Facebook login started from the share popup
        switch (requestCode) {
        case 64206:
            // The share popup's callback is added before the result is forwarded, so the session
            // reports the login outcome to it. Any other request code gets only the super call.
            Session.getActiveSession().addCallback(this.popupShare.statusCallback);
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back first closes an open popup and is consumed; with no popup open, normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && hidePopups()) {
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    public void showPopupShare(News n) {
        this.popupShare.show(n);
    }

    /**
     * The rating popup also receives the calling Sciencesonaute55 fragment, unlike the other
     * popups.
     */
    public void showPopupRate(News n, Sciencesonaute55 fragment) {
        this.popupRate.show(n, fragment);
    }

    public void showPopupComment(News n) {
        this.popupComment.show(n);
    }

    public void showPopupFavorite(News n) {
        this.popupFavorite.show(n);
    }

    /**
     * Checks the popups in the order share, comment, favorite, rate and hides only the first open
     * one. Returns true when a popup was closed, which lets onKeyDown consume the back key.
     */
    public boolean hidePopups() {

        boolean result = false;

        if (this.popupShare.isShow) {
            this.popupShare.hide();
            result = true;
        } else if (this.popupComment.isShow) {
            this.popupComment.hide();
            result = true;
        } else if (this.popupFavorite.isShow) {
            this.popupFavorite.hide();
            result = true;
        } else if (this.popupRate.isShow) {
            this.popupRate.hide();
            result = true;
        }

        return result;
    }
}
