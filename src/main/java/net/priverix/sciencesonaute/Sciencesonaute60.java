/*
 * Splits the application's game list into pages of 4 games on phones or 6 on tablets, and shows
 * them in a ViewPager with one Sciencesonaute65 per page. The item count and page count are static
 * so that the static adapter can read them. Each new view overwrites them. With more than one
 * page, a row of radio buttons tracks and selects the page, and the sliding menu's touch mode is
 * switched off while the page is shown.
 */
package net.priverix.sciencesonaute;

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

import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sciencesonaute Games ViewPager
 */
public class Sciencesonaute60 extends Fragment {
	
	public HashMap<String, JSONObject> 	interactif_list;
	
	static final int NS_ITEMS_SMARTPHONE = 4;
	static final int NB_ITEMS_TABLET     = 6;

	/**
	 * Set in onCreateView and read by MyAdapter, so the adapter is valid only after onCreateView
	 * has run.
	 */
	static int nbWithTypeDevice;
	static int nbPages;
	
	public Sciencesonaute60() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sciencesonaute60, container, false);

		final ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
		final float nbPagesFloat;

		nbWithTypeDevice = SciencesonauteApplication.isTablet() ? NB_ITEMS_TABLET : NS_ITEMS_SMARTPHONE;
		nbPagesFloat = ((float) SciencesonauteApplication.getGameList().size() / (float) nbWithTypeDevice);
		// Rounds up to whole pages. For example, 9 games on a phone gives 2.25 and so 3 pages, 8
		// games gives exactly 2, and an empty list gives 0 pages.
		nbPages = nbPagesFloat % 1 == 0 ? (int) nbPagesFloat : (int) (nbPagesFloat + 1);
		
		// The radio indicator only appears when there is more than one page. onPause restores
		// the full-screen touch mode, and onResume turns it off again.
		if (nbPages > 1) {
			// TOUCHMODE_NONE leaves horizontal swipes to the pager instead of the sliding menu.
			SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			final RadioGroup radioPager = (RadioGroup) v
					.findViewById(R.id.radioPager);
			radioPager.setVisibility(View.VISIBLE);
			for (int i = 0; i < nbPages; ++i) {
				RadioButton radio_button = new RadioButton(getActivity());
				final int position = i;
				if (i == 0) {
					radio_button.setChecked(true);
				}
				// The button id equals its page index, which lets onPageSelected call
				// check(position) with the page number.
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
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					radioPager.check(position);
				}
			});
		}
		MyAdapter adapter = new MyAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);

		return v;
	}
	
	public static class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return nbPages;
		}

		@Override
		public Fragment getItem(int position) {
			// For example, page 2 on a phone with 9 games gives start 8 and end 12, which is
			// clamped to 9, so that page holds one game.
			int start = position * nbWithTypeDevice;
			int end = start + nbWithTypeDevice;
			if (end >= SciencesonauteApplication.getGameList().size()) {
				end = SciencesonauteApplication.getGameList().size();
			}
			Fragment f = new Sciencesonaute65(SciencesonauteApplication.getGameList().subList(start,
					end));
			return f;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
		// onPause restored the full-screen touch mode: with it off, swipes change pages again.
		if (nbPages > 1) {
			SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	@Override
	public void onPause() {
		// The sliding menu regains full-screen touch before the page goes away, so other pages can
		// swipe it open.
		SciencesonauteApplication.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		super.onPause();
	}
}
