/*
 * Formats a numeric rate string as a whole percentage and shows the icon that matches an emotion
 * key. The caller passes in the two views to fill. If the rate cannot be cut down, both views are
 * hidden.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import net.priverix.sciencesonaute.R;

public class NewsUtils
{
    public static final String KEY_JOY       = "joy";
    public static final String KEY_SURPRISE  = "surprise";
    public static final String KEY_DISGUST   = "disgust";
    public static final String KEY_ANGER     = "anger";
    public static final String KEY_FEAR      = "fear";

    public static void setRatePercent(String rate, String emotion, ImageView rate_icon, TextView rate_percent)
    {
        try
        {
            // The rate must contain a '.', and the part before it is kept without rounding, so
            // "87.9" shows "87%". With no dot, indexOf returns -1, substring throws and the catch
            // runs.
            String displayPercentage = rate.substring(0, rate.indexOf(".")) + "%";
            rate_percent.setText(displayPercentage);

            int idIconePercentage = -1;
            // Locale.ROOT keeps case folding the same on every device locale, so "JOY" still
            // matches KEY_JOY.
            emotion = emotion.toLowerCase(Locale.ROOT);

            if(emotion.equals(KEY_JOY))
                idIconePercentage = R.drawable.icone_joie;
            else if(emotion.equals(KEY_SURPRISE))
                idIconePercentage = R.drawable.icone_surprise;
            else if(emotion.equals(KEY_DISGUST))
                idIconePercentage = R.drawable.icone_indifference;
            else if(emotion.equals(KEY_ANGER))
                idIconePercentage = R.drawable.icone_colere;
            else if(emotion.equals(KEY_FEAR))
                idIconePercentage = R.drawable.icone_peur;

            rate_icon.setImageResource(idIconePercentage);
        }
        catch(Exception e)
        {
            // A null rate or emotion, or any other failure, ends up here and hides both views.
            rate_icon.setVisibility(View.INVISIBLE);
            rate_percent.setVisibility(View.INVISIBLE);
        }
    }
}
