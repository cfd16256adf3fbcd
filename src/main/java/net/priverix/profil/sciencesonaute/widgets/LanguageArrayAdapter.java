/*
 * An ArrayAdapter over Language entries that shows each entry's libelle in a listview_row layout,
 * reusing recycled rows. It also maps a short label to a list position or a libelle. The list
 * passed in is kept by reference, so getCount and getItem read exactly what the caller holds.
 */
package net.priverix.profil.sciencesonaute.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priverix.profil_library.R;

public class LanguageArrayAdapter extends ArrayAdapter<Language>{

	private static final String tag = "LanguageArrayAdapter";
	private List<Language> languages = new ArrayList<Language>();
	private Context context;
	private TextView languageLibelle;
	private TextView languageShortLibelle;
	private TextView languageGuid;
	
	
	public LanguageArrayAdapter(Context context, int textViewResourceId,
			List<Language> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.languages = objects;
	}
	
	@Override
	public int getCount() {
		return this.languages.size();
	}
	
	@Override
	public Language getItem(int index) {
		return this.languages.get(index);
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a missing recycled row is inflated; otherwise the row is reused and only its text
		// changes.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			row = inflater.inflate(R.layout.listview_row, parent, false);
		}
		
		Language language = getItem(position);
		
		languageLibelle = (TextView) row.findViewById(R.id.textViewLine);
		languageLibelle.setText(language.getLibelle());
		
		return row;
	}
	
	
	/**
	 * Linear scan that returns the index of the first match, or -1 if none matches. For entries
	 * [fr, en], "en" gives 1. Every entry must have a non-null short_libelle, since equals is
	 * called on it.
	 */
	public int getPositionFromShortLabel(String short_label) {
		for (int i=0; i<this.languages.size(); i++) {
			Language l = this.languages.get(i);
			if (l.getShortLibelle().equals(short_label)) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Same scan as above, but it returns the matching libelle, or an empty string when nothing
	 * matches.
	 */
	public String getLibelleFromShortLabel(String short_label) {
		for (int i=0; i<this.languages.size(); i++) {
			Language l = this.languages.get(i);
			if (l.getShortLibelle().equals(short_label)) {
				return l.getLibelle();
			}
		}
		
		return "";
	}

	
}
