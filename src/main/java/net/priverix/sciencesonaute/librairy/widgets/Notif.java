/*
 * Builds a notification record from a JSON object. Missing keys make getString or getBoolean throw
 * JSONException to the caller. The two timestamps are then rewritten as short relative phrases.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.priverix.sciencesonaute.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Notif
{
    public String guid;
    public String libelle;
    public String visiteur_id;
    public String visite_id;
    public String from_model;
    public String from_model_id;
    public String parameter;
    public boolean is_tosync;
    public String created_at;
    public String updated_at;

    public Notif(Context context, JSONObject notification) throws JSONException
    {
        guid = notification.getString("guid");
        libelle = notification.getString("libelle");
        visiteur_id = notification.getString("visiteur_id");
        visite_id = notification.getString("visite_id");
        from_model = notification.getString("from_model");
        from_model_id = notification.getString("from_model_id");
        parameter = notification.getString("parameter");
        is_tosync = notification.getBoolean("is_tosync");

        // The parse pattern comes from a string resource and uses the device's default locale, so
        // server timestamps must match that resource.
        SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.notif_date_pattern), Locale.getDefault());
        created_at = notification.getString("created_at");
        updated_at = notification.getString("updated_at");

        try
        {
            Date editionDate = df.parse(created_at);
            // With a minimum resolution of one second and a one-week transition, newer times read
            // as relative phrases. The result also carries the clock time after a comma.
            created_at = DateUtils.getRelativeDateTimeString(context, editionDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_24HOUR).toString();
            // Splitting on the first comma keeps only the leading phrase and drops the time part.
            created_at = created_at.split(",")[0];

            editionDate = df.parse(updated_at);
            updated_at = DateUtils.getRelativeDateTimeString(context, editionDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_24HOUR).toString();
            updated_at = updated_at.split(",")[0];
        }
        catch(ParseException e)
        {
            Log.e("NOTIF", e.getLocalizedMessage(), e);
        }
    }
}
