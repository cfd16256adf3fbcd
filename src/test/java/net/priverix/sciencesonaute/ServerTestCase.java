package net.priverix.sciencesonaute;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import net.priverix.stubserver.StubServer;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app against the replacement server of stubs/, reached through the JVM proxy settings
 * (crash reports through ACRA's formUri), and forgets the static state the app keeps between runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected ActivityController<NewMainActivity> controller;

    @Before
    public void startServer() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start(0)));
        // ACRA's own HTTP client takes no proxy: its setting points it at the same server.
        ACRA.getConfig().setFormUri("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/default/logReport");
        SciencesonauteApplication.setServerApi(null);
        SciencesonauteApplication.setStudioApi(null);
        SciencesonauteApplication.setStudioServer(null);
        SciencesonauteApplication.setPreferences(null);
        SciencesonauteApplication.setMyFragmentManager(null);
        net.priverix.wslibrary.wsLibraryApplication.reset();
        SciencesonauteApplication.setAlreadyConnected(false);
        SciencesonauteApplication.setHaveToRefreshAvatar(false);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Saves a visitor as a former session of the app left it. */
    protected void saveVisitor(String visitorJson) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("saved_visiteur", visitorJson).commit();
    }

    protected NewMainActivity startMain() {
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
