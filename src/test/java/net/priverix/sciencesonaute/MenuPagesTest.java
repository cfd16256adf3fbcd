/*
 * Opens each page of the side menu (notifications, visits, games, badges) with a saved visitor, on
 * the activity and stub server that ServerTestCase provides. The tests check the data each page
 * shows, the phone and tablet layouts chosen through qualifiers, what happens when the server
 * stays silent or the user leaves before the reply, and that pages survive the activity being
 * rebuilt. The field main always holds the current activity: open and recreate reset it, and page,
 * text, clickCell and back all read it, so after a rebuild an old reference would point at the
 * destroyed activity.
 */
package net.priverix.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import com.slidingmenu.lib.SlidingMenu;

import net.priverix.sciencesonaute.librairy.widgets.GameParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Notifications, visits, games and badges, each opened from the side menu with a saved visitor. */
public class MenuPagesTest extends ServerTestCase {

    /**
     * A minimal saved visitor, just guid and pseudo; the pages fetch the rest from the server with
     * that guid.
     */
    static final String ALICE = "[{\"guid\":\"V-ALICE\",\"pseudo_son\":\"alice\"}]";

    private NewMainActivity main;

    /** Starts with the saved visitor and clicks the side menu's button. */
    private void open(String visitor, int menuButton) {
        // The visitor must be saved before the activity starts, since startMain reads it on
        // launch.
        saveVisitor(visitor);
        main = startMain();
        main.findViewById(menuButton).performClick();
        idle();
    }

    private Fragment page() {
        // The fragment shown in content_frame, which every menu page replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private TextView text(int id) {
        return (TextView) page().getView().findViewById(id);
    }

