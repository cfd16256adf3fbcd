/*
 * Adapter that turns the Job list into rows, reusing a recycled row when the list passes one and
 * inflating listview_row otherwise. The text view id given to the constructor goes to
 * ArrayAdapter, but getView looks up textViewLine itself.
 */
package net.priverix.profil.sciencesonaute.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.priverix.profil_library.R;

/**
 * Rows of the job list: each row (listview_row) shows the job's label in textViewLine.
 */
public class JobArrayAdapter extends ArrayAdapter<Job>{

	public JobArrayAdapter(Context context, int textViewResourceId,
			List<Job> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listview_row, parent, false);
		}

		TextView job_libelle = (TextView) row.findViewById(R.id.textViewLine);
		// getLibelle fills the row, so each Job's label is shown rather than its toString.
		job_libelle.setText(getItem(position).getLibelle());

		return row;
	}
}
