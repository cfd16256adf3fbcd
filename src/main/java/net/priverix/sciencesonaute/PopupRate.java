/*
 * Shows a rating popup for one news item and posts the reader's chosen feeling to a web service.
 * The constructor inflates the layout into the given container and wires the buttons. Each of the
 * five feeling buttons records one value in selectedValue. The validate button sends that value
 * through a PostRate background task. show() must run before any validation, because it supplies
 * the news item and the Sciencesonaute55 screen that the listener and onPostExecute read. hide()
 * resets the selection so the next show() starts clean. On success the task awards experience,
 * refreshes the menu text and asks the news screens to reload.
 */
package net.priverix.sciencesonaute;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import net.priverix.common.widgets.HelveticaTextView;
import net.priverix.common.widgets.TextButton;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

public class PopupRate {
	
	private final RelativeLayout popup;
	private final TextView title;
	private final TextView dateCreation;
	private final TextView dateUpdate;
	private final HelveticaTextView rateNumber;
	private final Button btnClose;
	private News newsItem;
	private final Activity activity;
	private Sciencesonaute55 sciencesonaute55;
	/**
	 * An empty value means no feeling is chosen yet. The validate listener posts only when this is
	 * non-empty, and hide() sets it back to empty.
	 */
	private String selectedValue = "";
	/**
	 * Tracks the popup's visibility: show() sets it to true and hide() sets it to false.
	 */
	public boolean isShow;
	
	private final ImageButton btnPeur;
	private final ImageButton btnColere;
	private final ImageButton btnIndiff;
	private final ImageButton btnJoie;
	private final ImageButton btnSurprise;
	private final TextButton btnValider;
	
	/*
	 * Implement LISTENER for action buttons
	 */
	public PopupRate(final Activity act, final ViewGroup view) {
		activity = act;
		// Inflating with attachToRoot true adds the popup to view itself, so the findViewById
		// calls below search view and find the popup's children.
		activity.getLayoutInflater().inflate(R.layout.popup_rate, view, true);
		popup = (RelativeLayout) view.findViewById(R.id.popup_rate);
		title = (TextView) view.findViewById(R.id.title_rate);
		dateCreation = (TextView) view.findViewById(R.id.date_creation_rate);
		dateUpdate = (TextView) view.findViewById(R.id.date_update_rate);
		rateNumber = (HelveticaTextView) view.findViewById(R.id.rate_number);
		btnClose = (Button) view.findViewById(R.id.btn_close_rate);
		btnPeur = (ImageButton) view.findViewById(R.id.btn_peur);
		btnColere = (ImageButton) view.findViewById(R.id.btn_colere);
		btnIndiff = (ImageButton) view.findViewById(R.id.btn_indiff);
		btnJoie = (ImageButton) view.findViewById(R.id.btn_joie);
		btnSurprise = (ImageButton) view.findViewById(R.id.btn_surprise);
		btnValider = (TextButton) view.findViewById(R.id.btn_validate_rate);
		
		btnPeur.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// All five buttons are cleared before one is selected, so at most one stays
				// highlighted and the last tap wins. For example, tapping fear and then joy leaves
				// only btnJoie selected and selectedValue set to "joy".
				unselectButtons();
				btnPeur.setSelected(true);
				selectedValue = "fear";
			}
		});
		
		btnColere.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				unselectButtons();
				btnColere.setSelected(true);
				selectedValue = "anger";
			}
		});
		btnIndiff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				unselectButtons();
				btnIndiff.setSelected(true);
				selectedValue = "disgust";
			}
		});
		btnJoie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				unselectButtons();
				btnJoie.setSelected(true);
				selectedValue = "joy";
			}
		});
		btnSurprise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				unselectButtons();
				btnSurprise.setSelected(true);
				selectedValue = "surprise";
			}
		});
		
		
		
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
				
			}
		});
		
		btnValider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is sent until a feeling has been picked.
				if (selectedValue.length() > 0) {
					
					// Disabling the button blocks a second post while the request runs. It is
					// enabled again on failure in onPostExecute, or by hide().
					btnValider.setEnabled(false);
					// newsItem is set only by show(), so that call must come before validation.
					PostRate post = new PostRate(newsItem.nid, selectedValue);
					post.execute();
					
				}
				
			}
		});
		
	}
	
	private void init() {
		title.setText(newsItem.title);
		dateCreation.setText(newsItem.dateCreation);
		dateUpdate.setText(newsItem.dateUpdate);
		// The rate_number format string receives the vote count as text. For example, voted = 12
		// fills its placeholder with "12".
		rateNumber.setText(String.format(activity.getString(R.string.rate_number), Integer.toString((newsItem.voted))));
	}
	
	public void unselectButtons() {
		btnPeur.setSelected(false);
		btnColere.setSelected(false);
		btnIndiff.setSelected(false);
		btnJoie.setSelected(false);
		btnSurprise.setSelected(false);
	}
	
	/**
	 * Stores the item and the calling screen, fills the text views through init(), then makes the
	 * popup visible.
	 */
	public void show(News newsItem, Sciencesonaute55 l) {
		this.newsItem = newsItem;
		sciencesonaute55 = l;
		this.init();
		isShow = true;
		popup.setVisibility(View.VISIBLE);
	}

	public void hide() {
		isShow = false;
		popup.setVisibility(View.GONE);
		unselectButtons();
		selectedValue = "";
		btnValider.setEnabled(true);
	}
	
	/**
	 * Posts one rating. The shared progress bar is shown in onPreExecute, the request runs in
	 * doInBackground, and onPostExecute hides the bar and handles the reply on the UI thread.
	 */
	class PostRate extends AsyncTask<Void, Void, String> {
		private final String feel;
		private final String newsId;
		
		public PostRate(String nid, String f) {
			feel = f;
			newsId = nid;
		}
		
		@Override
		protected void onPreExecute() {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The flag name joins "feel_" and the chosen value. For example, "joy" becomes
			// "feel_joy".
			map.put("flag_name", "feel_" + feel);
			map.put("content_id", newsId);
			map.put("action", "flag");
			map.put("uid", wsLibraryApplication.getUserStudioUid());
			WebServices httpClient = new WebServices();
			// Registers the new client with SciencesonauteApplication before the request is made.
			SciencesonauteApplication.setHttpClient(httpClient);
			return httpClient.postRateToStudio(map);
		}
		
		@Override
		protected void onPostExecute(String result) {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// Success is judged only by the reply text containing "true" anywhere in it.
			if (result.contains("true")) {
				Toast.makeText(activity, R.string.rate_ok, Toast.LENGTH_LONG).show();
				hide();
				
				// xp for user
				final String typo_id = SciencesonauteApplication.getPreferences().getString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
				SciencesonauteApplication application = new SciencesonauteApplication();
				SciencesonauteApplication.createXp createXpRate = application.new createXp();
				// Awards 500 experience points under the typology id read from preferences, using
				// the built-in default when no id is stored.
				createXpRate.execute(typo_id, "500");
				// update UI
				SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
				// update numbers like, rate, comments
				sciencesonaute55.callNewsDetailWs();
				sciencesonaute55.sciencesonaute50.refreshNews = true;
				
			} else {
				// On failure the selection is kept and the button is enabled again, so the reader
				// can retry at once.
				btnValider.setEnabled(true);
				Toast.makeText(activity, R.string.rate_ko, Toast.LENGTH_LONG).show();
			}
		}
		
	}


}
