/*
 * Shows a visitor's badges as swipeable pages, and each page is a Sciencesonaute85 grid. On the
 * first view creation BadgesWS fetches the list in the background. Its onPostExecute parses the
 * reply into Medaille objects and calls init, which works out the page count and page size into
 * static fields that MyAdapter reads. With more than one page, one radio button per page is kept
 * in step with the pager in both directions, and dragging the side menu is blocked until onPause
 * turns it back on.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Medaille;

import org.json.JSONArray;

public class Sciencesonaute80 extends Fragment {

    /**
     * Null until the reply has been handled; it stays on the fragment instance, so a later view
     * creation reuses it without fetching again.
     */
    private List<Medaille> badges;
    static final int NB_ITEMS_TABLET     = 18;
    static final int NS_ITEMS_SMARTPHONE = 6;
    /**
     * Static, so shared by every instance of the class; init writes both and MyAdapter reads them.
     */
    static int nbPages, nbWithTypeDevice;
	

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		//inflate layout associated with this fragment
		View v = inflater.inflate(R.layout.sciencesonaute80, container, false);
        // if badges list null, we load ws response
        if(badges == null){
            // Not waited for: after 30 seconds without a result a toast is shown and badges
            // stays null, so the next view creation retries. Pages are built from
            // onPostExecute, not here.
            SciencesonauteApplication.executeWithTimeout(new BadgesWS(), new Runnable() {
                @Override
                public void run() {
                    // Only while the page is shown: the user may have left it.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.alert_network_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }else {
            this.init(v);
        }
		return v;

	}

    /**
     * clear and init view
     * @param v
     */
    private void init(View v){
        ViewPager pager=(ViewPager)v.findViewById(R.id.pager);
        nbWithTypeDevice = SciencesonauteApplication.isTablet() ? NB_ITEMS_TABLET : NS_ITEMS_SMARTPHONE;
        // Ceiling division done in float: 13 badges on a phone give 13/6 = 2.17, which has a
        // fraction, so it becomes 3.17 and is cut to 3 pages; 12 give exactly 2.0 and stay 2; 0
        // badges give 0 pages and no radio buttons.
        float nbPagesFloat = (float) badges.size() / nbWithTypeDevice;
        if ( (nbPagesFloat % 1) != 0 ) { nbPagesFloat += 1; }
        nbPages = (int) nbPagesFloat;

        // initializes radio button on pager
        if(nbPages > 1){
            // Disallow Menu sliding
            SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

            // The page indicator only appears when there is more than one page.
            final RadioGroup radioPager = (RadioGroup)v.findViewById(R.id.radioPager);
            radioPager.setVisibility(View.VISIBLE);
            // Swiping moves the checked radio button; tapping a button moves the pager (below).
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Works because each radio button's id was set to its page index.
                    radioPager.check(position);
                }
            });

            for (int i = 0; i < nbPages; i++) {
                RadioButton radio_button = new RadioButton(getActivity());
                // The pager opens on page 0, so the first button starts checked.
                if(i == 0){ radio_button.setChecked(true); }
                // The id equals the page index, which radioPager.check(position) relies on.
                radio_button.setId(i);

                // Copied into a final local so each click listener keeps its own page index.
                final int position = i;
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

        // The child fragment manager is used because the pages are nested inside this fragment.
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
            // Slices badges by page: on a phone, page 2 of 13 badges gives start 12 and end 18,
            // which is clamped to 13, so the last page holds one badge.
            int start = position * nbWithTypeDevice;
            int end = start + nbWithTypeDevice;

            if(end >= badges.size()){
                end = badges.size();
            }

            // Each page gets its slice plus the overall count, which it shows as the badge total.
            Sciencesonaute85 f = new Sciencesonaute85(badges.subList(start, end), badges.size());

            return f;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
	}


    /**
     * OnPause
     */
	@Override
	public void onPause() {
		//associate menu sliding to the 'touchable' view
		SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		super.onPause();
	}

	/**
	 * Async call for WS getVisiteurMedailles()
	 *
	 */
	private class BadgesWS extends AsyncTask<Void, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shown before the request and hidden in onPostExecute.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.VISIBLE);
		}

		@Override
        protected JSONArray doInBackground(Void... v) {

        	// Asks for this visitor's badges sorted by creation date in ascending order.
        	HashMap<String, String> params = new HashMap<String, String>();
        	params.put("visiteur_id", SciencesonauteApplication.getVisiteurGuid());
        	params.put("sort_by", "created_at");
        	params.put("sort_order", "asc");

            // Runs off the UI thread; a null reply is handled in onPostExecute.
            return SciencesonauteApplication.getHttpClient().getVisiteurMedailles(params);

        }
        @Override
        protected void onPostExecute(JSONArray result) {
        	// A fresh list each time; entries that fail to parse are skipped, so paging counts
        	// only parsed badges. No reply gives none.
        	badges = new ArrayList<Medaille>();
        	for(int i = 0 ; result != null && i < result.length() ; i++){
        		try{
        			badges.add(new Medaille(getActivity(), result.getJSONObject(i)));
        		}catch (Exception e){
        			// A badge that fails to parse is logged and left out.
        			e.printStackTrace();
        		}
        	}

        	// The user may have left the screen before the response came.
        	if (Sciencesonaute80.this.getView() != null) {
        		// Builds the pages from the list that was just filled.
        		init(Sciencesonaute80.this.getView());
        	}

			ProfilSciencesonauteApplication.getRelativeProgressBarWS().setVisibility(View.GONE);
        }
	}
}
