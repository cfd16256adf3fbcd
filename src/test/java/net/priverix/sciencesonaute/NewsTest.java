/*
 * Drives the news detail screen and its comment, rate, favourite and share popups through the real
 * main activity, with ServerTestCase's stub server answering the app's requests. Each test first
 * calls openNews, which saves a visitor, starts the main activity, lays the news list out and taps
 * its first row. The helpers click and detailText then act on main and on the detail fragment that
 * tap put in content_frame. Server state is read back through WebServices after each action, and
 * silentServer or leftWhileSilent put in a server that never answers, to check that no popup or
 * screen waits on the network.
 */
package net.priverix.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.priverix.sciencesonaute.librairy.widgets.twitter.PrepareRequestTokenActivity;
import net.priverix.stubserver.StubServer;
import net.priverix.wslibrary.WebServices;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The news detail and its four popups, from a news item of the list, against the replacement server. */
public class NewsTest extends ServerTestCase {

    /**
     * Set by openNews, so every test calls openNews before any of the instance helpers.
     */
    private NewMainActivity main;
    /**
     * The fragment found in content_frame right after the tap in openNews; later screens put in
     * content_frame do not replace it, so detailText always reads this first detail.
     */
    private Sciencesonaute55 detail;

    /**
     * Session and the feed-post list are static, so a session or post left by an earlier test
     * would otherwise show here; the share test counts posts from zero.
     */
    @Before
    public void forgetFacebook() {
        Session.setActiveSession(null);
        Request.getFeedPosts().clear();
    }

    /**
     * Cleared after each test so that the account file set by the share test does not reach later
     * tests.
     */
    @After
    public void signOutFacebook() {
        System.clearProperty("facebook.account");
    }

    /** A saved visitor opens the news list; taps the first item in the list's own rows. */
    private void openNews() {
        // A stored visitor makes the app open on the news list rather than on the tutorial or
        // landing screen, as StartTest.savedVisitorOpensTheNewsWithTheMenu shows.
        saveVisitor("[{\"guid\":\"V-ALICE\",\"pseudo_son\":\"alice\"}]");
        main = startMain();
        ListView list = (ListView) main.findViewById(R.id.listNews);
        // Measuring and laying the list out at 480x800 creates its row views, so getChildAt(0) can
        // read the first row directly instead of going through StartTest.newsRow.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.newsButtonLayout1).performClick();
        // The tap starts the detail's fetch on the counted task thread; idle waits for it, so the
        // fragment is in place with the server's text.
        idle();
        detail = (Sciencesonaute55) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Looks the id up from the activity, so it also finds views in the popups and fragments shown
     * in main, then waits for the tasks the click started.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Searches only inside the detail fragment's own view, so the same id used elsewhere in the
     * activity is not picked instead.
     */
    private String detailText(int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the view at index of the comment bubble at position in the list. */
    private static String bubble(ViewGroup list, int position, int index) {
        // Position 0 of the comments list is the count row, so bubbles start at position 1; index
        // 0 is the author and index 1 the text, so bubble(list, 1, 1) gives the first comment's
        // text.
        return text(((ViewGroup) list.getChildAt(position)).getChildAt(index));
    }

    @Test
    public void detailShowsTheServerNewsAndItsMenuFoldsAndATimeOutGoesBack() throws Exception {
        openNews();
        // Only the prefix and the first digit are compared, which leaves the rest of the formatted
        // date free.
        assertTrue(detailText(R.id.date_creation).startsWith("Publié le 1"));
        assertTrue(detailText(R.id.date_update).startsWith("Mis à jour le 1"));
        assertEquals("Le sommeil des dauphins", detailText(R.id.title));
        // The stub news shows 50% before any vote; aFeelingIsSentAndTheDetailShowsTheNewTrend sees
        // it change after one.
        assertEquals("50%", detailText(R.id.rate));
        Spanned body = (Spanned) ((TextView) detail.getView().findViewById(R.id.teaser)).getText();
        assertTrue(body.toString().contains("une moitié du cerveau veille"));
        // The body is HTML turned into a Spanned; exactly one ImageSpan means its image was kept
        // as an image.
        assertEquals(1, body.getSpans(0, body.length(), ImageSpan.class).length);

        // Tapping imageMenu leaves expandedMenu hidden; the collapsed bar's own tap unfolds it and
        // hides the bar.
        detail.getView().findViewById(R.id.imageMenu).performClick();
        assertEquals(View.GONE, detail.getView().findViewById(R.id.expandedMenu).getVisibility());
        detail.getView().findViewById(R.id.collapsedMenu).performClick();
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.expandedMenu).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.collapsedMenu).getVisibility());

