/*
 * Lets the user file the current news under a named playlist, chosen from a drop-down list or
 * typed as a new name, and sends that choice to a web service. show stores the news, then init
 * fills the header and calls populatePlayList, which rebuilds the list from a JSON array of names
 * kept in shared preferences under "bookmarks". The validate button starts a PostFavorite task
 * with the news id and the chosen name. On success the task posts XP, appends any newly typed name
 * to the stored array and closes the popup. The validate button reads news, so show must run
 * before it is clicked.
 */
package net.priverix.sciencesonaute;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.common.widgets.TextButton;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Bookmark;
import net.priverix.sciencesonaute.librairy.widgets.BookmarkAdapter;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe permettant de gérer la popup favorite
*/
public class PopupFavorite {

	/** News dont il souhaite faire des preference/favoris */
	private News news;
	/** Activité pour contexte */
	private final Activity activity;
	/* Différents éléments de la popup */
	private final RelativeLayout popup;
	private final TextView title;
	private final TextView dateCreation;
	private final TextView dateUpdate;
	private final Button btnClose;
	private final Button btnCreatePlaylist;
	private final TextButton btnValider;
	private final EditText editTextCreatePlaylist;
	private final ListView listViewPlaylist;
	/**
	 * Set on each validate click. PostFavorite keeps its own copy, and inside the task its field
	 * of the same name hides this one.
	 */
	protected String playlist;
	private final TextView dropDownListPlaylist;
	/**
	 * Replaced on every populatePlayList call; the item click listener indexes it by position, so
	 * it must match the adapter's data.
	 */
	private List<Bookmark> bookmarksList = new ArrayList<Bookmark>();
	/**
	 * Holds the "bookmarks" entry, a JSON array string of playlist names that populatePlayList
	 * reads and PostFavorite appends to.
	 */
	private final SharedPreferences preferences;
	/** Détecte l'ouvertue/fermeture de la popup */	
	public boolean isShow;

	//---------------------------------------
	// Public Methods
	//---------------------------------------

