/*
 * Lists notifications. When the device is online, onCreateView starts a web-service task under a
 * timeout. The task shows the shared progress bar and requests the notifications, then hides the
 * bar and calls displayNotification, which parses the JSON held by SciencesonauteApplication and
 * hands each record to createLayoutForNotification. That method lays records out in two
 * alternating columns beside a count timeline on tablets, or in one column under a count label on
 * phones. The empty-state text and the list container are toggled so only one of them is visible.
 */
package net.priverix.sciencesonaute;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Notif;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sciencesonaute30 extends Fragment {

	private LinearLayout notifsList;
	private LinearLayout notifsListLeft;
	private TextView timelineLand;
	private boolean is_paused;
	private ScrollView scrolLists;
	private RelativeLayout rlLists;
	
	/**
	 * Shown instead of rlLists when there is nothing to show or the data cannot be read.
	 */
	private TextView textViewNoNotifications;
	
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
		
		// Set on every resume, so coming back here restores this page's title.
		ProfilSciencesonauteApplication.setPageConnected(ProfilSciencesonauteApplication.getAppContext().getString(R.string.notification_page_title));
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
		View v = inflater.inflate(R.layout.sciencesonaute30, container, false);
		
		rlLists =(RelativeLayout) v.findViewById(R.id.rl_lists);
		
		notifsList=(LinearLayout) v.findViewById(R.id.notifsList);
		notifsListLeft=(LinearLayout) v.findViewById(R.id.notifsListLeft);
		
		textViewNoNotifications = (TextView) v.findViewById(R.id.textViewNoNotifications);
		
		timelineLand = (TextView) v.findViewById(R.id.timeline_land);

		scrolLists=(ScrollView) v.findViewById(R.id.scroll_lists);
		
		// Offline, no request is made and the page stays as inflated.
		if (SciencesonauteApplication.isConnected(true)) {
			final notificationWs notificationWS = new notificationWs();
			
			// Not waited for: onPostExecute fills the list once the view is returned.
			SciencesonauteApplication.executeWithTimeout(notificationWS, new Runnable() {
				@Override
				public void run() {
				
				// After 30 s without a result the task is cancelled, so onPostExecute will not
				// run; the spinner and empty-state text are handled here instead.
				notificationWS.cancel(true);
				
				ProfilSciencesonauteApplication.getRelativeProgressBarWS()
				.setVisibility(View.GONE);
				
				textViewNoNotifications
				.setVisibility(View.VISIBLE);
				// The page then shows the empty-state text, as if nothing was received.
				rlLists.setVisibility(View.GONE);
				}
			});
		}
		
		return v;
	}
	
	private class notificationWs extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
			.setVisibility(View.VISIBLE);
			
			super.onPreExecute();
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			
			HashMap<String, String> get_params_notif = new HashMap<String, String>();
			// The parameter name is read from the "ws_page_size" preference rather than written
			// here; its value is "100".
			get_params_notif
					.put(PreferenceManager.getDefaultSharedPreferences(
							wsLibraryApplication.getAppContext()).getString(
							"ws_page_size", ""), "100");
			
			return SciencesonauteApplication.getHttpClient().getNotification(
					get_params_notif);
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
			.setVisibility(View.GONE);
			
			// The returned string is not used: displayNotification reads the JSON stored by
			// SciencesonauteApplication.
			displayNotification();
		}
	}
 

	public void displayNotification() {
		
		String resultJson = SciencesonauteApplication.getNotificationsJson();
		
		try {
			
			// Null, "" and "[]" all lead to the empty-state text; a top-level parse error does the
			// same through the outer catch.
			if (resultJson != null && !resultJson.equals("") && !resultJson.equals("[]")) {
				
		        JSONArray jsonResponse = new JSONArray(resultJson);
				int nbObject = jsonResponse.length();
		        

		        for (int i=0 ; i < nbObject ; i++) {
		        	// A record that fails to parse is logged and skipped; the others are shown.
		        	try {
		        		JSONObject rec = jsonResponse.getJSONObject(i);
		        		Notif notif = new Notif(getActivity(), rec);
		        		createLayoutForNotification(notif, i, nbObject);
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
		        }
		        // Reached even if some records were skipped, so the list is shown with whatever
		        // rows were built.
		        textViewNoNotifications.setVisibility(View.GONE);
				rlLists.setVisibility(View.VISIBLE);
	        }
			else {
				textViewNoNotifications.setVisibility(View.VISIBLE);
				rlLists.setVisibility(View.GONE);
			}
			
	        
	    } 	catch (Exception e) {
	    	
	    	textViewNoNotifications.setVisibility(View.VISIBLE);
			rlLists.setVisibility(View.GONE);
	    }
		
		
	}
	
	/**
	 * Builds one notification box (gray label, italic gray date) and adds it to a column with a
	 * top margin that depends on its index i. Afterwards the timeline's height is set to the
	 * default timeline height times nbObject, on both device types.
	 */
	private void createLayoutForNotification(Notif notif, int i, int nbObject) {
		
		Resources res = getActivity().getResources();
		
		// on instancie un linear layout
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		
		
		// on ajoute le libelle de la notification
		TextView subtitleComment = new TextView(getActivity());
		
		
		subtitleComment.setText( notif.libelle);
		subtitleComment.setTextColor(res.getColor(R.color.gray));
		ll.addView(subtitleComment);
		
		
		// on ajoute la date de la notification
		TextView dateComment = new TextView(getActivity());
		dateComment.setText(notif.updated_at);
		dateComment.setTypeface(dateComment.getTypeface(), Typeface.ITALIC);
		dateComment.setTextColor(res.getColor(R.color.gray));
		ll.addView(dateComment);
		
		
		
		// Les parametres du nouveau linear layout
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int marginTop = res.getDimensionPixelOffset(R.dimen.popup_comment_first_cell_margin_top);

		// parametre specifique si mobile/tablette
		if (SciencesonauteApplication.isTablet()) {
			// si tablette, un layout sur 2
			notifsList.setBackgroundColor(Color.TRANSPARENT);
			// Tablets show the left column and the timeline, whose text is the total count.
			notifsListLeft.setVisibility(View.VISIBLE);
			timelineLand.setVisibility(View.VISIBLE);
			
			// le nombre de notifications
			timelineLand.setText("" + nbObject);
			// on calcul la taille de la timeline land
			
			scrolLists.setOnTouchListener(new View.OnTouchListener() {
				
				// On each touch the timeline is stretched to whichever column ends lower, e.g.
				// bottoms 900 and 750 give a height of 900. Returning false leaves the touch to
				// the scroll view.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					int bottom = 0;
					if (notifsList.getBottom() > notifsListLeft.getBottom()) {
						bottom = notifsList.getBottom();
					}
					else {
						bottom = notifsListLeft.getBottom();
					}
					
					if (bottom != timelineLand.getHeight()) {
						RelativeLayout.LayoutParams lp_timeline = (RelativeLayout.LayoutParams) timelineLand.getLayoutParams();
						lp_timeline.height = bottom;
						timelineLand.setLayoutParams(lp_timeline);
					}
					
					return false;
				}
			});
			
			// calcul marge
			marginTop += i == 1 ? marginTop : 0;
			// With base margin m and later-cell margin o: i = 0 gets m, i = 1 gets 2m + o, and i =
			// 2 or more gets m + o.
			marginTop += i == 0 ? 0 :res.getDimensionPixelOffset(R.dimen.popup_comment_other_cells_margin_top);
			
			lp.topMargin = marginTop;
			// Even indices go in the left column and odd ones in the right, e.g. 0, 2, 4 left and
			// 1, 3 right, each with its side's bubble background.
			if (i % 2 == 0) {
				ll.setBackgroundResource(R.drawable.commentaire_gauche);
				notifsListLeft.addView(ll, lp);
			}
			else {
				ll.setBackgroundResource(R.drawable.commentaire_droite);
				notifsList.addView(ll, lp);	
			}
			
		}
		else {
			// en smartphone, on ajoute un textview avec le nombre de notifications juste au dessus de la premiere
			if (i == 0) {
				// Phones show the count once, in a label placed above the first notification.
				TextView size = new TextView(getActivity());
				size.setTextColor(Color.BLACK);
				size.setTextSize(res.getDimensionPixelSize(R.dimen.nb_comments));
				size.setText("" + nbObject);
				size.setGravity(Gravity.CENTER_HORIZONTAL);
				notifsList.addView(size, new LinearLayout.LayoutParams(res.getDimensionPixelOffset(R.dimen.nb_comments_width), LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			lp.topMargin = marginTop;

			
			// On phones every box uses the right-side bubble in the single column.
			ll.setBackgroundResource(R.drawable.commentaire_droite);
			notifsList.addView(ll, lp);
		}
		
		// on met la bonne taille pour la timeline
		
		// on recupere les param du timeline
		RelativeLayout.LayoutParams lp_timeline = (RelativeLayout.LayoutParams) timelineLand.getLayoutParams();
		// on recalcule la hauteur
		lp_timeline.height = res.getDimensionPixelSize(R.dimen.popup_comment_timeline_height_default) * nbObject;
		// on remet a jour les parametres
		timelineLand.setLayoutParams(lp_timeline);
	}
}
