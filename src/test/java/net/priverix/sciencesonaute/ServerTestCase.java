package net.priverix.sciencesonaute;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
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

    private ExecutorService tasks;

    @Before
    public void startServer() throws Exception {
        tasks = Executors.newSingleThreadExecutor();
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
        System.setProperty("https.proxyHost", "127.0.0.1");
        restartServer();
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

    /** A fresh server on a new port, which the app then reaches. */
    protected static void restartServer() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start(0)));
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
    }

    @After
    public void stopServer() {
        StubServer.stop();
        tasks.shutdown();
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

    /**
     * Runs the action against a server that accepts and never answers: it must return at once, as
     * no screen waits on the network; then the 30 s time-out passes on the main looper, check runs,
     * and the server goes, which ends the tasks that waited on it.
     */
    protected static void silentServer(Runnable action, Runnable check) throws IOException {
        silentServer(action, check, false);
    }

    /** As above; if answerLate, the requests that waited then reach the replacement server and get its reply. */
    protected static void silentServer(Runnable action, Runnable check, boolean answerLate) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.currentTimeMillis();
            action.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the login button's delay
            assertTrue("the screen waited on the network", System.currentTimeMillis() - start < 5000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            check.run();
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
            silent.setSoTimeout(500);
            while (answerLate) {
                Socket client;
                try {
                    client = silent.accept();
                } catch (SocketTimeoutException none) {
                    break;
                }
                Socket server = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
                pipe(client, server);
                pipe(server, client);
            }
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
        idle();
    }

    /** The user opens a page on a silent server and leaves it at once: neither its time-out nor its late reply may reach it. */
    protected static void leftWhileSilent(Runnable open, Runnable leave) throws IOException {
        silentServer(() -> {
            open.run();
            shadowOf(Looper.getMainLooper()).idle();
            leave.run();
        }, () -> { }, true);
    }

    private static void pipe(Socket from, Socket to) {
        Thread copy = new Thread(() -> {
            try (Socket in = from; Socket out = to) {
                in.getInputStream().transferTo(out.getOutputStream());
            } catch (IOException closed) {
            }
        });
        copy.setDaemon(true);
        copy.start();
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