        // A server that accepts and never answers: the detail opens at once, and 30 s later the
        // alert, whose button goes back.
        click(R.id.btnMenuHeaderBack);
        // The row is taken before silentServer switches the port, so the list it belongs to was
        // loaded from the answering server.
        View row = StartTest.newsRow(main, 0);
        // The tap has to return at once; the check runs after silentServer has moved the main
        // looper 30 s ahead, when the network-error alert is expected.
        silentServer(() -> row.findViewById(R.id.newsButtonLayout1).performClick(), () -> {
            assertTrue(main.findViewById(R.id.alertPopupLayout).isShown());
            assertEquals(main.getString(R.string.alert_network_error), text(main.findViewById(R.id.alertPopupMessage)));
        });
        // The alert's button pops the detail, which brings back the news list.
        click(R.id.alertPopupBtn1);
        assertTrue(StartTest.screen(main) instanceof Sciencesonaute50);
        View again = StartTest.newsRow(main, 0);
        // Opens a detail on the silent server and leaves it at once; the late reply is then piped
        // to the answering server and must not reach the page that was left.
        leftWhileSilent(() -> again.findViewById(R.id.newsButtonLayout1).performClick(),
                () -> main.findViewById(R.id.btnMenuHeaderBack).performClick());
    }

    @Test
    public void commentsAreListedAndAPostedOneIsHeldByTheServer() throws Exception {
        openNews();
        click(R.id.commentBtn);
        assertTrue(main.findViewById(R.id.popup_comment).isShown());
        ViewGroup list = (ViewGroup) main.findViewById(R.id.comments_list);
        // Row 0 shows the comment count, 1 for the stub news.
        assertEquals("1", text(list.getChildAt(0)));
        assertEquals("bruno", bubble(list, 1, 0));
        assertEquals("Étonnant !", bubble(list, 1, 1));

        click(R.id.btn_comment);
        click(R.id.btn_comment_post); // empty: nothing sent
        // Read back from the server rather than from the list, which proves that no request
        // reached it.
        assertEquals(1, new WebServices().getNewsComments("1").length());

        click(R.id.btn_comment);
        ((EditText) main.findViewById(R.id.edit_comment_post)).setText("Je dors comme un dauphin");
        click(R.id.btn_comment_post);
        // The post is held by the server, which now has 2 comments, and the list is refetched: the
        // count row reads 2, and the new bubble at position 2 carries the saved visitor's pseudo.
        assertEquals(2, new WebServices().getNewsComments("1").length());
        assertEquals("2", text(list.getChildAt(0)));
        assertEquals("alice", bubble(list, 2, 0));
        assertEquals("Je dors comme un dauphin", bubble(list, 2, 1));

        // on a silent server, neither posting nor listing holds the screen
        click(R.id.btn_comment);
        ((EditText) main.findViewById(R.id.edit_comment_post)).setText("Encore un");
        // The check runs after the 30 s time-out, so a post or a list load that never gets an
        // answer leaves the popup open.
        silentServer(() -> main.findViewById(R.id.btn_comment_post).performClick(),
                () -> assertTrue(main.findViewById(R.id.popup_comment).isShown()));
        silentServer(() -> main.findViewById(R.id.commentBtn).performClick(),
                () -> assertTrue(main.findViewById(R.id.popup_comment).isShown()));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletListsCommentsInTwoColumnsWithTheTimeline() {
        openNews();
        click(R.id.commentBtn);
        // On a sw600dp-land screen the title row adds " | " after the news title.
        assertEquals("Le sommeil des dauphins | ", text(main.findViewById(R.id.title_comment_land)));
        assertEquals("bruno", bubble((ViewGroup) main.findViewById(R.id.comments_list_left), 0, 0));
        // In two columns the first comment goes to comments_list_left and the count to
        // timeline_land, so the phone list comments_list stays empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.comments_list)).getChildCount());
        assertEquals("1", text(main.findViewById(R.id.timeline_land)));
    }

    @Test
    public void aFeelingIsSentAndTheDetailShowsTheNewTrend() {
        openNews();
        click(R.id.rateBtn);
        // Two votes are on the stub news before this test votes.
        assertEquals("2 votes", text(main.findViewById(R.id.rate_number)));
        click(R.id.btn_validate_rate); // no feeling: nothing
        // Neither a success nor a failure toast appears, and the popup stays up.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(main.findViewById(R.id.popup_rate).isShown());

        // A feeling has to be chosen before validating will send anything.
        click(R.id.btn_peur);
        click(R.id.btn_validate_rate);
        assertEquals(main.getString(R.string.rate_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.popup_rate).isShown());
        // The detail shows the new trend without being reopened.
        assertEquals("66%", detailText(R.id.rate));
        // The list screen behind is flagged to refetch, so its rate for this news is refreshed
        // when it shows again.
        assertTrue(detail.sciencesonaute50.refreshNews);
    }

    @Test
    public void aFailedRateKeepsThePopup() throws Exception {
        openNews();
        click(R.id.rateBtn);
        click(R.id.btn_joie);
        silentServer(() -> main.findViewById(R.id.btn_validate_rate).performClick(), // not held on a silent server
                () -> assertTrue(main.findViewById(R.id.popup_rate).isShown()));
        click(R.id.rateBtn);
        click(R.id.btn_joie);
        // With the server stopped the request fails at once instead of timing out, which gives the
        // rate_ko toast and keeps the popup.
        StubServer.stop();
        click(R.id.btn_validate_rate);
        assertEquals(main.getString(R.string.rate_ko), ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.popup_rate).isShown());
    }

    @Test
    public void aNewPlaylistIsSavedAfterTheServerFlagsTheNews() throws Exception {
        openNews();
        click(R.id.favoriteBtn);
        // With no playlist saved yet, the dropdown offers the default name.
        assertEquals("Playlist #1", text(main.findViewById(R.id.dropDownListPlaylist)));
        click(R.id.btn_create_playlist);
        ((EditText) main.findViewById(R.id.editTextCreatePlaylist)).setText("Océans");
        click(R.id.btn_validate_favorite);
        assertEquals(main.getString(R.string.favorite_ok), ShadowToast.getTextOfLatestToast());
        // favored counts the times the news was flagged: 1 now and 2 after the second validation,
        // and the new name is saved as a one-element JSON array under bookmarks.
        assertEquals("1", new WebServices().getNewsDetail("1").optString("favored"));
        assertEquals("[\"Océans\"]", SciencesonauteApplication.getPreferences().getString("bookmarks", null));

        click(R.id.favoriteBtn);
        click(R.id.dropDownListPlaylist); // the dropdown drops the typed name
        ListView playlists = (ListView) main.findViewById(R.id.listViewPlaylist);
        // Row 0 of the playlist list is the saved Océans.
        playlists.performItemClick(null, 0, 0);
        assertEquals("Océans", text(main.findViewById(R.id.dropDownListPlaylist)));
        click(R.id.btn_validate_favorite);
        assertEquals("2", new WebServices().getNewsDetail("1").optString("favored"));
        // Choosing an existing playlist flags the news again but leaves bookmarks with the name
        // once, not twice.
        assertEquals("[\"Océans\"]", SciencesonauteApplication.getPreferences().getString("bookmarks", null));

        click(R.id.favoriteBtn);
        silentServer(() -> main.findViewById(R.id.btn_validate_favorite).performClick(), // not held on a silent server
                () -> assertTrue(main.findViewById(R.id.popup_favorite).isShown()));
    }

    @Test
    public void shareOnFacebookEmailAndTheSystemChooser() throws Exception {
        // Writes an account as a JSON file and puts its path in the facebook.account property;
        // forgetFacebook and signOutFacebook clear the session and the property around each test.
        File account = File.createTempFile("facebook", ".json");
        Files.write(account.toPath(), "{\"id\":\"42\",\"first_name\":\"Alice\",\"last_name\":\"Martin\"}".getBytes("UTF-8"));
        System.setProperty("facebook.account", account.getPath());
        openNews();
        click(R.id.shareBtn);
        click(R.id.fbBtn);
        // Exactly one feed post is made, its link is the news's portal address, the share_ok toast
        // shows and the popup closes.
        assertEquals(1, Request.getFeedPosts().size());
        assertEquals("http://www.studio-portal.example/node/1", Request.getFeedPosts().get(0).getString("link"));
        assertEquals(main.getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.popup_share).isShown());

        click(R.id.shareBtn);
        // Changes the active session while the share popup is open again.
        Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(main, Arrays.asList("publish_actions")));
        idle();
        assertEquals(1, Request.getFeedPosts().size()); // a later change of the session sends nothing again
        click(R.id.emailBtn);
        // The email share goes through the system chooser, which wraps a message/rfc822 intent
        // whose subject is share_object and whose text holds the news link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(main.getString(R.string.share_object), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.studio-portal.example/node/1"));

        click(R.id.systemBtn);
        // The plain-text share also goes through a chooser; the intent it wraps carries the link.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.studio-portal.example/node/1"));

        silentServer(() -> main.findViewById(R.id.twitterBtn).performClick(), () -> { }); // not held on a silent server
        // On the answering server the tap opens PrepareRequestTokenActivity, with the title and a
        // short link as tweet_msg.
        click(R.id.twitterBtn);
        Intent twitter = shadowOf(main).getNextStartedActivity();
        assertEquals(PrepareRequestTokenActivity.class.getName(), twitter.getComponent().getClassName());
        assertEquals("Le sommeil des dauphins http://tiny.cc/100", twitter.getStringExtra("tweet_msg"));
    }

    @Test
    public void aRateGivesTheXpOfTypologyOneAndTheMenuFollows() throws Exception {
        openNews();
        // This is the saved visitor's total before the vote.
        assertEquals(" 4500 pts", text(main.findViewById(R.id.menu_avatar_points)));
        click(R.id.rateBtn);
        click(R.id.btn_surprise);
        click(R.id.btn_validate_rate);
        // getXp(null) returns the server's totals per typology; the first entry's id and its score
        // of 2500 are checked after the vote.
        JSONArray totals = new JSONArray(new WebServices().getXp(null));
        assertEquals("9699EAD098F2D2EDFE8A5F0C41F5992B", totals.getJSONObject(0).getString("typologie_id"));
        assertEquals(2500, totals.getJSONObject(0).getInt("score"));
        // The menu total rises by 500 without a restart, so a vote refreshes the side menu.
        assertEquals(" 5000 pts", text(main.findViewById(R.id.menu_avatar_points)));
    }
}
