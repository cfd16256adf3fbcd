/*
 * A process-wide static hub that activities and fragments fill through setters and then call from
 * anywhere. It holds the main activity, fragment manager, keyboard objects, the alert popup views,
 * the progress overlay and session values. Navigation swaps fragments into one container id with
 * slide animations and an optional back stack entry. The popup helpers fill a shared layout's
 * title, message and one or two buttons before showing it, and isConnected reuses them.
 * setMainActivity, setFrameLayoutId, setInputMethodManager and the popup view setters must run
 * before the helpers that read those fields; getAppContext works once onCreate has run.
 */
package net.priverix.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.priverix.common.widgets.AudimatRegularTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{
	/**
	 * Filled in onCreate, so static callers get the application context without holding an
	 * activity.
	 */
	private static Context my_context = null;
	private static SharedPreferences preferences = null;
	
	/**
	 * Source of the fragment manager, the window, findViewById lookups, toasts and lazily created
	 * preferences; most helpers below expect it set.
	 */
	private static FragmentActivity my_main_activity = null;
	
	/**
	 * EditText whose window token hideKeyboard passes to the input method manager; when it is null
	 * only the soft input mode is changed.
	 */
	private static EditText hideSoftInputFromWindow = null;
	private static InputMethodManager input_method_manager = null;
	/**
	 * Container view id that every loadFragment overload replaces into; it stays 0 until
	 * setFrameLayoutId is called.
	 */
	private static int my_frame_layout_id = 0;
	
	public static String application_class_name = null;
	
	private static FragmentManager my_fragment_manager = null;
	
	// Alert Popup
	private static LinearLayout alert_popup_layout = null;
	private static AudimatRegularTextView alert_popup_title = null;
	private static TextView alert_popup_messsage = null;
	private static Button alert_popup_btn1 = null;
	private static Button alert_popup_btn2 = null;

	// Progress Bar pour appel Web Service
	private static ProgressBar progressBarWS = null;
	private static RelativeLayout relativeProgressBarWS = null;
	
	public static String ACCUEIL_PACKAGE_NAME= "net.priverix.common";
	
	/**
	 * Starts true, so the one-argument showKeyboard does nothing until
	 * setCurrentlyPopBackStack(false) is called.
	 */
	private static boolean isCurrentlyPopBackStack = true;
	
	private static long lastActivity = 0;
	
	// Thread de rechargement de données
	private static Thread reload_thread = null;
	/**
	 * Volatile so a change made on one thread is seen by the reload thread polling isThreadAlive.
	 */
	private static volatile boolean thread_alive = true;
	
	private static String navinum_id=null;
	
	private static String navinum_json = null;
	
	/**
	 * Starts as an empty string, but reset() sets it to null, so callers must handle both.
	 */
	private static String current_rfid = "";
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    // Runs before any activity is created, so getAppContext is non-null from then on.
	    MyApplication.my_context = getApplicationContext();
	}
	
	/*****************************************************************************************
	*	FRAGMENTS
	*****************************************************************************************/
    // Loads a fragment
	public static void loadFragment(Fragment fragment) {
    	// Fetches the manager from the main activity on first use and caches it; the main activity
    	// must be set by then.
    	if(my_fragment_manager == null) {
    		my_fragment_manager = my_main_activity.getSupportFragmentManager();
    	}
        FragmentTransaction fT = my_fragment_manager.beginTransaction();
        // The four animations are enter, exit, pop enter and pop exit, so going back slides the
        // opposite way.
        fT.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fT.replace(my_frame_layout_id, fragment);
        // Every call under the same back stack name pushes one entry, so each back press undoes
        // one replacement.
        fT.addToBackStack("stackScreens");
        fT.commit();
    }
	
	// Loads a fragment
	public static void loadFragment(Fragment fragment, boolean add_to_backstack) {
		// Same as the overload above, but add_to_backstack false replaces the screen without a way
		// back through the back stack.
		if(my_fragment_manager == null) {
    		my_fragment_manager = my_main_activity.getSupportFragmentManager();
    	}
        FragmentTransaction fT = my_fragment_manager.beginTransaction();
        fT.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fT.replace(my_frame_layout_id, fragment);
        if(add_to_backstack) {
        	fT.addToBackStack("stackScreens");
        }
        fT.commit();
    }

    /**
     * Does not fetch the fragment manager itself, so one of the first two overloads or
     * setMyFragmentManager must have run before.
     */
    public static void loadFragment(boolean allow_state_loss, Fragment fragment) {
		FragmentTransaction fT = my_fragment_manager.beginTransaction();
		fT.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fT.replace(my_frame_layout_id, fragment);
		fT.addToBackStack("stackScreens");
		// Plain commit throws IllegalStateException once the activity has saved its state;
		// commitAllowingStateLoss goes through but the change may be lost if the activity is
		// recreated.
		if(allow_state_loss) {
			fT.commitAllowingStateLoss();
		}
		else {
			fT.commit();
		}
	}
    
    /**
     * Expects my_fragment_manager set as for the overload above; reads the container id through
     * its getter, which returns the same field.
     */
    public static void loadFragment(boolean allow_state_loss, Fragment fragment, boolean add_to_backstack) {
		FragmentTransaction fT = my_fragment_manager.beginTransaction();
		fT.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fT.replace(MyApplication.getFrameLayoutId(), fragment);
		if(add_to_backstack) {
			fT.addToBackStack("stackScreens");
		}
		if(allow_state_loss) {
			fT.commitAllowingStateLoss();
		}
		else {
			fT.commit();
		}
	}
    
	/*****************************************************************************************
	*	VIEW AND BUTTONS
	*****************************************************************************************/
    public static void hideKeyboard() {
    	// Setting the window mode alone does not close an already open keyboard, hence the
    	// explicit hideSoftInputFromWindow call with the registered field's token.
    	getMainActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EditText edit = getHideSoftInputFromWindow();
        if(edit!=null) {
        	IBinder ibinder = edit.getWindowToken();
        	getInputMethodManager().hideSoftInputFromWindow(ibinder, 0);
        }
    }
    
    public static void showKeyboard() {
    	// Skipped while a back stack pop is flagged, so returning to a screen does not pop the
    	// keyboard open.
    	if(!isCurrentlyPopBackStack) {
    		// toggleSoftInput flips the current state, so calling it while the keyboard is already
    		// shown hides it.
    		getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    	}
    }
    
    public static void showKeyboard(Boolean force) {
    	// Ignores the back stack flag; false does nothing at all.
    	if(force) {
    		getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    	}
    }
    
    public static void setCustomVisibility(int id, boolean visible) {
    	// GONE also removes the view from layout, so siblings take its space; the id must exist in
    	// the main activity's view tree.
    	if(visible) {
    		my_main_activity.findViewById(id).setVisibility(View.VISIBLE);
    	}
    	else {
    		my_main_activity.findViewById(id).setVisibility(View.GONE);
    	}
    }
    
    /*****************************************************************************************
	*	DISPLAY
	*****************************************************************************************/
    public static void debugDisplay(String message) {
		 Log.d("PriveRixDebug", message);
	}
    
    public static void toastDisplay(String message, int duration) {
    	// duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
    	// Toast.LENGTH_LONG.
    	Toast.makeText(MyApplication.getMainActivity(), message, duration).show();
    }
    
    /*****************************************************************************************
	*	ALERT POPUP
	*****************************************************************************************/
    public static void showConnectionKOAlertPopup() {
        View.OnClickListener btn1_listener = new View.OnClickListener() {
			public void onClick(View v) {
				MyApplication.hideAlertPopup();
			}
		};
		// Only the message and a single OK button are set; the title keeps whatever text was set
		// last.
		MyApplication.setMessageAlertPopup(MyApplication.getAppContext().getString(R.string.alert_network_error));
		MyApplication.setBtnAlertPopup(MyApplication.getAppContext().getString(R.string.alert_button_ok), btn1_listener);
    	MyApplication.showAlertPopup();
    }
	
    public static void showAlertPopup() {
    	// Also hides the keyboard so it does not cover the popup; the popup layout must have been
    	// set with setAlertPopupLayout.
    	alert_popup_layout.setVisibility(View.VISIBLE);
    	MyApplication.hideKeyboard();    	
    	Log.d(null,"!!! VERIF Popup = "+alert_popup_layout);
    }
    
    public static void hideAlertPopup() {
    	alert_popup_layout.setVisibility(View.GONE);
    }
    
    public static void setMessageAlertPopup(String text) {
    	alert_popup_messsage.setText(text);
    }
    
    public static void setTitleAlertPopup(String text) {
    	alert_popup_title.setText(text);
    }
    
    public static void setBtnAlertPopup(String btn1_text, View.OnClickListener btn1_listener,
    		String btn2_text, View.OnClickListener btn2_listener) {
    	alert_popup_btn1.setText(btn1_text);
		alert_popup_btn1.setOnClickListener(btn1_listener);
		// The two-button form makes the second button visible again after a one-button call hid
		// it.
		alert_popup_btn2.setVisibility(View.VISIBLE);
		alert_popup_btn2.setText(btn2_text);
		alert_popup_btn2.setOnClickListener(btn2_listener);
    }
    
    public static void setBtnAlertPopup(String btn1_text, View.OnClickListener btn1_listener) {
    	alert_popup_btn1.setText(btn1_text);
		alert_popup_btn1.setOnClickListener(btn1_listener);
    	// Hiding the second button keeps an old listener from a previous two-button popup from
    	// being reachable.
    	alert_popup_btn2.setVisibility(View.GONE);
    }
    
    /*****************************************************************************************
	*	ALERTS
	*****************************************************************************************/
    public static boolean isConnected(boolean showAlert){
    	// Returns true only when an active network exists and its state is CONNECTED; no network
    	// (null info) or any other state gives false.
    	ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	if (networkInfo != null) {
    		NetworkInfo.State networkState = networkInfo.getState();
    		// compareTo on the enum returns 0 only for the same constant, so this is an equality
    		// test.
    		if (networkState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
    			return true;
    		}
    	}
    	// When asked, fills title, message and one OK button that just hides the popup, then shows
    	// it; the result is still false.
    	if (showAlert) {
    		MyApplication.setTitleAlertPopup(MyApplication.getAppContext().getString(R.string.alert_popup_title));
    		MyApplication.setMessageAlertPopup(MyApplication.getAppContext().getString(R.string.alert_network_error));
    		View.OnClickListener btn1_listener = new View.OnClickListener() {
				public void onClick(View v) {
					MyApplication.hideAlertPopup();
				}
			};
			MyApplication.setBtnAlertPopup(MyApplication.getAppContext().getString(R.string.alert_button_ok), btn1_listener);
			MyApplication.showAlertPopup();
    	}
    	return false;
    }
    
    /*****************************************************************************************
	*	VALIDATE INPUTS
	*****************************************************************************************/
    public final static boolean isInteger(String s) {  
        boolean isValidInteger = false;  
        try  
        {  
            // Any text outside the int range, empty text or null throws NumberFormatException and
            // yields false; "2147483648" is rejected while "-2147483648" passes.
            Integer.parseInt(s);  
  
            // s is a valid integer  
  
            isValidInteger = true;  
        }  
        catch (NumberFormatException ex)  
        {  
        	Log.d("priverix_error","isInteger validation: "+ex.toString());
        }  
  
        return isValidInteger;  
    }
    
    public static String debug() {
		StringBuilder debug = new StringBuilder();
		return debug.toString();
    }
    
    /*****************************************************************************************
   	*	GETTERS
   	*****************************************************************************************/
    public static SharedPreferences getPreferences() {
    	// Created lazily from the main activity's application context; returns null while neither
    	// setPreferences nor setMainActivity has been called.
    	if(MyApplication.preferences == null && MyApplication.getMainActivity() != null) {
    		MyApplication.preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getMainActivity().getApplicationContext());
    	}
    	return MyApplication.preferences;
    }
    
    /*****************************************************************************************
   	*	SETTERS
   	*****************************************************************************************/
    public static void setPreferences(SharedPreferences preferences) {
    	MyApplication.preferences = preferences;
    }

    public static void setMainActivity(FragmentActivity main_activity) {
    	my_main_activity = main_activity;
    }
    
    public static FragmentActivity getMainActivity() {
    	return my_main_activity;
    }

    public static Context getAppContext() {
		return MyApplication.my_context;
	}
    
    public static Context getAppContextWithActivity() {
    	// Needs the main activity set, unlike getAppContext which needs only onCreate.
    	return my_main_activity.getApplicationContext();
	}
    
    public static void setFrameLayoutId(int frame_layout_id) {
    	my_frame_layout_id = frame_layout_id;
    }
    
    public static int getFrameLayoutId() {
		return MyApplication.my_frame_layout_id;
	}
    
    /**
     * Instance method that writes the same static field as setHideSoftInputFromWindow.
     */
    public void setSoftInputFromWindow(EditText m_hideSoftInputFromWindow) {
        hideSoftInputFromWindow = m_hideSoftInputFromWindow;
    }
    
    public static InputMethodManager getInputMethodManager() {
    	return input_method_manager;
    }
    
    public static void setInputMethodManager(InputMethodManager input_method_manager) {
    	MyApplication.input_method_manager = input_method_manager;
    }
    
    public static boolean isCurrentlyPopBackStack() {
    	return MyApplication.isCurrentlyPopBackStack;
    }
    
    public static void setCurrentlyPopBackStack(boolean isCurrentlyPopBackStack) {
    	MyApplication.isCurrentlyPopBackStack = isCurrentlyPopBackStack;
    }
    
    public static EditText getHideSoftInputFromWindow() {
    	return MyApplication.hideSoftInputFromWindow;
    }
    
    public static void setHideSoftInputFromWindow(EditText hideSoftInputFromWindow) {
    	MyApplication.hideSoftInputFromWindow = hideSoftInputFromWindow;
    }
    
    public static FragmentManager getMyFragmentManager() {
    	return MyApplication.my_fragment_manager;
    }
    
    public static void setMyFragmentManager(FragmentManager my_fragment_manager) {
    	MyApplication.my_fragment_manager = my_fragment_manager;
    }
    
    public static LinearLayout getAlertPopupLayout() {
        return MyApplication.alert_popup_layout;
    }
    
    public static void setAlertPopupLayout(LinearLayout alert_popup_layout) {
    	MyApplication.alert_popup_layout = alert_popup_layout;
    }
    
    public static AudimatRegularTextView getAlertPopupTitle() {
        return alert_popup_title;
    }
    
    public static void setAlertPopupTitle(AudimatRegularTextView alert_popup_title) {
    	MyApplication.alert_popup_title = alert_popup_title;
    }
    
    public static Button getAlertPopupBtn1() {
        return alert_popup_btn1;
    }
    
    public static void setAlertPopupBtn1(Button alert_popup_btn1) {
    	MyApplication.alert_popup_btn1 = alert_popup_btn1;
    }
    
    public static Button getAlertPopupBtn2() {
        return alert_popup_btn2;
    }
    
    public static void setAlertPopupBtn2(Button alert_popup_btn2) {
    	MyApplication.alert_popup_btn2 = alert_popup_btn2;
    }
    
    public static TextView getAlertPopupMesssage() {
        return alert_popup_messsage;
    }
    
    public static void setAlertPopupMesssage(TextView alert_popup_messsage) {
    	MyApplication.alert_popup_messsage = alert_popup_messsage;
    }
    
    public static ProgressBar getProgressBarWS() {
        return progressBarWS;
    }
    
    public static void setProgressBarWS(ProgressBar progressBarWS) {
    	MyApplication.progressBarWS = progressBarWS;
    }
    
    public static RelativeLayout getRelativeProgressBarWS() {
    	try {
    		// Raises the overlay above its siblings each time it is fetched; if the overlay was
    		// never set the exception is swallowed and null is returned.
    		relativeProgressBarWS.bringToFront();
    	} catch (Exception e) {
    		
    	}
        return relativeProgressBarWS;
    }
    
    public static void setRelativeProgressBarWS(RelativeLayout relativeProgressBarWS) {
    	MyApplication.relativeProgressBarWS = relativeProgressBarWS;
    	// Listener vide : la vue intercepte les clics destinés aux vues situées dessous
    	MyApplication.relativeProgressBarWS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
    }
    
    /**
     * Turns bytes into uppercase hex, two digits per byte, walking the array from last to first.
     * For {0x01, 0xAB}: j=1 gives in=171, high nibble 10 "A", low nibble 11 "B"; j=0 adds "0" and
     * "1", returning "AB01". An empty array returns an empty string.
     */
    public static String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        String[] hex =
        { "0", "1", "2", "3", "4", "5", "6", "7", "8","9", "A", "B", "C", "D", "E", "F" };
        String out = "";
        for (j = inarray.length - 1; j >= 0; j--) {
            in = inarray[j] & 0xFF;
            i = (in >> 4) & 0x0F;
            out += hex[i];
            i = in & 0x0F; out += hex[i]; } return out; }
    
    public static final boolean isValidEmail(CharSequence target) {
        if(target == null)
            return false;
        // Null returns false; otherwise the whole text must match the platform email pattern, not
        // just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    
    public static String getUrlDidacticiel(int page, String language) {
		// Reads the preferences field directly, so it must already be set through getPreferences
		// or setPreferences; the saved language defaults to "fr".
		String lang = preferences.getString("savedLanguage", "fr");	
		String url;
		// A substring test on the supported list: with page 3, saved "en" and language "fr,en" the
		// result is the stored base plus "d3/en/index.html"; with saved "de" it falls back to
		// "d3/fr/index.html". A missing base yields a relative path.
		if(language.contains(lang)) {
			url = getPreferences().getString("url_didacticiel","") + "d" + page + "/" + lang + "/index.html";
		}
		else {
			url = getPreferences().getString("url_didacticiel","") + "d" + page + "/fr/index.html";
		}
		return url;
	}
    
    public static String getApplicationClassName() {
    	return application_class_name;
    }
    
    public static void setApplicationClassName(String application_class_name) {
    	MyApplication.application_class_name = application_class_name;
    }
    
    /*****************************************************************************************
   	*	THREADS
   	*****************************************************************************************/
    public static void setThreadStop() {
    	// Only flips the flag; the reload thread is neither interrupted nor joined, so it stops
    	// only when it next checks isThreadAlive.
    	thread_alive = false;
    }

    public static void setThreadStart() {
    	thread_alive = true;
    }

    public static boolean isThreadAlive() {
    	return MyApplication.thread_alive;
    }

    public static Thread getReloadThread() {
    	return MyApplication.reload_thread;
    }

    public static void setReloadThread(Thread reload_thread) {
    	MyApplication.reload_thread = reload_thread;
    }
    
    /*****************************************************************************************
   	*	LAST ACTIVITY
   	*****************************************************************************************/
    public static long getLastActivity() {
    	return lastActivity;
    }
    
    public static void setLastActivity(long lastActivity) {
    	MyApplication.lastActivity = lastActivity;
    }
    

    
    public static String getCurrentRfid() {
    	return MyApplication.current_rfid;
    }
    
    public static void setCurrentRfid(String current_rfid) {
    	MyApplication.current_rfid = current_rfid;
    }
    
    public static String getNavinumJson() {
    	return MyApplication.navinum_json;
    }
    
    public static void setNavinumJson(String navinum_json) {
    	MyApplication.navinum_json = navinum_json;
    }
    
    public static String getRfidValue(String field) {
    	// Looks up one field of the stored JSON, returning "" when none is stored.
    	return getJsonArrayValue(field, navinum_json);
    }
    
    
    public static String getJsonArrayValue(String field, String json) {
    	String result="";
		// Null JSON yields an empty string rather than an exception.
		if(json == null) {
			result="";
		} 
		else {
			try {
			JSONArray jsonArray = new JSONArray(json);
				// Only the first element of the array is read; an empty array throws JSONException
				// and leaves the result empty.
				JSONObject json_data = jsonArray.getJSONObject(0);
				result = json_data.getString(field);
				// A JSON null is read by getString as the text "null", mapped here to empty so
				// callers see one empty value for both cases.
				if(result.equals("null")) {
					result = "";
				}
			} catch (JSONException e) {
				// Parse error: the result stays empty
			}
		}
		return result;
    }
    
    public static String getNavinumId() {
    	return MyApplication.navinum_id;
    }
    
    public static void setNavinumId(String navinumId) {
    	// Null is ignored, so once set the id can only be cleared by reset().
    	if(navinumId != null)MyApplication.navinum_id = navinumId;
    }
    
    public static void reset() {
		// Clears the session values; the reload thread, its flag and the UI references are left as
		// they are.
		navinum_id = null;
		navinum_json = null;
		current_rfid = null;
	}
    
}
