/*
 * Shows one exhibition's image and title and pages through its games. The Expo comes from the
 * constructor or, when the framework rebuilds the fragment, from its arguments. A timed task
 * fetches the games for the exhibition id. init then splits them into pages of 18 on tablets or 4
 * on phones, each a Sciencesonaute46 over a sublist, with radio buttons as page markers when there
 * is more than one page. While several pages exist the sliding menu ignores touches above it, and
 * onPause sets it back to full-screen touch.
 */
package net.priverix.sciencesonaute;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Expo;
import net.priverix.sciencesonaute.librairy.widgets.Game;

import org.json.JSONArray;

public class Sciencesonaute45 extends Fragment {

	static final int NS_ITEMS_SMARTPHONE = 4;

	static final int NB_ITEMS_TABLET = 18;

	private boolean is_paused;

	private Expo expo;
	private List<Game> games;
	/**
	 * Static and shared by all instances; init sets both before MyAdapter, which reads them, is
	 * created.
	 */
	static int nbPages;
	static int nbWithTypeDevice;

	/**
	 * Needed so the framework can rebuild the fragment; onCreate then reads expo back from the
	 * arguments.
	 */
	public Sciencesonaute45(){}
	
	public Sciencesonaute45(Expo expo) {
		this.expo = expo;
		Bundle arguments = new Bundle();
		// Stored as Serializable, so a rebuilt page can recover the exhibition.
		arguments.putSerializable("expo", expo);
		setArguments(arguments);
	}

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (expo == null && getArguments() != null) {
			expo = (Expo) getArguments().getSerializable("expo");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		is_paused = true;

		// mode tactile 1 : le menu glissant s'ouvre depuis tout l'ecran
		SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (is_paused) {
			is_paused = false;
		}

		SciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {

		View v = inflater.inflate(R.layout.sciencesonaute45, container, false);

		// The cyou drawable is the placeholder shown until the image at urlImage loads.
		UrlImageViewHelper.setUrlDrawable((ImageView) v.findViewById(R.id.visites_expo_img), expo.urlImage, R.drawable.cyou);
		
		((TextView) v.findViewById(R.id.visites_expo_title)).setText(expo.libelle);
		
		if (games == null) {
			// Not waited for: onPostExecute builds the pages once the view is returned.
			SciencesonauteApplication.executeWithTimeout(new GamesWS(), new Runnable() {
				@Override
				public void run() {
					// Only while the page is shown: the user may have left it.
					if (isAdded()) {
						Toast.makeText(getActivity(), R.string.alert_network_error,
								Toast.LENGTH_LONG).show();
					}
				}
			});
		} else { 
			init(v);
		}

		return v;
	}

	private void init(View v) {

		final ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		
		nbWithTypeDevice = SciencesonauteApplication.isTablet()? NB_ITEMS_TABLET : NS_ITEMS_SMARTPHONE;
		// on calcule le nombre de pages selon le nombre d'items par page
		float nbPagesFloat = (float)games.size() / nbWithTypeDevice;
		// Rounds the page count up: 10 games on a phone give 2.5, which becomes 3.5 and then 3; 8
		// give exactly 2; no games give 0 pages.
		if (nbPagesFloat % 1 != 0) {
			nbPagesFloat += 1;
		}
		nbPages = (int) nbPagesFloat;
		// With one page or none, no page markers are shown and the menu's touch mode is left as it
		// was.
		if (nbPages > 1) {
			
			// mode tactile 2 : le menu glissant ne gene pas le defilement des pages
			SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			final RadioGroup radioPager = (RadioGroup) v.findViewById(R.id.radioPager);
			radioPager.setVisibility(View.VISIBLE);
			
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int position) {
					// Radio ids equal page indices, so the page position selects its own button.
					radioPager.check(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

			});

			for (int i=0; i < nbPages; i++) {
				RadioButton radio_button = new RadioButton(getActivity());
				final int position = i;
				if (i == 0) {
					radio_button.setChecked(true);
				}

				radio_button.setId(i);
				radio_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem(position);
					}
				});
				radio_button.setGravity(Gravity.CENTER);
				radioPager.addView(radio_button);
			}
		}

		// The child fragment manager keeps the page fragments owned by this fragment.
		MyAdapter adapter = new MyAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
	}

	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return nbPages;
		}

		@Override
		public Fragment getItem(int position) {
			// calcul depuis et jusqu'ou
			int start = position * nbWithTypeDevice;
			// E.g. 10 games on a phone, position 2: start 8, end 12 capped to 10, so the page gets
			// games 8 and 9.
			int end =  start + nbWithTypeDevice;
			if (end >= games.size()) {
				end = games.size();
			}
			
			Sciencesonaute46 fragment = new Sciencesonaute46(
					games.subList(start, end), expo.libelle);
			return fragment;
		}
	}

	private class GamesWS extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
					.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... v) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The exhibition id is the only request parameter.
			params.put("exposition_id", expo.id);
			return SciencesonauteApplication.getHttpClient().getInteractif(
					params);
		}

		@Override
		protected void onPostExecute(String result) {
			games = new ArrayList<Game>();
			// A parse failure stops the loop; games keeps what was added before it, possibly
			// nothing, and the pages are still built from that.
			try {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					Game g = new Game(array.getJSONObject(i));
					games.add(g);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The user may have left the screen before the response came.
			if (getView() != null) {
				init(getView());
			}
			// Hidden after init, even when the view is gone.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
					.setVisibility(View.GONE);
		};

	}

}
