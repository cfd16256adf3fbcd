/*
 * Shows a grid of game badges, each with a logo loaded from its URL and a title, and opens a
 * game's detail page when it is tapped. A constructor takes the list and an optional exposition
 * label, and keeps copies of both in the fragment arguments. onCreate reads them back when the
 * framework has rebuilt the page with the empty constructor. The inner adapter reads the same
 * games list that the click handler indexes, so grid position and list index always match.
 */
package net.priverix.sciencesonaute;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.sciencesonaute.librairy.widgets.Game;

public class Sciencesonaute46 extends Fragment {

	public Sciencesonaute46() {
	}
	
	/**
	 * Keeps the caller's list for immediate use and stores a copy in the arguments. The exposition
	 * label stays null, so tapped games get a null label.
	 */
	public Sciencesonaute46(List<Game> games) {
		super();
		this.games = games;
		Bundle arguments = new Bundle();
		arguments.putSerializable("games", new ArrayList<Game>(games));
		setArguments(arguments);
	}
	
	/**
	 * Same as the one-list constructor, but also records the exposition label that is stamped onto
	 * each tapped game.
	 */
	public Sciencesonaute46(List<Game> games, String expo_labelle) {
		super();
		this.games = games;
		this.expo_libelle = expo_labelle;
		Bundle arguments = new Bundle();
		arguments.putSerializable("games", new ArrayList<Game>(games));
		arguments.putString("expo_libelle", expo_labelle);
		setArguments(arguments);
	}

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (games == null && getArguments() != null) {
			games = (List<Game>) getArguments().getSerializable("games");
			expo_libelle = getArguments().getString("expo_libelle");
		}
	}

	private List<Game> games;
	private String expo_libelle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sciencesonaute46, container, false);
		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		// Tablets get 6 columns and other devices 2, so 12 games fill 2 rows on a tablet and 6
		// rows on a phone.
		if (SciencesonauteApplication.isTablet()) {
			gridview.setNumColumns(6);
		} else {
			gridview.setNumColumns(2);
		}
		// A transparent selector hides the grid's default pressed highlight behind the cells.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setAdapter(new MyAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The label is set on the tapped game object before the detail page is built,
				// because that page reads it through getExpositionLibelle when it creates its
				// view.
				games.get(position).setExpositionLibelle(expo_libelle);
				SciencesonauteApplication.loadFragment(new Sciencesonaute70(games.get(position)));
			}
		});
		return v;
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the games carry no id of their own here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new cell is inflated only when the grid has none to recycle. A recycled cell still
			// shows its old game until the logo and title below overwrite it.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.visites_game_cell, null);
			}
			Game g = games.get(position);
			// The cyou drawable is passed as the default image for the badge while the logo URL
			// loads or if it cannot be loaded.
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.badge_image), g.logo, getResources().getDrawable(R.drawable.cyou));
			TextView tv = (TextView) convertView.findViewById(R.id.badge_title);
			tv.setText(g.libelle);
			return convertView;
		}
	}
}
