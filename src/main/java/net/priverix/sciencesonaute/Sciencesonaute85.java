/*
 * One page of the badge pager: a grid of the badges it was given, a caption with the total badge
 * count, and a tap on a cell opens that badge's detail page (Sciencesonaute90). The two-argument
 * constructor keeps the slice and the total both in fields and in the fragment arguments. A page
 * the framework recreates through the empty constructor gets them back in onCreate before its view
 * is built.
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
import java.util.HashMap;
import java.util.List;

import net.priverix.common.urlimageviewhelper.UrlImageViewHelper;
import net.priverix.sciencesonaute.librairy.widgets.Medaille;

import org.json.JSONObject;

public class Sciencesonaute85 extends Fragment {

    private List<Medaille> badges;
    /**
     * The count across all pages, not the size of this page's slice.
     */
    private int nbBadgesTotal;
    public HashMap<String, JSONObject> interactif_list;
	

	/**
	 * Fields are set by the two-argument constructor, or from its arguments in onCreate.
	 */
	public Sciencesonaute85() {

	}
    public Sciencesonaute85(List<Medaille> subList, int pNbBadgesTotal) {
        badges = subList;
        nbBadgesTotal = pNbBadgesTotal;
        Bundle arguments = new Bundle();
        // Copied into an ArrayList so the arguments hold a serializable list of their own, apart
        // from the parent's list.
        arguments.putSerializable("badges", new ArrayList<Medaille>(subList));
        arguments.putInt("nbBadgesTotal", pNbBadgesTotal);
        setArguments(arguments);
    }

	// A page the framework recreates takes back from the arguments what the constructor kept.
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields are still empty only when the page was built through the empty constructor.
		if (badges == null && getArguments() != null) {
			badges = (List<Medaille>) getArguments().getSerializable("badges");
			nbBadgesTotal = getArguments().getInt("nbBadgesTotal");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		//inflate layout associated with this fragment
		View v = inflater.inflate(R.layout.sciencesonaute85, container, false);

        // Totals of 0 and 1 use the singular string; above 1 uses the plural.
        if(nbBadgesTotal > 1){
		    ( (TextView) v.findViewById(R.id.nb_badges) ).setText(getString(R.string.nb_badges, nbBadgesTotal));
        }else{
            ( (TextView) v.findViewById(R.id.nb_badges) ).setText(getString(R.string.nb_badge, nbBadgesTotal));
        }

        GridView gridview = (GridView) v.findViewById(R.id.gridview);

        if(SciencesonauteApplication.isTablet()){
            // Six columns on tablets: with 18 badges per tablet page that makes three rows; phones
            // get 6 per page in two columns, also three rows.
            gridview.setNumColumns(6);
        }else{
            gridview.setNumColumns(2);
        }

        // A transparent selector removes the highlight when a cell is tapped.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridview.setAdapter(new MyAdapter());

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Position indexes this page's slice, so it maps straight into badges.
                SciencesonauteApplication.loadFragment(new Sciencesonaute90(badges.get(position)));

            }
        });
		return v;

	}


    public class MyAdapter extends BaseAdapter {

        public int getCount() {
            return badges.size();
        }

        public Object getItem(int position) {
            return badges.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // inflate a badge cell for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused; a new one is inflated only when none is offered.
            if (convertView == null) {
                LayoutInflater layoutInflater =  getActivity().getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.badges_cell, null);
            }

            Medaille b = badges.get(position);
            // The medaille_default drawable is passed as the fallback image for the cell.
            UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.badge_image), b.imageUrl, getResources().getDrawable(R.drawable.medaille_default));
            ((TextView) convertView.findViewById(R.id.badge_title)).setText(b.title);

            return convertView;
        }

    }
	@Override
	public void onResume() {
		super.onResume();
		SciencesonauteApplication.getBtnBack().setVisibility(View.INVISIBLE);

	}
}
