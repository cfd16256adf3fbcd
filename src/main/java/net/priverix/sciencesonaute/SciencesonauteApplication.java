/*
 * Application class that holds process-wide static state: the side menu and its fragment, the main
 * activity, and the game list. It also offers helpers for device info, install checks, dp-to-pixel
 * conversion and image download, and ACRA crash reporting starts in onCreate. Most helpers reach
 * resources, the window manager or the package manager through the stored activity, so
 * setMainActivity must have been called first. The menu methods use s_menu and cs_menu directly
 * and need initSlidingMenu to run first. createXp posts a score for the current visitor in the
 * background.
 */
package net.priverix.sciencesonaute;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.internal.SessionTracker;
import com.slidingmenu.lib.SlidingMenu;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.common.MyApplication;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Game;
import net.priverix.wslibrary.WebServices;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are announced with a toast instead of a dialog.
 */
@ReportsCrashes(formKey = "",
formUri = "http://crash-reports.example/default/logReport", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text, forceCloseDialogAfterToast = false)
public class SciencesonauteApplication extends ProfilSciencesonauteApplication {

	/**
	 * SlidingMenu
	 */
	private static SlidingMenu s_menu;

    /**
     * Created in initSlidingMenu; setCsMenuText needs it to exist.
     */
    private static CSMenu cs_menu;
	
	public static String ACCUEIL_PACKAGE_NAME = "net.priverix.sciencesonaute";
	
	private static List<Game> game_list = new ArrayList<Game>();
	private static NewMainActivity my_main_activity;

	/**
	 * Changed only by setFirstExecution and overwritten from preferences on each isFirstExecution
	 * call.
	 */
	private static boolean first_execution = true;
	private static WindowManager mWindowManager;
	private static Resources mResources;

    private static Session mCurrentSession;
    private static SessionTracker mSessionTracker;

	public static FragmentActivity getMainActivity(){
		return SciencesonauteApplication.getNewMainActivity();
	}
	
	
	@Override
    public void onCreate() {
        // The base application is set up before crash reporting starts.
        super.onCreate();
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
    }
	
	/**
	 * Init of the slidingMenu
	 * @param activity
	 * @param mode
	 * @param width
	 */
	public static void initSlidingMenu(FragmentActivity activity, int mode, int width)
	{

		// configure the SlidingMenu
		s_menu = new SlidingMenu(activity);
		// Touch mode starts at full screen; screens such as the multi-page badge list set it to
		// none and put it back themselves.
		s_menu.setMode(mode);
		s_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		s_menu.setBehindWidthRes(width);
		s_menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		// The menu layout must be set before the transaction, since it supplies the menu_frame
		// container that cs_menu is placed in.
		s_menu.setMenu(R.layout.menu_frame);
        cs_menu = new CSMenu();

			activity.getSupportFragmentManager()
			.beginTransaction().replace(R.id.menu_frame, cs_menu).commit();

	}

	public static SlidingMenu getSlidingMenu()
	{
		return s_menu;
	}

    public static void setCsMenuText(String textToBeInserted){
        // Needs the menu fragment's views to exist, so this runs only after the menu transaction
        // has taken effect.
        cs_menu.getPseudosonTitle().setText(textToBeInserted);
        cs_menu.refreshAvatar();
    }