    /** Clicks the cell at position in the grid of the pager's page shown. */
    private void clickCell(int position) {
        GridView grid = (GridView) page().getView().findViewById(R.id.pager).findViewById(R.id.gridview);
        // The row id passed is the position itself.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** The system rebuilds the activity and the pages it held, as after a process restore. */
    private void recreate() {
        // After a rebuild the controller hands out a new activity, so main must be taken from it
        // again.
        controller.recreate();
        main = controller.get();
        idle();
    }

    private void back() {
        main.findViewById(R.id.btnMenuHeaderBack).performClick();
        idle();
    }

    private void notificationsTwoDaysAfterTheNewest() throws Exception {
        // The device clock is fixed so relative ages are stable: the newest notification then
        // reads as two days old.
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2014-05-22 16:00").getTime());
        open(ALICE, R.id.btnMenuMesNotifications);
        assertTrue(page() instanceof Sciencesonaute30);
        assertEquals(View.GONE, text(R.id.textViewNoNotifications).getVisibility());
    }

    @Test
    public void notificationsWithRelativeDatesOnPhone() throws Exception {
        notificationsTwoDaysAfterTheNewest();
        ViewGroup list = (ViewGroup) page().getView().findViewById(R.id.notifsList);
        // The first child is the timeline label, then one row per notification: one label and two
        // rows make three children.
        assertEquals("2", ((TextView) list.getChildAt(0)).getText().toString());
        ViewGroup newest = (ViewGroup) list.getChildAt(1);
        assertEquals("Vous avez gagné la médaille Plongeur", ((TextView) newest.getChildAt(0)).getText().toString());
        assertEquals("2 days ago", ((TextView) newest.getChildAt(1)).getText().toString());
        assertEquals(3, list.getChildCount());

        // Re-opened while the server is silent, the page shows the no-notifications text and hides
        // the lists.
        silentServer(() -> main.findViewById(R.id.btnMenuMesNotifications).performClick(), () -> {
            assertEquals(View.VISIBLE, text(R.id.textViewNoNotifications).getVisibility());
            assertEquals(View.GONE, page().getView().findViewById(R.id.rl_lists).getVisibility());
        });
    }

    /** On a silent server the page opens at once, the toast comes after 30 s, and a reply that comes once the user has left changes nothing. */
    private void silentThenLeft(Runnable open) throws Exception {
        silentServer(open, () -> {
            // The network toast is expected first; then the news button leaves the page, and the
            // late reply must change nothing.
            assertEquals(main.getString(R.string.alert_network_error), ShadowToast.getTextOfLatestToast());
            main.findViewById(R.id.btnMenuNews).performClick();
        });
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void notificationsInTwoColumnsOnTablet() throws Exception {
        notificationsTwoDaysAfterTheNewest();
        // On a wide landscape screen the timeline label moves to timeline_land and the
        // notifications are split across two columns, the two-days-old one at the top of the left
        // column.
        assertEquals("2", text(R.id.timeline_land).getText().toString());
        ViewGroup left = (ViewGroup) page().getView().findViewById(R.id.notifsListLeft);
        ViewGroup right = (ViewGroup) page().getView().findViewById(R.id.notifsList);
        assertEquals("2 days ago", ((TextView) ((ViewGroup) left.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Vous avez gagné la médaille Ostéologue", ((TextView) ((ViewGroup) right.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void visitorWithoutNotificationsReadsTheNoNotificationText() {
        // V-BRUNO is expected to have no notifications, so the empty text shows and the lists stay
        // hidden.
        open("[{\"guid\":\"V-BRUNO\",\"pseudo_son\":\"bruno\"}]", R.id.btnMenuMesNotifications);
        assertEquals(View.VISIBLE, text(R.id.textViewNoNotifications).getVisibility());
        assertEquals(View.GONE, page().getView().findViewById(R.id.rl_lists).getVisibility());
    }

    @Test
    public void visitedExhibitionToItsGamesInPagesToAGame() throws Exception {
        open(ALICE, R.id.btnMenuMesParcours);
        ViewGroup visits = (ViewGroup) page().getView().findViewById(R.id.visites_list);
        // Two exhibitions are expected; clicking the first opens its games, spread over two pages
        // of the pager.
        assertEquals(2, visits.getChildCount());
        assertEquals("Le corps humain", ((TextView) visits.getChildAt(0)).getText().toString());
        visits.getChildAt(0).performClick();
        idle();
        assertEquals("Le corps humain", text(R.id.visites_expo_title).getText().toString());
        assertEquals(2, ((ViewGroup) page().getView().findViewById(R.id.radioPager)).getChildCount());
        // The second cell opens a game, whose detail names both the game and its exhibition.
        clickCell(1);
        assertEquals("Jeu : Squelette express", text(R.id.textViewTitle).getText().toString());
        assertEquals("Exposition : Le corps humain", text(R.id.textViewExposition).getText().toString());

        // Two backs, from game to exhibition to the visits list.
        back();
        back();
        // Leaving with back while the exhibition's request gets no answer must not crash when it
        // is abandoned.
        leftWhileSilent(() -> ((ViewGroup) page().getView().findViewById(R.id.visites_list)).getChildAt(0).performClick(),
                () -> main.findViewById(R.id.btnMenuHeaderBack).performClick());
        silentThenLeft(() -> ((ViewGroup) page().getView().findViewById(R.id.visites_list)).getChildAt(0).performClick());
        // The visits list is reopened, so the next silent checks start from it.
        main.findViewById(R.id.btnMenuMesParcours).performClick();
        idle();
        silentThenLeft(() -> main.findViewById(R.id.btnMenuMesParcours).performClick());
        leftWhileSilent(() -> main.findViewById(R.id.btnMenuMesParcours).performClick(),
                () -> main.findViewById(R.id.btnMenuNews).performClick());
    }

    @Test
    public void visitsAsTheVisitorsDatavizWhenVisitsAreDisabled() {
        saveVisitor(ALICE);
        main = startMain();
        // The flag is switched off after start; the visits button must then show the web dataviz
        // for the visitor's guid instead of the list.
        SciencesonauteApplication.getPreferences().edit().putBoolean("visites_enabled", false).commit();
        main.findViewById(R.id.btnMenuMesParcours).performClick();
        idle();
        WebView web = (WebView) page().getView().findViewById(R.id.webViewProfil);
        assertEquals("http://web.exhibit-center.example/interactif/construction.html?visiteur_id=V-ALICE", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "fr")
    public void gamesInPagesToTheDetailTheStoreAndAnInstalledGame() {
        // One package is marked installed, so one game's detail can show it as installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "net.priverix.coeur";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        saveVisitor(ALICE);
        main = startMain();
        GameParser parser = new GameParser();
        // The games page reads the game list from SciencesonauteApplication, so it is filled from
        // the server's interactive list before the menu is used.
        parser.parseJSON(SciencesonauteApplication.getHttpClient().getInteractifList());
        SciencesonauteApplication.setGameList(parser.getList());
        main.findViewById(R.id.btnMenuJeux).performClick();
        idle();
        assertEquals(2, ((ViewGroup) page().getView().findViewById(R.id.radioPager)).getChildCount());
        // After pause and resume, the sliding menu must stay in TOUCHMODE_NONE, read by reflection
        // since it has no getter here.
        controller.pause().resume();
        assertEquals(SlidingMenu.TOUCHMODE_NONE, (int) ReflectionHelpers.getField(SciencesonauteApplication.getSlidingMenu(), "touchMode")); // swipes turn pages

        ((ViewGroup) ((GridView) page().getView().findViewById(R.id.gridview)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(page() instanceof Sciencesonaute70);
        assertEquals("Un jeu pour découvrir la vie des animaux de l'océan.", text(R.id.textViewDescription).getText().toString());
        // The first game's detail shows its description and three images.
        assertEquals(3, ((ViewGroup) page().getView().findViewById(R.id.linearLayoutImages)).getChildCount());
        ImageButton icon = (ImageButton) ((ViewGroup) ((ViewGroup) page().getView()
                .findViewById(R.id.linearLayoutJeuxDetailDescriptionImage)).getChildAt(0)).getChildAt(0);
        icon.performClick();
        // With no activity check, the first click starts the store's market intent.
        assertEquals("market://details?id=net.priverix.animalslife", shadowOf(main).getNextStartedActivity().getDataString());
        // From here only activities that resolve can be started; a browser is declared for the web
        // store address only.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        String web = "http://play.google.com/store/apps/details?id=net.priverix.animalslife";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // The market intent now has nothing to handle it, so the click must fall back to the web
        // address, and the icon stays enabled.
        icon.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(icon.isEnabled());

        back();
        ((ViewGroup) ((GridView) page().getView().findViewById(R.id.gridview)).getChildAt(1)).getChildAt(0).performClick();
        idle();
        ImageButton installedIcon = (ImageButton) ((ViewGroup) ((ViewGroup) page().getView()
                .findViewById(R.id.linearLayoutJeuxDetailDescriptionImage)).getChildAt(0)).getChildAt(0);
        assertFalse(installedIcon.isEnabled());
    }

    @Test
    public void pagesTheSystemRebuildsKeepTheirExhibitionGamesAndBadges() {
        // Each recreate is done with a different kind of page showing (an exhibition, badge pages,
        // a badge, game pages, a game); the test passes if each rebuild completes and the next
        // step still finds its views.
        open(ALICE, R.id.btnMenuMesParcours);
        ((ViewGroup) page().getView().findViewById(R.id.visites_list)).getChildAt(0).performClick();
        idle();
        recreate(); // an exhibition and its games in pages
        main.findViewById(R.id.btnMenuBadges).performClick();
        idle();
        recreate(); // badges in pages
        main.findViewById(R.id.btnMenuBadges).performClick();
        idle();
        clickCell(0);
        recreate(); // a badge
        // The game list is filled again before opening games, as in the games test.
        GameParser parser = new GameParser();
        parser.parseJSON(SciencesonauteApplication.getHttpClient().getInteractifList());
        SciencesonauteApplication.setGameList(parser.getList());
        main.findViewById(R.id.btnMenuJeux).performClick();
        idle();
        recreate(); // the games in pages
        main.findViewById(R.id.btnMenuJeux).performClick();
        idle();
        ((ViewGroup) ((GridView) page().getView().findViewById(R.id.gridview)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertTrue(page() instanceof Sciencesonaute70);
        recreate(); // a game
    }

    @Test
    public void badgesWithTheirCountToADetailAndItsGameToDownload() throws Exception {
        open(ALICE, R.id.btnMenuBadges);
        // The badge count comes from the server: two badges for V-ALICE.
        assertEquals("2 badges obtenus", text(R.id.nb_badges).getText().toString());
        clickCell(0);
        assertTrue(page() instanceof Sciencesonaute90);
        assertEquals("Ostéologue", text(R.id.badge_title).getText().toString());
        // The subtitle joins the award date, the exhibition and the game into one sentence.
        assertEquals("Obtenu le 02/03/2014 dans l'exposition Le corps humain avec le jeu Squelette express",
                text(R.id.badge_subtitle).getText().toString());
        // The badge's game gets a download section with one image.
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.dl_interactif).getVisibility());
        assertEquals("Téléchargez le jeu Squelette express", text(R.id.interactif_title).getText().toString());
        assertEquals(1, ((LinearLayout) page().getView().findViewById(R.id.interactif_image)).getChildCount());

        back();
        // Taken once, before the silent calls, since the lambda needs an effectively final grid.
        GridView grid = (GridView) page().getView().findViewById(R.id.pager).findViewById(R.id.gridview);
        silentThenLeft(() -> grid.performItemClick(grid.getChildAt(0), 0, 0));
        silentThenLeft(() -> main.findViewById(R.id.btnMenuBadges).performClick());
        leftWhileSilent(() -> main.findViewById(R.id.btnMenuBadges).performClick(),
                () -> main.findViewById(R.id.btnMenuNews).performClick());
        main.findViewById(R.id.btnMenuBadges).performClick();
        idle();
        // Looked up again, since leaving and reopening the badges page built a new grid.
        GridView badges = (GridView) page().getView().findViewById(R.id.pager).findViewById(R.id.gridview);
        leftWhileSilent(() -> badges.performItemClick(badges.getChildAt(0), 0, 0),
                () -> main.findViewById(R.id.btnMenuHeaderBack).performClick());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void badgeDetailOnTabletTeasesItsGameInTheDeviceLanguage() {
        open(ALICE, R.id.btnMenuBadges);
        clickCell(0);
        // With no language qualifier the teaser comes out in English, while the badge texts come
        // from the server in French, so the teaser follows the device's locale.
        assertEquals("Rebuild the skeleton.", text(R.id.interactif_teaser).getText().toString());
    }
}
