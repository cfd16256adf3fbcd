/*
 * Shows one game's details: its icon, title, exposition label, description and up to three
 * screenshots. Tapping the icon opens the game's store page, using the URL scheme as the package
 * id. The game comes from the constructor or, after the framework rebuilds the page, from the
 * arguments. onResume checks on each resume whether the app is installed and changes the icon's
 * button to match. That button is found by searching the icon layout built in onCreateView, so
 * onCreateView must run before onResume.
 */
package net.priverix.sciencesonaute;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.sciencesonaute.librairy.widgets.Game;
import net.priverix.sciencesonaute.librairy.widgets.GameAdapter;

public class Sciencesonaute70 extends Fragment {

	private TextView description;
	private TextView description_title;
	private TextView exposition_title;
	private LinearLayout description_image;
	private LinearLayout scroll_images;
	private Game game;
	private ImageButton imageBtn;

	public Sciencesonaute70() {
	}

	public Sciencesonaute70(Game game) {
		this.game = game;
		Bundle arguments = new Bundle();
		arguments.putSerializable("game", game);
		setArguments(arguments);
	}

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (game == null && getArguments() != null) {
			game = (Game) getArguments().getSerializable("game");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sciencesonaute70, container, false);
		this.description_image = (LinearLayout) v
				.findViewById(R.id.linearLayoutJeuxDetailDescriptionImage);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market URI opens a store app when one is installed. If no activity handles
				// it, ActivityNotFoundException falls back to the web page for the same id.
				String appName = game.getUrlScheme();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appName)));
					Log.d(null, "market://details?id=" + appName);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ appName)));
					Log.d(null, "http://play.google.com/store/apps/details?id="
							+ appName);
				}
			}
		};
		LinearLayout icone = GameAdapter.getImageGame(game, listener,
				R.drawable.cyou);
		// Keeps the icon's ImageButton so that onResume can restyle it.
		this.imageBtn = getRecursiveBtn(icone);
		description_image.addView(icone);

		this.description_title = (TextView) v.findViewById(R.id.textViewTitle);

		// The title is the localized "game" string, a space, and the game label, for example "Game
		// Quiz".
		this.description_title.setText(getString(R.string.game) + " "
				+ this.game.getLibelle());

		this.exposition_title = (TextView) v
				.findViewById(R.id.textViewExposition);
		this.exposition_title.setText(getString(R.string.exposition) + " "
				+ this.game.getExpositionLibelle());

		this.description = (TextView) v.findViewById(R.id.textViewDescription);
		this.description.setText(this.game.getDescription());

		this.scroll_images = (LinearLayout) v
				.findViewById(R.id.linearLayoutImages);
		// Each screenshot is added only when its URL is non-empty, so empty ones leave no blank
		// view. Only the first image adjusts its bounds to its aspect ratio.
		if (!this.game.getImage1().equals("")) {
			ImageView image_view = new ImageView(
					SciencesonauteApplication.getAppContext());
			UrlImageViewHelper.setUrlDrawable(image_view, this.game.getImage1());
			image_view.setAdjustViewBounds(true);
			this.scroll_images.addView(image_view);
		}
		if (!this.game.getImage2().equals("")) {
			ImageView image_view = new ImageView(
					SciencesonauteApplication.getAppContext());
			UrlImageViewHelper.setUrlDrawable(image_view, this.game.getImage2());
			this.scroll_images.addView(image_view);
		}
		if (!this.game.getImage3().equals("")) {
			ImageView image_view = new ImageView(
					SciencesonauteApplication.getAppContext());
			UrlImageViewHelper.setUrlDrawable(image_view, this.game.getImage3());
			this.scroll_images.addView(image_view);
		}

		return v;
	}

	/**
	 * Checks children in order and returns the first ImageButton found. At the first nested
	 * ViewGroup it returns whatever the search of that group returns, even null, without checking
	 * later siblings.
	 */
	private ImageButton getRecursiveBtn(ViewGroup parent) {
		ImageButton imageBtn;
		for (int i = 0; i < parent.getChildCount(); ++i) {
			View c = parent.getChildAt(i);
			if (c instanceof ImageButton) {
				imageBtn = (ImageButton) c;
				return imageBtn;
			} else if (c instanceof ViewGroup) {
				imageBtn = getRecursiveBtn((ViewGroup) c);
				return imageBtn;
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from the store after installing shows the installed
		// background and disables the button.
		if (SciencesonauteApplication.isAppInstalled(this.game.getUrlScheme())) {
			this.imageBtn.setBackgroundResource(R.drawable.xml_jeubg_ok);
			this.imageBtn.setEnabled(false);
		} else {
			this.imageBtn.setBackgroundResource(R.drawable.xml_jeubg_todl);
		}
		super.onResume();
		SciencesonauteApplication.getBtnBack().setVisibility(View.VISIBLE);
	}
}
