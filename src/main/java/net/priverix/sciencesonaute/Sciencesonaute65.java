/*
 * Shows one page of the game pager: a grid built by GameAdapter over the slice of games it is
 * given. The slice is also copied into the arguments, and onCreate reads it back when the
 * framework rebuilds the page with the empty constructor.
 */
package net.priverix.sciencesonaute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.priverix.sciencesonaute.librairy.widgets.Game;
import net.priverix.sciencesonaute.librairy.widgets.GameAdapter;

import org.json.JSONObject;

public class Sciencesonaute65 extends Fragment {

	private List<Game> games;
	public HashMap<String, JSONObject> interactif_list;

	public Sciencesonaute65() {
	}

	public Sciencesonaute65(List<Game> subList) {
		super();
		this.games = subList;
		Bundle arguments = new Bundle();
		arguments.putSerializable("games", new ArrayList<Game>(subList));
		setArguments(arguments);
	}

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (games == null && getArguments() != null) {
			games = (List<Game>) getArguments().getSerializable("games");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sciencesonaute65, container, false);
		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		if (SciencesonauteApplication.isTablet()) {
			// Tablets show 6 games per page in 3 columns (2 rows), and phones show 4 in 2 columns
			// (2 rows).
			gridview.setNumColumns(3);
		} else {
			gridview.setNumColumns(2);
		}
		// GameAdapter gets the main activity as its context along with the same list object this
		// page holds.
		gridview.setAdapter(new GameAdapter(SciencesonauteApplication.getNewMainActivity(), this.games));
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);
	}
}