	public PopupFavorite(Activity activity, ViewGroup parent) {
		// init attributes
		this.activity = activity;
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		layoutInflater.inflate(R.layout.popup_favorite, parent, true);

		// get views
		popup = (RelativeLayout) parent.findViewById(R.id.popup_favorite);
		title = (TextView) parent.findViewById(R.id.title_favorite);
		dateCreation = (TextView) parent.findViewById(R.id.date_creation_favorite);
		dateUpdate = (TextView) parent.findViewById(R.id.date_update_favorite);
		btnClose = (Button) parent.findViewById(R.id.btn_close_favorite);
		btnCreatePlaylist = (Button) parent.findViewById(R.id.btn_create_playlist);
		btnValider = (TextButton) parent.findViewById(R.id.btn_validate_favorite);
		editTextCreatePlaylist = (EditText) parent.findViewById(R.id.editTextCreatePlaylist);
		listViewPlaylist = (ListView) parent.findViewById(R.id.listViewPlaylist);
		
		// Récupération des préférences
		preferences = PreferenceManager.getDefaultSharedPreferences(wsLibraryApplication.getAppContext());
				
		// manage listeners
		btnCreatePlaylist.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				listViewPlaylist.setVisibility(View.GONE);
				editTextCreatePlaylist.setVisibility(View.VISIBLE);
			}
		});
		
		// Its text is the name that gets posted whenever the edit field is empty.
		dropDownListPlaylist = (TextView) parent.findViewById(R.id.dropDownListPlaylist);
		dropDownListPlaylist.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Clearing the field makes the validate button fall back to the drop-down text.
				editTextCreatePlaylist.setVisibility(View.INVISIBLE);
				editTextCreatePlaylist.setText("");
				Rect localRect = new Rect();
				// The top margin is the drop-down's visible bottom minus a correction dimension,
				// so with a bottom of 400 px and a correction of 50 px the list opens at 350 px.
				dropDownListPlaylist.getGlobalVisibleRect(localRect);
				
				LayoutParams layoutParams = (LayoutParams) listViewPlaylist.getLayoutParams();
				layoutParams.topMargin = localRect.bottom - activity.getResources().getDimensionPixelOffset(R.dimen.popup_favorite_correctif_top);
				layoutParams.leftMargin = localRect.left;
				listViewPlaylist.setLayoutParams(layoutParams);
				
				listViewPlaylist.setVisibility(View.VISIBLE);				
			}
		});	
		// A click on the popup background closes an open list.
		popup.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				listViewPlaylist.setVisibility(View.GONE);
			}
		});
		btnClose.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				hide();
			}
		});
		
		btnValider.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// A typed name takes priority over the drop-down selection.
				if(editTextCreatePlaylist.getText().length() > 0) {
					playlist = editTextCreatePlaylist.getText().toString();
				} else {
					playlist = dropDownListPlaylist.getText().toString();
				}
				
				PostFavorite post = new PostFavorite(news.nid, playlist);
				// Not waited for: the request ends in its own time.
				post.execute();
			}
		});
	}
	
	private void populatePlayList() {
		// A missing key yields "[]", so the list is empty and the drop-down shows "Playlist #1".
		String bookmarks = this.preferences.getString("bookmarks", "[]");
		
		this.bookmarksList = new ArrayList<Bookmark>();
		JSONArray json_array = new JSONArray();
		
		String default_value = "Playlist #1";
		
		try {
			json_array = new JSONArray(bookmarks);
			if(json_array.length() > 0) {
				for (int i = 0; i < json_array.length(); i++) {
					String value = json_array.getString(i);
					// The first stored name becomes the default, so ["A","B"] shows "A".
					if(i == 0) {
						default_value = value;
					}
					Bookmark bookmark = new Bookmark(value);
					bookmarksList.add(bookmark);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		BookmarkAdapter _adapter = new BookmarkAdapter(SciencesonauteApplication.getAppContext(), R.layout.listview_row, this.bookmarksList);
		this.listViewPlaylist.setAdapter(_adapter);
		
		this.listViewPlaylist.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> listView, View cell,int position, long id) {
				listViewPlaylist.setVisibility(View.GONE);
				dropDownListPlaylist.setText(bookmarksList.get(position).getLibelle());
			}
		});
		
		// Runs on every show, so any earlier selection is reset.
		dropDownListPlaylist.setText(default_value);
	}
	
	private void init() {
		title.setText(news.title + " | ");
		dateCreation.setText(news.dateCreation);
		dateUpdate.setText(news.dateUpdate);
		
		populatePlayList();
	}
	
	public void show(News pNews) {
		// news is set before init because init and populatePlayList read it.
		news = pNews;
		init();
		isShow = true;
		popup.setVisibility(View.VISIBLE);
	}

	public void hide() {
		isShow = false;
		popup.setVisibility(View.GONE);
		SciencesonauteApplication.hideKeyboard();
	}
	
	//---------------------------------------
	// Web Service
	//---------------------------------------	
	
	/**
	 * Classe qui va gérer tout les appels de favoris
	 * 
	 */
	class PostFavorite extends AsyncTask<Void, Void, String> {

		private final String playlist;
		private final String newsId;

		//---------------------------------------
		// Public Methods
		//---------------------------------------
		public PostFavorite(String news_id, String pl) {
			playlist = pl;
			newsId = news_id;
		}
		
		@Override
		protected void onPreExecute() {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override 
		protected String doInBackground(Void... p) {
			// The web service flags content_id for the current user uid, with the playlist name as
			// the flag name.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("flag_name", playlist);
			params.put("content_id", newsId);
			params.put("action", "flag");
			params.put("uid", wsLibraryApplication.getUserStudioUid());
			
			// A new client is made for each post and also stored as the application-wide client
			// before it is used.
			WebServices httpClient = new WebServices();
			SciencesonauteApplication.setHttpClient(httpClient);			
			
			return httpClient.postFavoriteToStudio(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			
			// Success is detected by the substring "true" anywhere in the response.
			if(result.contains("true")) { // Success
				Toast.makeText(activity, R.string.favorite_ok, Toast.LENGTH_LONG).show();
		
				// Post XP here
				SharedPreferences preferences = SciencesonauteApplication.getPreferences();
				// The typology id comes from preferences, with a fixed fallback; the XP request
				// sends it with "500".
				String typo_id = preferences.getString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
				(new SciencesonauteApplication()).new createXp().execute(typo_id, "500");
				SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
				
				// The field is read when the response arrives, not when the request started, so
				// only a name still typed at that point is saved.
				if(editTextCreatePlaylist.getText().length() > 0) {
					// Appending drops the closing bracket and adds a quoted name: ["A"] plus B
					// gives ["A","B"]; with no stored value the result is ["B"]. JSONObject.quote
					// escapes quotes inside the name.
					String bookmarks = PopupFavorite.this.preferences.getString("bookmarks", null);
					if(bookmarks == null) {
						bookmarks = "["+JSONObject.quote(playlist)+"]";
					} else {
						bookmarks = bookmarks.substring(0, bookmarks.length()-1);
						bookmarks = bookmarks + ","+JSONObject.quote(playlist)+"]";
					}
					// commit writes the preference synchronously on the UI thread.
					PopupFavorite.this.preferences.edit().putString("bookmarks", bookmarks).commit();
				}
				// The popup closes only on success; on failure it stays open with the user's
				// input.
				hide();
			} else {
				Toast.makeText(activity, R.string.favorite_ko, Toast.LENGTH_LONG).show();
			}
		}
	}	
	
}
