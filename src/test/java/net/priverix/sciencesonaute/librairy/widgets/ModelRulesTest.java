/*
 * Builds the News, Comment, Notif and Medaille models from hand-made JSONObjects and checks the
 * strings they derive, mostly date texts. News and badge dates use fixed patterns, while comment
 * and notification dates are relative to the Robolectric clock. The relative cases first set that
 * clock with setNow and build their timestamps from the same value, so the differences are exact.
 * The last test drives NewsUtils.setRatePercent on real views.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import net.priverix.sciencesonaute.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The date and field rules of the news, comment, notification and badge models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses a local "yyyy-MM-dd HH:mm" string in the default time zone and returns Unix seconds,
     * the unit the news JSON carries.
     */
    private static long seconds(String localDate) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(localDate).getTime() / 1000;
    }

    /** Robolectric's clock starts at 1970: set it, since relative dates are computed from it. */
    private static long setNow() throws ParseException {
        // Now is 2014-05-12 12:00 local time. It is returned in milliseconds, so callers can
        // derive either unit.
        long now = seconds("2014-05-12 12:00") * 1000;
        SystemClock.setCurrentTimeMillis(now);
        return now;
    }

    @Test
    public void newsDatesFollowTheirPatternsAndOnlyTheDetailReadsTheBody() throws Exception {
        JSONObject json = new JSONObject().put("created", seconds("2014-05-12 08:00"))
                .put("changed", seconds("2014-05-13 10:15")).put("nid", "7").put("title", "T")
                .put("trend", "42.0").put("image", "i").put("teaser", "<b>Un</b> teaser")
                .put("comment_count", "3").put("voted", 1).put("trend_ico", "feel_joy");
        // false builds the list form: created is formatted as a date only, changed as date and
        // time, and body stays null.
        News item = new News(context, json, false);
        assertEquals("Publié le 12/05/2014", item.dateCreation);
        assertEquals("Mis à jour le 13/05/2014 10:15", item.dateUpdate);
        assertNull(item.body);

        // The detail form reads these further keys, so they are added to the same object before
        // the second build.
        json.put("body", "<p>B</p>").put("source", "http://l").put("theme", "t").put("favored", "0")
                .put("tags", new JSONArray("[\"a\",\"b\"]")).put("authors", new JSONArray())
                .put("related", new JSONArray());
        News detail = new News(context, json, true);
        assertEquals("http://l", detail.link);
        assertEquals(Arrays.asList("a", "b"), detail.tags);
    }

    @Test
    public void commentDatesAreRelativeWithoutTheTimeAndTheTeaserIsOneLine() throws Exception {
        // The comment times are now minus 300 s and now minus 3600 s, sent as strings of seconds.
        // They give "5 minutes ago" and "1 hour ago".
        long now = setNow() / 1000;
        Comment comment = new Comment(context, new JSONObject().put("cid", "1").put("subject", "S")
                .put("comment_teaser", "Un<br>avis").put("nickname", "N")
                .put("created", String.valueOf(now - 300)).put("changed", String.valueOf(now - 3600)));
        // The <br> is removed without inserting a space, so "Un<br>avis" becomes "Unavis".
        assertEquals("Unavis", comment.teaser);
        assertEquals("5 minutes ago", comment.dateCreation);
        assertEquals("1 hour ago", comment.dateUpdate);
    }

    @Test
    public void notifDatesBecomeRelativeAndAnUnreadableDateStaysRaw() throws Exception {
        // Notification dates are "yyyy-MM-dd HH:mm:ss" text, here two hours before the clock's
        // now, computed in milliseconds.
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(setNow() - 2 * 3600 * 1000);
        Notif notif = new Notif(context, new JSONObject().put("guid", "g").put("libelle", "L")
                .put("visiteur_id", "v").put("visite_id", "w").put("from_model", "m")
                .put("from_model_id", "i").put("parameter", "p").put("is_tosync", false)
                .put("created_at", created).put("updated_at", "hier"));
        assertEquals("2 hours ago", notif.created_at);
        // "hier" matches no date pattern, so it is kept unchanged rather than failing the build.
        assertEquals("hier", notif.updated_at);
    }

    /**
     * Builds a badge entry with the nested Medaille, Exposition and Interactif objects that the
     * subtitle reads. The description may be JSONObject.NULL.
     */
    private static JSONObject medaille(String createdAt, Object description) throws Exception {
        return new JSONObject().put("created_at", createdAt).put("medaille_id", "m1")
                .put("Medaille", new JSONObject().put("libelle", "Badge").put("interactif_id", "i1")
                        .put("image", "http://img").put("description", description)
                        .put("Exposition", new JSONObject().put("libelle", "Volcans"))
                        .put("Interactif", new JSONObject().put("libelle", "Quiz")));
    }

    @Test
    public void medailleSubtitleHasTheDateExhibitionAndGameAndANullDescriptionIsEmpty() throws Exception {
        Medaille medaille = new Medaille(context, medaille("2014-05-12 10:15:00", JSONObject.NULL));
        // The subtitle joins the date part of created_at, the Exposition libelle and the
        // Interactif libelle.
        assertEquals("Obtenu le 12/05/2014 dans l'exposition Volcans avec le jeu Quiz", medaille.subtitle.toString());
        assertEquals("", medaille.description);
    }

    @Test(expected = ParseException.class)
    public void medailleRefusesAnUnreadableDate() throws Exception {
        // "12/05/2014" does not have the "yyyy-MM-dd HH:mm:ss" form used in the other badge test,
        // and the constructor lets the ParseException out.
        new Medaille(context, medaille("12/05/2014", "D"));
    }

    @Test
    public void ratePercentShowsTheWholePercentAndTheFeelingIconOrHidesBoth() {
        ImageView icon = new ImageView(context);
        TextView percent = new TextView(context);
        NewsUtils.setRatePercent("42.7", "JOY", icon, percent);
        // The fraction is dropped, not rounded, so "42.7" shows as "42%". The feeling "JOY"
        // selects the icone_joie drawable.
        assertEquals("42%", percent.getText().toString());
        assertEquals(R.drawable.icone_joie, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The same two views are reused, so this input's result, both views INVISIBLE, replaces
        // the visible state left by the first call.
        NewsUtils.setRatePercent("42", "joy", icon, percent);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals(View.INVISIBLE, percent.getVisibility());
    }
}
