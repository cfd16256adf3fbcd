/*
 * Follows the app's start-up paths and its shared screens against the stub server: splash,
 * first-run tutorial, landing, side menu, news list, error reporting, back navigation and device
 * debug. Tests start NewMainActivity either directly through startMain or through Splashscreen
 * with startFromSplash. They then read the fragment in content_frame through screen to tell which
 * page is showing. The static text, click and newsRow helpers are also used by NewsTest, and click
 * always waits through idle so the next screen has settled. Stopping, restarting or silencing the
 * server covers the failure and time-out paths.
 */
package net.priverix.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import net.priverix.profil.sciencesonaute.librairy.connectedVisite.ConnectedVisite00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;
import net.priverix.sciencesonaute.librairy.widgets.News;
import net.priverix.sciencesonaute.librairy.widgets.NewsAdapter;
import net.priverix.stubserver.StubServer;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * As a ServerTestCase, each test starts with a fresh stub server and cleared static app state.
 */
public class StartTest extends ServerTestCase {

    /**
     * The visitor JSON given to saveVisitor; with it the app opens on the news list with the side
     * menu.
     */
    static final String ALICE = "[{\"guid\":\"V-ALICE\",\"pseudo_son\":\"alice\"}]";

    /** The user's start: the launcher activity, then the main screen it opens. */
    protected NewMainActivity startFromSplash() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        // The splash starts the main screen only after its 2 s on the main looper; Robolectric
        // records that start without running it, so the recorded intent is replayed into a real
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        idle();
        return controller.get();
    }

    /**
     * The fragment now in content_frame, or null when none was loaded.
     */
    static Fragment screen(NewMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * The Activity forms look ids up from the window's decor view, so views shown over the current
     * fragment are found too.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The news list's row at the position, scrolled to. */
    static View newsRow(NewMainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listNews);
        // setSelection scrolls the row into view; getChildAt counts only visible children, so the
        // first visible position is subtracted: position 3 with first visible 2 gives child 1.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    // J1 start

    @Test
    public void splashFetchesTheGamesThenOpensTheMainScreen() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        // The splash's fetch has already filled the tutorial page count and the game list, before
        // its timer runs.
        assertEquals("3", SciencesonauteApplication.getDidacticielJsonValue("nb_page"));
        assertEquals(6, SciencesonauteApplication.getGameList().size());
        // Not finishing yet: the main screen opens only once the 2 s have passed.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithAFailingServerShowsTheAlertWhoseButtonClosesTheApp() {
        // With the server stopped, the request fails at once, so the alert shows without any time
        // passing.
        StubServer.stop();
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        assertTrue(splash.findViewById(R.id.alertPopupLayout).isShown());
        assertEquals(splash.getString(R.string.popup_interactif_failed), text(splash, R.id.alertPopupMessage));
        click(splash, R.id.alertPopupBtn1);
        assertTrue(splash.isFinishing());
        // Nothing is started after the alert, so its button ends the app.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOnASilentServerShowsTheAlertAfter30sAndOpensNothingLater() throws Exception {
        // A one-element array lets the lambda hand the created activity to the check and to the
        // later asserts.
        Splashscreen[] splash = new Splashscreen[1];
        silentServer(() -> splash[0] = Robolectric.buildActivity(Splashscreen.class).setup().get(),
                () -> assertEquals(splash[0].getString(R.string.popup_interactif_failed), text(splash[0], R.id.alertPopupMessage)));
        // Two more seconds after the time-out alert, and the splash timer still opens no main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
    }

    // J2 first screen

    @Test
    public void firstRunShowsTheTutorialThenTheLandingScreen() {
        NewMainActivity main = startMain();
        assertTrue(screen(main) instanceof Sciencesonaute00);
        controller.destroy();
        // The second start lands on Sciencesonaute10, so the first start already recorded that the
        // tutorial had been seen.
        main = startMain();
        assertTrue(screen(main) instanceof Sciencesonaute10);
    }

    @Test
    public void savedVisitorOpensTheNewsWithTheMenu() {
        saveVisitor(ALICE);
        NewMainActivity main = startMain();
        assertTrue(screen(main) instanceof Sciencesonaute50);
        // The connected header shows only with a visitor.
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerTitleConnected).getVisibility());
        assertTrue(main.findViewById(R.id.menu_frame).isShown());
    }

    @Test
    public void offlineMainShowsTheConnectionAlertWhoseButtonFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection: no fragment is loaded and only
        // the alert shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewMainActivity main = startMain();
        assertNull(screen(main));
        assertTrue(main.findViewById(R.id.alertPopupLayout).isShown());
        assertEquals(main.getString(R.string.popup_connection_failed), text(main, R.id.alertPopupMessage));
        click(main, R.id.alertPopupBtn1);
        assertTrue(main.isFinishing());
    }

    // J3 tutorial

    @Test
    public void tutorialShowsTheServersPagesWithDotsThenLoginOrSignUp() {
        NewMainActivity main = startFromSplash();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioPager);
        // Both counts follow the server's tutorial page count that the splash fetched.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        WebView page = (WebView) pager.findViewById(R.id.webViewDidacticiel);
        assertEquals("http://web.exhibit-center.example/didactitiel/d0/fr/index.html", shadowOf(page).getLastLoadedUrl());
        pager.setCurrentItem(2);
        idle();
        // Dot ids match page indexes, so page 2 checks the radio button with id 2.
        assertEquals(2, dots.getCheckedRadioButtonId());
        // Showing the tutorial has already stored first_execution as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("first_execution", true));

        click(main, R.id.buttonConnection);
        assertTrue(screen(main) instanceof Authentification00);
        assertEquals(main.getString(R.string.connexion_page_title), text(main, R.id.pageTitle));

        controller.destroy();
        // Removing the flag makes the next start show the tutorial again, so that its sign-up
        // button can be reached.
        PreferenceManager.getDefaultSharedPreferences(main).edit().remove("first_execution").commit();
        main = startMain();
        click(main, R.id.buttonInscription);
        assertTrue(screen(main) instanceof AccountCreation00);
        assertEquals(main.getString(R.string.inscription), text(main, R.id.pageTitle));
    }

    // J4 landing (nothing in the app opens Sciencesonaute20 or ConnectedVisite00: loaded as the app loads a screen)

    @Test
    public void landingButtonsOpenLoginAndSignUp() {
        // first_execution set to false skips the tutorial, so the landing screen shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_execution", false).commit();
        NewMainActivity main = startMain();
        assertTrue(screen(main) instanceof Sciencesonaute10);
        click(main, R.id.btnLogin);
        assertTrue(screen(main) instanceof Authentification00);
        click(main, R.id.btnMenuHeaderBack);
        click(main, R.id.btnRegister);
        assertTrue(screen(main) instanceof AccountCreation00);
        // Each other landing fragment is loaded as the app loads a screen, and its two buttons are
        // checked the same way.
        for (Fragment landing : new Fragment[] {new Sciencesonaute20(), new ConnectedVisite00()}) {
            SciencesonauteApplication.loadFragment(landing, false);
            idle();
            click(main, R.id.btnLogin);
            assertTrue(screen(main) instanceof Authentification00);
            click(main, R.id.btnMenuHeaderBack);
            click(main, R.id.btnRegister);
            assertTrue(screen(main) instanceof AccountCreation00);
        }
    }

    // J16 side menu

    @Test
    public void menuShowsTheVisitorAndItsXpTogglesAndOpensAPage() throws Exception {
        saveVisitor(ALICE);
        NewMainActivity main = startMain();
        View menu = main.findViewById(R.id.menu_frame);
        assertEquals("alice", text(menu, R.id.pseudo_son));
        TextView points = (TextView) menu.findViewById(R.id.menu_avatar_points);
        assertEquals(" 4500 pts", points.getText().toString());
        // The menu's points text is checked with its colour as well as its value.
        assertEquals(Color.rgb(223, 49, 70), points.getCurrentTextColor());

        // btnMenuHeader toggles the side menu: the first tap hides it and the second shows it
        // again.
        click(main, R.id.btnMenuHeader);
        assertFalse(menu.isShown());
        click(main, R.id.btnMenuHeader);
        assertTrue(menu.isShown());

        click(menu, R.id.btnMenuJeux);
        assertTrue(screen(main) instanceof Sciencesonaute60);
        assertEquals(main.getString(R.string.jeux), text(main, R.id.pageTitleConnected));
        // Opening a page from the menu also closes the menu.
        assertFalse(menu.isShown());

        // the points are not waited for: on a silent server, the toast after 30 s
        silentServer(() -> SciencesonauteApplication.setCsMenuText("alice"),
                () -> assertEquals(main.getString(R.string.alert_network_error), ShadowToast.getTextOfLatestToast()));
    }

    // J17 news list

    @Test
    public void newsListComesFromTheServerAndATapOpensTheDetail() {
        saveVisitor(ALICE);
        NewMainActivity main = startMain();
        View row = newsRow(main, 0);
        // The stub server holds two news items.
        assertEquals(2, ((ListView) main.findViewById(R.id.listNews)).getAdapter().getCount());
        assertEquals("Le sommeil des dauphins", text(row, R.id.title0));
        assertTrue(text(row, R.id.body0).startsWith("Un dauphin ne dort que d'un oeil."));
        assertEquals("50%", text(row, R.id.rate0));
        // A tap on the row opens the detail of that same news.
        click(row, R.id.newsButtonLayout1);
        assertTrue(screen(main) instanceof Sciencesonaute55);
        assertEquals("Le sommeil des dauphins", text(main, R.id.title));
    }

    @Test
    public void newsNotFetchedAreFetchedOnTheNextVisitAndASilentServerDoesNotHoldThePage() throws Exception {
        saveVisitor(ALICE);
        StubServer.stop();
        NewMainActivity main = startMain();
        // The first start found no server, so the list has no adapter at all rather than an empty
        // one.
        assertNull(((ListView) main.findViewById(R.id.listNews)).getAdapter());
        restartServer();
        // Pausing and resuming fetches the news that the first visit missed, now from the
        // restarted server on its new port.
        controller.pause().resume();
        idle();
        assertEquals(2, ((ListView) main.findViewById(R.id.listNews)).getAdapter().getCount());

        ((Sciencesonaute50) screen(main)).refreshNews = true;
        // With refreshNews set, the resume refetches; on the silent server it returns at once and
        // the network-error toast comes after 30 s.
        silentServer(() -> controller.pause().resume(),
                () -> assertEquals(main.getString(R.string.alert_network_error), ShadowToast.getTextOfLatestToast()));
        // Opens the news page and moves to another page at once; the late news reply must not
        // touch the page that was left.
        leftWhileSilent(() -> main.findViewById(R.id.btnMenuNews).performClick(),
                () -> main.findViewById(R.id.btnMenuMesParcours).performClick());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void newsListOnTabletShowsTheFirstNewsAloneThenTwoARow() {
        saveVisitor(ALICE);
        NewMainActivity main = startMain();
        assertEquals(2, ((ListView) main.findViewById(R.id.listNews)).getAdapter().getCount());
        assertEquals("Le sommeil des dauphins", text(newsRow(main, 0), R.id.title0));
        View row = newsRow(main, 1);
        assertEquals("Un os qui se répare", text(row, R.id.title0));
        // The tablet list puts the first news alone in row 0; row 1 holds the second news, and its
        // second slot is invisible because there is no third news.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.newsButtonLayout2).getVisibility());
        assertEquals(0, new NewsAdapter((Sciencesonaute50) screen(main), new ArrayList<News>()).getCount()); // no news, no row
        click(row, R.id.newsButtonLayout1);
        assertTrue(screen(main) instanceof Sciencesonaute55);
        assertEquals("Un os qui se répare", text(main, R.id.title));
    }

    // J28 error reporting

    @Test
    public void debugErrorMailsTheReportThatTheServerHolds() throws Exception {
        startMain();
        // email_error_enabled, stored as the string "true", turns on the mailing of debugError
        // reports.
        SciencesonauteApplication.getPreferences().edit().putString("email_error_enabled", "true").commit();
        SciencesonauteApplication.debugError("Erreur de test", new Exception("test"));
        // The stub server lists sent messages under sentMessage; the single message starts with
        // the error text followed by a Navinum ID line.
        InputStream in = SciencesonauteApplication.getHttpClient().getWsForListView("sentMessage", null);
        JSONArray messages = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(1, messages.length());
        assertTrue(messages.getJSONObject(0).getString("content").startsWith("Erreur de test\nNavinum ID"));
    }

    @Test
    public void crashToastIsTheCrashToastTextAndTheReportReachesTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        // ACRA is set to report by toast, showing crash_toast_text.
        assertEquals(app.getString(R.string.crash_toast_text), app.getString(ACRA.getConfig().resToastText()));

        // formUri, which ServerTestCase pointed at the stub server, also answers a GET with the
        // reports it holds.
        URL reports = new URL(ACRA.getConfig().formUri());
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("rapport de test"));
        JSONArray held = new JSONArray();
        // The report is sent off the test thread, so the reports are polled every 100 ms, at most
        // 100 times (about 10 s), until one arrives.
        for (int i = 0; i < 100 && held.length() == 0; i++) {
            Thread.sleep(100);
            held = new JSONArray(new String(reports.openStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(1, held.length());
        assertTrue(held.getJSONObject(0).getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: rapport de test"));
    }

    // J30 back

    @Test
    public void backClosesTheOpenPopupFirstAndTheHeaderButtonPopsOneScreen() {
        saveVisitor(ALICE);
        NewMainActivity main = startMain();
        click(newsRow(main, 0), R.id.newsButtonLayout1);
        click(main, R.id.rateBtn);
        View popup = main.findViewById(R.id.popup_rate);
        assertTrue(popup.isShown());
        // Back with a popup open closes only the popup, and the detail stays.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(popup.isShown());
        assertTrue(screen(main) instanceof Sciencesonaute55);
        // The header back button then pops one screen, back to the news list.
        click(main, R.id.btnMenuHeaderBack);
        assertTrue(screen(main) instanceof Sciencesonaute50);
    }

    // J31 device debug

    @Test
    public void debugDeviceToastsThePhone() {
        startMain();
        // debugDevice shows the device details as a toast; the asserts pick out parts of its text.
        SciencesonauteApplication.debugDevice();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Debug-infos:"));
        assertTrue(toast, toast.contains("TLEPHONE") && toast.contains("Normal sized screen") && toast.contains("Density is"));
    }
}
