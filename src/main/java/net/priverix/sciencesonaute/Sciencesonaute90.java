/*
 * Detail page for one badge: shows its image, title, subtitle and description. If the game linked
 * to the badge is not installed, it also shows a block that sends the user to the store. The badge
 * comes from the constructor or, after recreation, from the arguments. On resume GameWS fetches
 * the game by the badge's interactifId while it is still unknown, and initDLGame then checks by
 * package name whether the game is installed and shows or hides the block. The back button is made
 * visible here, while the badge list pages hide it.
 */
package net.priverix.sciencesonaute;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Game;
import net.priverix.sciencesonaute.librairy.widgets.GameAdapter;
import net.priverix.sciencesonaute.librairy.widgets.Medaille;

import org.json.JSONArray;

public class Sciencesonaute90 extends Fragment {

    private Medaille badge;
    /**
     * Null until GameWS parses a reply; onResume uses this to decide between fetching and only
     * re-checking.
     */
    public Game game;
	

	public Sciencesonaute90() {

	}
    public Sciencesonaute90(Medaille badge) {
        this.badge = badge;
        Bundle arguments = new Bundle();
        arguments.putSerializable("badge", badge);
        setArguments(arguments);
    }

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same recovery as the list page: a recreated fragment reads the badge back from its
		// arguments.
		if (badge == null && getArguments() != null) {
			badge = (Medaille) getArguments().getSerializable("badge");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//inflate layout associated with this fragment
		View v = inflater.inflate(R.layout.sciencesonaute90, container, false);

        // onCreate has filled badge by now, whichever constructor was used.
        UrlImageViewHelper.setUrlDrawable((ImageView) v.findViewById(R.id.badge_image), badge.imageUrl, getResources().getDrawable(R.drawable.medaille_default));
        ((TextView) v.findViewById(R.id.badge_title)).setText(badge.title);
        ((TextView) v.findViewById(R.id.badge_subtitle)).setText(badge.subtitle);
        ((TextView) v.findViewById(R.id.badge_teaser)).setText(badge.description);

		return v;

	}


	/**
	 * Needs game set and the view created; the game's URL scheme is used as its package name for
	 * both the install check and the store link.
	 */
	private void initDLGame() {
		if( !SciencesonauteApplication.isAppInstalled(game.getUrlScheme()) ) {
			//display dl game informations
			if( getView().findViewById(R.id.dl_interactif).getVisibility() == View.GONE ) {
				getView().findViewById(R.id.dl_interactif).setVisibility(View.VISIBLE);

				//on clic listener
				View.OnClickListener ocl = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String appName = game.getUrlScheme();
						
						try {
							// Tries the store app's URI first; if no activity can handle it, the
							// web store page is opened instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
							Log.d(null, "market://details?id=" + appName);
						}catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
							Log.d(null, "http://play.google.com/store/apps/details?id=" + appName);
						}
					}
				};
				//display image of game
				LinearLayout icone = GameAdapter.getImageGame(game, ocl, R.drawable.cyou);
				((LinearLayout) getView().findViewById(R.id.interactif_image)).addView(icone);
				
				//display title of game
				((TextView) getView().findViewById(R.id.interactif_title)).setText(getString(R.string.dl_interactif, game.libelle));

				// Only tablets color the title blue and show the synopsis; phones show the title
				// alone.
				if(SciencesonauteApplication.isTablet()){
					((TextView) getView().findViewById(R.id.interactif_title)).setTextColor(getResources().getColor(R.color.blue));
					((TextView) getView().findViewById(R.id.interactif_teaser)).setText(game.getSynopsis());
				}
			}
		}else{
			// Hides the block once the game is installed, for example when the user comes back
			// from the store after installing.
			getView().findViewById(R.id.dl_interactif).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Visible here, while the badge list pages hide it.
		SciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);
		
		// if game null, we load ws response
		if(game == null){
			// Not waited for. The game is fetched once; each later resume only re-checks
			// installation. After 30 seconds without a result a toast is shown; on failure game
			// stays null, so the next resume retries.
			SciencesonauteApplication.executeWithTimeout(new GameWS(), new Runnable() {
				@Override
				public void run() {
					// Only while the page is shown: the user may have left it.
					if (isAdded()) {
						Toast.makeText(getActivity(), R.string.alert_network_error, Toast.LENGTH_LONG).show();
					}
				}
			});

		}else {
			// The game is already known, so only its install state is checked again.
			initDLGame();
		}
		
	}
	
	/**
	 * Async call for WS getInteractif()
	 *
	 */
	private class GameWS extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... v) {

			HashMap<String, String> params = new HashMap<String, String>();
        	// The badge's interactifId identifies the linked game.
        	params.put("guid", badge.interactifId);

			return SciencesonauteApplication.getHttpClient().getInteractif(params);

		}
		@Override
		protected void onPostExecute(String result) {
			try{				
				// The reply must be a JSON array; only its first element is used, and a null,
				// empty or malformed reply throws into the catch.
				game = new Game( (new JSONArray(result)).getJSONObject(0) );
				
				initDLGame();
			}catch (Exception e){
				e.printStackTrace();
			}

			// Outside the try, so the progress bar is hidden on failure too.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
		}
	}
}
