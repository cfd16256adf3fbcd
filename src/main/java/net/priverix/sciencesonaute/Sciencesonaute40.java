/*
 * Shows a list of exhibitions or a web page, depending on the "visites_enabled" preference. With
 * it on, exhibitions are fetched once per fragment instance by a task under a timeout, parsed into
 * expos, and drawn by init as rows. Each row opens Sciencesonaute45 for its exhibition. With it
 * off, a WebView loads the "url_dataviz" address with the visitor id appended as a query
 * parameter.
 */
package net.priverix.sciencesonaute;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.priverix.common.widgets.HelveticaTextView;
import net.priverix.profil.sciencesonaute.ProfilSciencesonauteApplication;
import net.priverix.sciencesonaute.librairy.widgets.Expo;
import net.priverix.wslibrary.wsLibraryApplication;

import org.json.JSONArray;

public class Sciencesonaute40 extends Fragment {

	private boolean is_paused;
	
	/**
	 * Null until the first reply; once set, a new view of the same instance is filled from it
	 * without a new request.
	 */
	private List<Expo> expos;

	@Override
	public void onPause() {
		super.onPause();
		is_paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (is_paused) {
			is_paused = false;
		}

		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {
		
		View v;
		// Defaults to false, so without the preference the web page is shown.
		if (SciencesonauteApplication.getPreferences().getBoolean("visites_enabled", false)) {
			v = inflater.inflate(R.layout.sciencesonaute40, container, false);
			
			if (expos == null) {
				// Not waited for: onPostExecute calls init(getView()) once this method has
				// returned the view. After 30 s without a result the toast is shown; the task is
				// not cancelled, so a late response still fills expos and the list.
				SciencesonauteApplication.executeWithTimeout(new VisiteurExpositionWS(), new Runnable() {
					@Override
					public void run() {
						// Only while the page is shown: the user may have left it.
						if (isAdded()) {
							Toast.makeText(getActivity(), R.string.alert_network_error, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			else {
				init(v);
			}
		}
		else {
			v = inflater.inflate(R.layout.sciencesonaute40_webview, container, false);
			WebView webViewProfil = (WebView) v.findViewById(R.id.webViewProfil);
			
			webViewProfil.getSettings().setJavaScriptEnabled(true);
			// The WebView cache is cleared on every view creation before the app cache is enabled.
			webViewProfil.clearCache(true);
			webViewProfil.getSettings().setAppCacheEnabled(true);
			webViewProfil.getSettings().setLoadWithOverviewMode(true);

			// on compose l'url
			String url_dataviz = PreferenceManager.getDefaultSharedPreferences(
					ProfilSciencesonauteApplication.getAppContext()).getString(
					"url_dataviz", "http://dataviz.example/interactif/construction.html");

			// on lance le webviewer
			webViewProfil.loadUrl(url_dataviz + "?visiteur_id="
					+ wsLibraryApplication.getVisiteurGuid());
		}

		
		return v;
	}
	
	/**
	 * Toggles the empty-state text, then appends one row per exhibition to visites_list: a
	 * Helvetica text with a point drawable at its left, padded above and below by the same
	 * dimension as the drawable gap.
	 */
	private void init(View v) {
		LinearLayout list = (LinearLayout) v.findViewById(R.id.visites_list);
		if (expos.isEmpty()) {
			v.findViewById(R.id.textViewNoVisite).setVisibility(View.VISIBLE);
		}
		else {
			v.findViewById(R.id.textViewNoVisite).setVisibility(View.GONE);
		}
		for (final Expo expo : expos) {
			Resources res = getResources();
			HelveticaTextView tv = new HelveticaTextView(getActivity());
			Drawable d = res.getDrawable(R.drawable.point_visite);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// own size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			tv.setCompoundDrawables(d, null, null, null);

			int padding = res
					.getDimensionPixelSize(R.dimen.visites_listdrawable_padding);
			tv.setCompoundDrawablePadding(padding);
			tv.setText(expo.libelle);
			tv.setTextColor(Color.rgb(255, 255, 255));
			tv.setTextSize(res
					.getDimensionPixelSize(R.dimen.visites_list_textsize));
			tv.setPadding(0, padding, 0, padding);
			list.addView(tv);
			
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// expo is final in the loop, so each row opens its own exhibition.
					SciencesonauteApplication.loadFragment(new Sciencesonaute45(expo));
				}
			});
		}
	}
	
	private class VisiteurExpositionWS extends
	AsyncTask<Void, Void, JSONArray> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
					.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONArray doInBackground(Void... v) {
			return SciencesonauteApplication.getHttpClient().getVisiteurExposition();
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// Replaces any earlier list, so init works only on this reply's records.
			expos = new ArrayList<Expo>();
			// A record that fails to parse is skipped; the others are kept. No reply gives none.
			for (int i = 0; result != null && i < result.length(); i++) {
				try {
					expos.add(new Expo(result.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The user may have left the screen before the response came.
			if (getView() != null) {
				init(getView());
			}
			// Hidden after init, also when the view is gone.
			ProfilSciencesonauteApplication.getRelativeProgressBarWS()
					.setVisibility(View.GONE);
		};

	}
}
