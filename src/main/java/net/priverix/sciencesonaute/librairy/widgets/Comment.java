package net.priverix.sciencesonaute.librairy.widgets;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Comment.
 */
public class Comment {

    
    /** The cid. */
    public String cid;
    
    /** The subject. */
    public String subject;
    
    /** The teaser. */
    public String teaser;
    
    /** The nickname. */
    public String nickname;
    
    /** The date creation. */
    public String dateCreation;
    
    /** The date update. */
    public String dateUpdate;
    
    /**
     * Instantiates a new comment.
     *
     * @param context the context
     * @param comment the comment
     * @throws JSONException the jSON exception
     */
    public Comment(Context context, JSONObject comment) throws JSONException {
        this.cid = comment.getString("cid");
        this.subject = comment.getString("subject");
        // The HTML teaser is reduced to plain text, and its newlines are removed so it shows on
        // one line.
        this.teaser = Html.fromHtml(comment.getString("comment_teaser")).toString().replaceAll("\\n", "");
        this.nickname = comment.getString("nickname");

        // "created" holds Unix seconds and must be numeric. Multiplying by 1000 gives
        // milliseconds, for example 1500 s becomes 1,500,000 ms.
        Long dateInSeconds = Long.valueOf(comment.getString("created"));
        this.dateCreation = DateUtils.getRelativeDateTimeString(context,
                dateInSeconds * 1000,
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_24HOUR).toString();
        // Keeps only the text before the first comma, dropping the time part. With no comma, the
        // whole string stays.
        dateCreation = dateCreation.split(",")[0];
        
        // "changed" is also Unix seconds and gets the same treatment as "created".
        dateUpdate = DateUtils.getRelativeDateTimeString(context,
                Long.valueOf(comment.getString("changed")) * 1000,
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_24HOUR).toString();
        dateUpdate = dateUpdate.split(",")[0];
    }
}