    /**
	 * Activate fullscreen touch mode of sliding menu
	 */
	public static void enableSlidingMenu()
	{
		s_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	/**
	 * Disable touch sliding of sliding menu
	 */
	public static void disableSlidingMenu()
	{
		s_menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	public static List<Game> getGameList() {
		return game_list;
	}
	
	/**
	 * 
	 * @param game_list
	 */
	public static void setGameList(List<Game> game_list) {
		// Keeps the caller's list itself, not a copy.
		SciencesonauteApplication.game_list = game_list;
	}
	
	/**
	 * Set the main Activity
	 * @param main_activity
	 */
	public static void setMainActivity(NewMainActivity main_activity) {
		my_main_activity = main_activity;
		MyApplication.setMainActivity(main_activity);
	}

	public static NewMainActivity getNewMainActivity() {
		return my_main_activity;
	}
	
	/**
	 * Static method to know if it is the first execution of the application
	 * it can affect the behavior of "next" page navigation.
	 * @return
	 */
	public static boolean isFirstExecution()
	{
		// Preferences are loaded lazily from the main activity's application context.
		if(getPreferences()==null)
			setPreferences(PreferenceManager.getDefaultSharedPreferences(getNewMainActivity().getApplicationContext()));
		// True when the key was never stored; the value set by setFirstExecution is overwritten
		// here.
		first_execution = getPreferences().getBoolean("first_execution" , true);
		
		return first_execution;
	}
	/**
	 * Setter for first_execution value
	 */
	public static void setFirstExecution(boolean first_exec)
	{
	first_execution = first_exec;
		
	}
	
	public static void debugDevice()
	{
		String debug = "Debug-infos:";
		debug += "\n OS Version: " + System.getProperty("os.version") + "(" +android.os.Build.VERSION.INCREMENTAL + ")";
		debug += "\n OS API Level: " + android.os.Build.VERSION.SDK;
		debug += "\n Device: " + android.os.Build.DEVICE;
		debug += "\n Model (and Product): " + android.os.Build.MODEL + " ("+ android.os.Build.PRODUCT + ")";
		
		TelephonyManager manager = (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Any device without a phone radio is labelled a tablet.
		if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
			debug += "\n TLEPHONE ";
		else
			debug += "\n TABLETTE ";

		// Extra-large falls to the last branch.
		if((getMyResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==	     
				Configuration.SCREENLAYOUT_SIZE_LARGE)
			debug += "\n Large screen";
		else if((getMyResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_NORMAL)
			debug += "\n  Normal sized screen";
		else if((getMyResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_SMALL) {
			// Small screens also get their own toast before the full report.
			Toast.makeText(getNewMainActivity(), "Small sized screen", Toast.LENGTH_LONG).show();
			debug += "\n Small sized screen";
		}
		else
			debug += "\n Screen size is neither large, normal or small";
		
		DisplayMetrics metrics = new DisplayMetrics();
		 // Reads the metrics of the default display of the current main activity.
		 getMyWindowManager().getDefaultDisplay().getMetrics(metrics);
		 
		 int DENSITY = metrics.densityDpi;
		  if (DENSITY==DisplayMetrics.DENSITY_HIGH) {
			  debug += "\n  DENSITY_HIGH... Density is " + String.valueOf(DENSITY);
		   
		  }
		  else if (DENSITY==DisplayMetrics.DENSITY_MEDIUM) 
		  {
			  debug += "\n DENSITY_MEDIUM... Density is " + String.valueOf(DENSITY);
		   
		  }
		  else if (DENSITY==DisplayMetrics.DENSITY_LOW) 
		  {
			  debug += "\n  DENSITY_LOW... Density is " + String.valueOf(DENSITY);
		  }
		  else
		  {
			  debug += "\n Density is neither HIGH, MEDIUM OR LOW.  Density is " + String.valueOf(DENSITY);
		  }
		
		
		// The whole report is shown as a single long toast.
		Toast.makeText(getNewMainActivity(), debug, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Getter for returning the Resource instance
	 * @return
	 */
	public static Resources getMyResources() {
		// Reloads from the current main activity on each call, so a value passed to setMyResources
		// lasts only until then.
		SciencesonauteApplication.setMyResources(getNewMainActivity().getResources());
		return mResources;
	}
	
	/**
	 * Set the resource
	 * @param mResources
	 */
	public static void setMyResources(Resources mResources) {
		SciencesonauteApplication.mResources = mResources;
	}
	
	/**
	 * Getter for returning the Window manager instance
	 * @return
	 */
	public static WindowManager getMyWindowManager() {
		// Same pattern as getMyResources: refreshed from the main activity on each call.
		SciencesonauteApplication.setMyWindowManager(getNewMainActivity().getWindowManager());
		return mWindowManager;
	}
	
	/**
	 * Set the window manager
	 * @param mWindowManager
	 */
	public static void setMyWindowManager(WindowManager mWindowManager) {
		SciencesonauteApplication.mWindowManager = mWindowManager;
	}
	
	  public static Drawable LoadImageFromWebOperations(String url) {
		    try {
		        // Opens the connection on the calling thread; any failure, including a malformed
		        // URL or an unreadable image, returns null.
		        InputStream is = (InputStream) new URL(url).getContent();
		        try {
		            return Drawable.createFromStream(is, "src name");
		        } finally {
		            // The stream is closed even when decoding throws.
		            is.close();
		        }
		    } catch (Exception e) {
		        return null;
		    }
		}


	/**
	 * Static method to know if an application is installed from its packageName
	 * @return
	 */
	public static boolean isAppInstalled(String packagename){
		PackageManager pm = getNewMainActivity().getPackageManager();
		boolean installed = false;
		try
		{
		   // The lookup throws NameNotFoundException when the package is missing, which gives
		   // false.
		   pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		   installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		   installed = false;
		}
		return installed;
	}

	/**
	 * Retourne la taille en pixels relative pour l'application à la valeur aDsp
	 * @param aDsp : la valeur que l'on veut redimensionner
	 * @return la valeur en pixels pour le device correspondant à la valeur aDsp
	 */
	public static int getRelativePixels(int aDsp){
		// Rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17.
		float scale = getAppContext().getResources().getDisplayMetrics().density;
		return (int)(aDsp * scale + 0.5f);
	}

    /**
     * Classe pour la creation d'un xp
     */
    public class createXp extends AsyncTask< String, Void, Integer >{

        private String resultJSON;

        @Override
        protected void onPreExecute() {
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
            resultJSON="";
        }

        @Override
        protected Integer doInBackground(String... params) {

            // A task cancelled before it starts sends nothing.
            if ( ! this.isCancelled() ){
                HashMap<String, String> get_params = new HashMap<String, String>();
                // The caller passes the typology id first and the score second; fewer than two
                // strings throws.
                get_params.put("typologie_id", params[0]);
                get_params.put("score", params[1]);
                get_params.put("visiteur_id", SciencesonauteApplication.getVisiteurGuid());

                if(get_params != null) {
                    WebServices httpclient = SciencesonauteApplication.getHttpClient();
                    resultJSON = httpclient.createXP(get_params);
                }
            }

            // Always 1, whatever the reply.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Hidden whether or not the task was cancelled.
            ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
            if ( !this.isCancelled() ){
                super.onPostExecute(result);

            }
        }
    }
}
