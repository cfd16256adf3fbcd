package net.priverix.profil.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import net.priverix.sciencesonaute.NewMainActivity;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.ServerTestCase;
import net.priverix.wslibrary.wsLibraryApplication;

import org.robolectric.RuntimeEnvironment;

/** Clicks and reads the account and profile screens of the running app, and asks the server what it holds. */
public abstract class AccountTestCase extends ServerTestCase {

    protected NewMainActivity main;

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The landing screen of a later run (the tutorial already seen), then one of its buttons. */
    protected void landingThen(int button) {
        prefs().edit().putBoolean("first_execution", false).commit();
        main = startMain();
        click(button);
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the login button's delay
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        View v = main.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    protected Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * A tap that may not hold the screen on a silent server: the connection popup once the 30 s
     * have passed, then the progress bar hidden once the request has failed; the popup closed.
     */
    protected void timesOut(int button) throws IOException {
        silentServer(() -> main.findViewById(button).performClick(),
                () -> assertEquals(string(R.string.alert_network_error), popup()));
        assertEquals(View.GONE, main.findViewById(R.id.relativeLayoutProgressBar).getVisibility());
        click(R.id.alertPopupBtn1);
    }

    /** The alert popup's message, null when the popup is closed. */
    protected String popup() {
        return main.findViewById(R.id.alertPopupLayout).getVisibility() == View.VISIBLE ? text(R.id.alertPopupMessage) : null;
    }

    protected String string(int id) {
        return main.getString(id);
    }

    /** The exhibition API's answer to a GET, from the server's state now. */
    protected static String api(String ws) throws IOException {
        new Config(RuntimeEnvironment.getApplication()); // the server's address and account, as the app writes them
        HttpURLConnection c = (HttpURLConnection) new URL(prefs().getString("api_url", "") + ws).openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                prefs().getString("ws_authentification", "").getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String field(String visitorJson, String name) {
        return wsLibraryApplication.getJsonArrayValue(name, visitorJson);
    }
}
