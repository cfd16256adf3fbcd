package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priverix.sciencesonaute.R;

/**
 * Adaptateur de la liste des favoris.
 */
public class BookmarkAdapter extends ArrayAdapter<Bookmark> {
    
    /** The bookmarks. */
    private List<Bookmark> bookmarks = new ArrayList<Bookmark>();
    
    /**
     * Instantiates a new bookmark adapter.
     *
     * @param context the context
     * @param textViewResourceId the text view resource id
     * @param objects the objects
     */
    public BookmarkAdapter(Context context, int textViewResourceId, List<Bookmark> objects) {
        super(context, textViewResourceId, objects);
        // getCount and getItem read this reference. Items must therefore be added to or removed
        // from this same list for the counts to stay in step.
        this.bookmarks = objects;
    }
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
        return bookmarks.size();
    }
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public Bookmark getItem(int index) {
        return bookmarks.get(index);
    }
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        
        // A recycled row is reused. A new one is inflated only when there is none, and
        // attachToRoot is false because the ListView adds the row itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listview_row, parent, false);
        }
        
        // The listview_row layout must contain textViewLine, or the setText below fails.
        TextView bookmarkLibelle = (TextView) row.findViewById(R.id.textViewLine);
        
        Bookmark ligne = getItem(position);
        bookmarkLibelle.setText(ligne.getLibelle());
        
        return row;
    }
}
