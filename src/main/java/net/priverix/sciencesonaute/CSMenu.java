/*
 * Builds the sliding side menu: it inflates the menu layout, keeps its buttons and avatar views in
 * static fields, and wires each button to switch the main screen. Every button handler runs the
 * same sequence: close any open popup of NewMainActivity, pop the back stack through the
 * "stackScreens" entry, load the target fragment, set the connected page title and toggle the
 * sliding menu. refreshAvatar loads the visitor's avatar image and starts GetXp, which fetches
 * experience scores in the background. It then tints the avatar, its circle and the points label
 * with the color of the highest-scoring typology.
 */
package net.priverix.sciencesonaute;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile00;
import net.priverix.profil.sciencesonaute.widgets.AUdimatBoldTextView;
import net.priverix.sciencesonaute.librairy.widgets.RoundedImageView;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSMenu extends Fragment
{

    /**
     * The views are static, so all CSMenu instances share them and they hold the views of the most
     * recently created menu; GetXp and refreshAvatar reach the avatar views only through these
     * fields.
     */
    public static Button menu_profil;
    public static Button menu_notification;
    public static Button menu_news;
    public static Button menu_jeux;
    public static Button menu_parcours;
    public static Button menu_badges;
    public static Button deconnection;
    /**
     * Set in onActivityCreated and used as the Context of the network-error toast, so
     * refreshAvatar relies on onActivityCreated having run first.
     */
    private static Activity my_activity;
    private static AUdimatBoldTextView pseudo_son;
    private static RoundedImageView menu_avatar;
    private static ImageView menu_avatar_circle;
    private static TextView menu_avatar_points;

    /**
     * Carries the result from the background thread to onPostExecute: the sum of the three
     * typology scores and the color of the highest one.
     */
    public static class XPResult  {
        int totalXp;
        int color ;
    }
    /**
     * Runs one XP request off the UI thread, then applies the result to the static avatar views on
     * the UI thread.
     */
    private class GetXp extends AsyncTask<Void, Void, XPResult> {

        @Override
        protected XPResult doInBackground(Void... arg0) {
            // Stays null only when the task was already cancelled before the work began, and
            // onPostExecute then leaves the views unchanged.
            XPResult result = null;

            if (!isCancelled())
            {
                WebServices httpclient = ProfilSciencesonauteApplication.getHttpClient();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ProfilSciencesonauteApplication.getAppContext());
                result = new XPResult();

                // Each server entry is matched by typologie_id against these three stored ids;
                // entries matching none of them are ignored, and a stored typology with no entry
                // keeps a score of 0.
                String typo1 = sp.getString("typology_1_guid", "");
                String typo2 = sp.getString("typology_2_guid", "");
                String typo3 = sp.getString("typology_3_guid", "");

                int color1 = sp.getInt("typology_1_color", -1); // todo const
                int color2 = sp.getInt("typology_2_color", -1);
                int color3 = sp.getInt("typology_3_color", -1);

                SparseIntArray scoreToColor = new SparseIntArray(3);
                int score1, score2, score3;
                score1 = score2 = score3 = 0;

                // The response is read as a JSON array of objects, each with a typologie_id and a
                // score given as a string.
                String resultJSON = httpclient.getXp(null);

                // Any failure here (invalid JSON, a missing key or a non-numeric score) stops the
                // loop; scores matched before the failure are kept and the rest stay 0.
                try
                {
                    JSONArray jsonArray = new JSONArray(resultJSON);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String typologie_id = obj.getString("typologie_id");
                        String score = obj.getString("score");

                        int iScore = Integer.parseInt(score);

                        if (typologie_id.equals(typo1)) {
                            score1 = iScore;
                        }
                        else if (typologie_id.equals(typo2)) {
                            score2 = iScore;
                        }
                        else if (typologie_id.equals(typo3)) {
                            score3 = iScore;
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.d(null, "no typology found"); // todo tag
                }

                // Maps each score to its typology's color so the maximum score can be looked up.
                // Equal scores share one key, so the later put wins: scores 200, 200 and 50 leave
                // key 200 mapped to color2.
                scoreToColor.put(score1, color1);
                scoreToColor.put(score2, color2);
                scoreToColor.put(score3, color3);

                // the color of the typology with the highest score
                result.color = scoreToColor.get(Math.max(Math.max(score1, score2), score3));
                // Example: scores 120, 300 and 80 pick color2 (the maximum is 300) and give
                // totalXp 500, shown as " 500 pts".
                result.totalXp = score1 + score2 + score3;

            }

            return result;
        }

        @Override
        protected void onPostExecute(XPResult result) {

            // The views change only when the task was not cancelled and produced a result;
            // MULTIPLY tints both the avatar and its circle with the chosen color.
            if (!isCancelled() && result != null) {
                menu_avatar_points.setText(String.format(" %d pts", result.totalXp));
                menu_avatar_points.setTextColor(result.color);
                menu_avatar_circle.setColorFilter(result.color, PorterDuff.Mode.MULTIPLY);
                menu_avatar.setColorFilter(result.color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }


    /**
     * Inflates the menu and stores its views in the static fields. onActivityCreated attaches
     * listeners to these buttons later, so it depends on this method having run first.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.menu, container, false);
        this.menu_profil = (Button) v.findViewById(R.id.btnMenuMonProfil);
        this.menu_notification = (Button) v.findViewById(R.id.btnMenuMesNotifications);
        this.menu_news = (Button) v.findViewById(R.id.btnMenuNews);
        this.menu_jeux = (Button) v.findViewById(R.id.btnMenuJeux);
        this.menu_parcours = (Button) v.findViewById(R.id.btnMenuMesParcours);
        this.menu_badges = (Button) v.findViewById(R.id.btnMenuBadges);
        
		SharedPreferences pref = SciencesonauteApplication.getPreferences();
		// The badges button is only ever made visible here; when the flag is false or missing, the
		// visibility set in the layout stays.
		boolean enabled = pref.getBoolean("badges_enabled", false);
		 
		if (enabled)
		{
			this.menu_badges.setVisibility(View.VISIBLE);
		}
		
		this.pseudo_son = (AUdimatBoldTextView) v.findViewById(R.id.pseudo_son);
                this.menu_avatar = (RoundedImageView) v.findViewById(R.id.menu_avatar);
                this.menu_avatar_circle = (ImageView) v.findViewById(R.id.menu_avatar_circle);
                this.menu_avatar_points = (TextView) v.findViewById(R.id.menu_avatar_points);
                
        return v;
    }

    /**
     * Attaches one click handler per menu button and sets the menu text. This needs the views
     * bound in onCreateView and a host activity that is a NewMainActivity.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // We need to remember this activity to identify errors with web services
        this.my_activity = getActivity();

        this.menu_profil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                // The inclusive pop removes the "stackScreens" entry and every entry added after
                // it before the new fragment is loaded.
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // On charge le profil
                SciencesonauteApplication.loadFragment(new ModifyProfile00(), false);

                // Unlike the other handlers, this one loads its fragment and calls connectApp
                // before setting the page title.
                SciencesonauteApplication.connectApp();
                
                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.profil));

                SciencesonauteApplication.getSlidingMenu().toggle();
            }
        });

        this.menu_parcours.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.parcours));
                
                // On charge mes parcours
                SciencesonauteApplication.loadFragment(new Sciencesonaute40(), false);
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }
        });

        this.menu_notification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.notifications));
                
                SciencesonauteApplication.loadFragment(new Sciencesonaute30(), false);
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }
        });

        this.menu_news.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.news));
                
                SciencesonauteApplication.loadFragment(new Sciencesonaute50(), false);
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }
        });
        
        this.menu_jeux.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.jeux));
                
                SciencesonauteApplication.loadFragment(new Sciencesonaute60(), false);
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }
        });
        
        this.menu_badges.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0)
            {
            	((NewMainActivity)getActivity()).hidePopups();
                
                SciencesonauteApplication.getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.badges));

                SciencesonauteApplication.loadFragment(new Sciencesonaute80(), false);
                
                SciencesonauteApplication.getSlidingMenu().toggle();
            }

		
        });
        
        // Shows the visitor's pseudo_son value as the menu text once the menu views exist.
        SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
    }

    public AUdimatBoldTextView getPseudosonTitle()
    {
        return this.pseudo_son;
    }

    /**
     * Set the correct avatar from visiteur struct
     */
    public void refreshAvatar()
    {
        // avatarUrl keeps its initial value unless the visitor has a url_avatar; xml_btn_connexion
        // is passed as the helper's default resource.
        String avatarUrl = "";
        // Cleared so a previous score is not shown while the new GetXp request is running.
        menu_avatar_points.setText(""); // clean
        // todo, mettre image de connexion pour la page init

        if (!wsLibraryApplication.getVisiteurValue("url_avatar").isEmpty())
        	avatarUrl = wsLibraryApplication.getVisiteurValue("url_avatar");

        UrlImageViewHelper.setUrlDrawable(this.menu_avatar, avatarUrl, R.drawable.xml_btn_connexion, 0);

        // asynchrone: not waited for. After 30 seconds without a result the toast is shown; the
        // task is not cancelled, so a late result still updates the views.
        wsLibraryApplication.executeWithTimeout(new GetXp(), new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the activity saved in onActivityCreated as its context, not this fragment's
                // own context.
                Toast.makeText(my_activity, R.string.alert_network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

}
