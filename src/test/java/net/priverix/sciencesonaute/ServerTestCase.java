package net.priverix.sciencesonaute;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.priverix.stubserver.StubServer;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app against the replacement server of stubs/, reached through the JVM proxy settings
 * (crash reports through ACRA's formUri), and forgets the static state the app keeps between runs.
 * The app's AsyncTasks run one at a time on a counted thread, so that idle() can wait for them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    private static final AtomicInteger running = new AtomicInteger();

    protected ActivityController<NewMainActivity> controller;

    @Before
    public void startServer() throws Exception {
        final ExecutorService tasks = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            tasks.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start(0)));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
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

    /** Runs the main looper until the app's background tasks have ended (20 s at most). */
    protected static void idle() {
        long end = System.currentTimeMillis() + 20000;
        boolean busy;
        do {
            busy = running.get() > 0;
            if (busy) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while ((busy || running.get() > 0) && System.currentTimeMillis() < end);
    }
}
