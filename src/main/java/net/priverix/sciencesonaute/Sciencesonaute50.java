/*
 * Lists news items, showing a list cached from an earlier fetch when one is kept, and otherwise
 * fetching from the web service. onResume chooses between the two. newsWs runs the request off the
 * main thread, parses each JSON entry into a News object, and then calls displayListView.
 * displayListView needs the fragment's view to exist and news to be non-null. goNewsDetail hands
 * this fragment to the detail page along with the news id.
 */
package net.priverix.sciencesonaute;

import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.priverix.imageloader.ImageLoader;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.sciencesonaute.librairy.widgets.NewsAdapter;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The NEWS list fragment
 */
public class Sciencesonaute50 extends Fragment
{

	/**
	 * When true, the next onResume fetches again even though a list is cached.
	 */
	public boolean                refreshNews;
	public ImageLoader            imageLoader;
	public ArrayList<News>        news;
	private LayoutInflater        my_layout_inflater;

	private boolean is_paused;



	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		this.my_layout_inflater = LayoutInflater.from(SciencesonauteApplication.getAppContext());
		this.imageLoader = new ImageLoader(SciencesonauteApplication.getAppContext());
		
		// update avatar
		if (SciencesonauteApplication.getHaveToRefreshAvatar()) {
			SciencesonauteApplication.setCsMenuText(wsLibraryApplication.getVisiteurValue("pseudo_son"));
			ProfilSciencesonauteApplication.setHaveToRefreshAvatar(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		this.is_paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();		
		if (this.is_paused) {
			this.is_paused = false;
		}
		// The back button is hidden on this page.
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
		SciencesonauteApplication.connectApp();

		SciencesonauteApplication.setPageConnected(SciencesonauteApplication.getAppContext().getString(R.string.news));
		SciencesonauteApplication.hideKeyboard();
		
		// A cached list is redrawn without any network call. Otherwise a fetch starts only if
		// isConnected(true) reports a connection, and with no connection the screen keeps whatever
		// it showed.
		if ((this.news != null) && (this.refreshNews == false)) {
			this.displayListView();
		} else if (SciencesonauteApplication.isConnected(true)){
			this.callNewsWs();
		}
	}


	protected void goNewsDetail(String nid) {
		SciencesonauteApplication.loadFragment(new Sciencesonaute55(nid, this), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sciencesonaute50, container, false);
		return view;
	}

	public void callNewsWs() {
			// Not waited for: after 30 seconds without a result the network error toast is
			// shown.
			SciencesonauteApplication.executeWithTimeout(new newsWs(), new Runnable() {
				@Override
				public void run() {
					// Only while the page is shown: the user may have left it.
					if (isAdded()) {
						Toast.makeText(getActivity(), R.string.alert_network_error, Toast.LENGTH_LONG).show();
					}
				}
			});
	}
	private class newsWs extends AsyncTask<String, Void, JSONArray> {

		@Override
		protected void onPreExecute () {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
			super.onPreExecute();

		}

		@Override
		protected JSONArray doInBackground(String... params) {
			// Runs off the main thread, and the result may be null, which onPostExecute handles.
			return SciencesonauteApplication.getHttpClient().getNewsList();
		}

		@Override
		protected void onPostExecute(JSONArray array) {
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
			// The visitor guid is sent after every response, including a null one.
			SciencesonauteApplication.getHttpClient().sentUserToStudio(wsLibraryApplication.getVisiteurGuid());
			// Each result replaces the list. A null array leaves none, so the next resume
			// fetches again, and skips displayListView, so the previous adapter stays on screen.
			news = array != null ? new ArrayList<News>() : null;

			if (array != null) {

				// An entry that fails to parse is skipped and the rest keep their order. For
				// example, if entry 1 of 3 throws JSONException, the list holds entries 0 and 2.
				for (int i = 0; i < array.length(); i++) {
					try {
						news.add(new News(SciencesonauteApplication.getAppContext(), array.getJSONObject(i), false));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						Log.d(null, "!!! JSONException " + i);
						e.printStackTrace();
					}
				}

				// The user may have left the screen before the response came.
				if (getView() != null) {
					displayListView();
				}
			}
		}
	}

	/**
	 * Builds a new adapter over the current news list on every call. Callers must make sure
	 * getView() is non-null and news is set.
	 */
	public void displayListView() {

		NewsAdapter adapter = new NewsAdapter(this, news);
		ListView listNews = (ListView) getView().findViewById(R.id.listNews);
		listNews.setAdapter(adapter);
		BitmapDrawable divider = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.dot_separator));
		// Bounds of 320 by 10 with horizontal REPEAT tile the dot image across the row instead of
		// stretching it.
		divider.setBounds(0, 0, 320, 10);
		divider.setTileModeX(Shader.TileMode.REPEAT);
		listNews.setDivider(divider);


		// Hides the progress bar also when the list comes from the cache and no request ran.
		ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
	}
}
