/*
 * Builds a news item from a JSON result. Creation and update times are given in seconds and are
 * formatted into localised sentences from string resources. The summary fields are always read.
 * The full body, source link, theme, favoured flag, tags, authors and related ids are read only
 * when fullDetail is true, and stay null otherwise. A missing key throws JSONException, and a
 * non-numeric timestamp throws NumberFormatException.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.priverix.sciencesonaute.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class News.
 */
public class News {

    
    /** The nid. */
    public String nid;
    
    /** The title. */
    public String title;
    public String theme;
    public String favored;
    
    /** The body. */
    public String body;
    
    /** The teaser. */
    public Spanned teaser;
    
    public List<String> tags;
    public List<String> authors;
    public List<String> related;
    
    public String dateCreation;
    public String dateUpdate;
    
    public String trend;
    public String trend_ico;
    public int voted;
    public String link;
    public String comment_count;

    
    public String imageUrl;
    
    public News(Context context, JSONObject result, boolean fullDetail) throws NumberFormatException, JSONException {
        
        SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.news_detail_creation_format), Locale.getDefault());
        // The JSON time is in seconds, so it is multiplied by 1000 for Date. For example
        // "1400000000" becomes 1400000000000 ms.
        String dateCreationTemp = df.format( new Date( Long.valueOf(result.getString("created"))*1000)) ;
        // The formatted date is placed into a second resource string, which adds the surrounding
        // wording.
        this.dateCreation = String.format(context.getString(R.string.news_detail_creation), dateCreationTemp);
        
        SimpleDateFormat df2 = new SimpleDateFormat(context.getString(R.string.news_detail_update_format), Locale.getDefault());
        String dateUpdateTemp = df2.format( new Date( Long.valueOf(result.getString("changed"))*1000)) ;
        this.dateUpdate = String.format(context.getString(R.string.news_detail_update), dateUpdateTemp);
        
        this.nid = result.getString("nid");
        this.title = result.getString("title");
        this.trend = result.getString("trend");

        this.imageUrl = result.getString("image");
        // Html.fromHtml keeps the teaser's markup as spans, so it can be set directly on a
        // TextView.
        this.teaser = Html.fromHtml(result.getString("teaser"));
        this.comment_count = result.getString("comment_count");
        // getInt throws JSONException if "voted" is absent or cannot be read as a number.
        this.voted = result.getInt("voted");
        this.trend_ico = result.getString("trend_ico");
        
        // When fullDetail is false these fields and the three lists stay null, so callers must
        // check before use.
        if(fullDetail) {
            this.body = result.getString("body");
            this.link = result.getString("source");
            this.theme = result.getString("theme");
            this.favored = result.getString("favored");
            this.tags = new ArrayList<String>();
            // The array is fetched again on each pass; the loop copies each entry in order as a
            // string.
            for(int i = 0; i < result.getJSONArray("tags").length(); i++) {
                this.tags.add(result.getJSONArray("tags").getString(i));
            }
            this.authors = new ArrayList<String>();
            for(int i = 0; i < result.getJSONArray("authors").length(); i++) {
                this.authors.add(result.getJSONArray("authors").getString(i));
            }
            this.related = new ArrayList<String>();
            for(int i = 0; i < result.getJSONArray("related").length(); i++) {
                this.related.add(result.getJSONArray("related").getString(i));
            }
        }
    }
}
