/*
 * Builds a medal from a JSON result: it reads the medal's id, title, linked interactive id, image
 * and description. It also builds an HTML subtitle from the formatted award date, the exhibition
 * name and the interactive name, with both names coloured blue. Any missing key throws
 * JSONException, and a date that does not fit the input pattern throws ParseException.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.priverix.sciencesonaute.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Medaille.
 */
public class Medaille implements Serializable {
    
    /** The id. */
    public String id;
    
    /**
     * This value is read from the nested "Medaille" object, not from the top-level result.
     */
    public String interactifId;
    
    /** The title. */
    public String title;
    
    /** The subtitle (not kept in a page's arguments). */
    public transient Spanned subtitle;
    
    /** The description. */
    public String description;
    
    /** The image url. */
    public String imageUrl;
    
    /**
     * Instantiates a new medaille.
     *
     * @param context the context
     * @param result the result
     * @throws JSONException the jSON exception
     * @throws ParseException the parse exception
     * @throws NumberFormatException the number format exception
     */
    public Medaille(Context context, JSONObject result) throws NumberFormatException, JSONException, ParseException {
        
        // The date is parsed with one resource pattern and formatted again with another, so both
        // formats can be changed in the resources without touching this code.
        SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.badge_date_format_in), Locale.getDefault());
        Date date = df.parse(result.getString("created_at"));
        SimpleDateFormat df1 = new SimpleDateFormat(context.getString(R.string.badge_date_format_out), Locale.getDefault());
        String dateString = df1.format(date);
        
        id = result.getString("medaille_id");
        JSONObject medaille = result.getJSONObject("Medaille");
        title = medaille.getString("libelle");
        interactifId = medaille.getString("interactif_id");
        JSONObject expo = medaille.getJSONObject("Exposition");
        imageUrl = medaille.getString("image");

    	// The literal text "null" is treated as no description and stored as an empty string.
    	description = medaille.getString("description");
    	if (description.equals("null")) {
    		description = "";
    	}

        String expoLibelle = expo.getString("libelle");

        int color = context.getResources().getColor(R.color.blue);
        // %X prints the ARGB int as hex, and substring(2) drops the first two hex digits, the
        // alpha byte. For example 0xFF1E88E5 gives "FF1E88E5" and then "1E88E5" for the font tag.
        String colorString = String.format("%X", color).substring(2);
        
        expoLibelle = String.format("<font color=\"#%s\">%s</font>", colorString, context.getString(R.string.badge_expo, expoLibelle));
        String interactifLibelle = medaille.getJSONObject("Interactif").getString("libelle");
        interactifLibelle = String.format("<font color=\"#%s\">%s</font>", colorString, interactifLibelle);
        // Html.fromHtml turns the font tags into colour spans inside the Spanned subtitle.
        String s = context.getString(R.string.badge_subtitle_pattern, dateString, expoLibelle, interactifLibelle);
        subtitle = Html.fromHtml(s);
    }
}
