/*
 * Calls WebServices against StubServer, which each test starts on a fresh port and stops
 * afterwards; the JVM's HTTP and HTTPS proxy properties point at it. Most tests first log alice in
 * with getVisiteur, which fills the static visitor state in wsLibraryApplication that later calls
 * read. That state, the API URLs and the studio session are cleared before each test, so results
 * do not depend on test order. Answers are read back as JSON strings, mostly through
 * getJsonArrayValue on error codes.
 */
package net.priverix.wslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import net.priverix.common.MyApplication;
import net.priverix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WebServices against the replacement server, reached through the JVM proxy settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = wsLibraryApplication.class)
public class WebServicesTest {

    private static final String ALICE_MD5 = "5eb65d433a752f20d1da4eb86c784c8a"; // md5("secret"), seeded

    private final WebServices ws = new WebServices();

    @Before
    public void startServer() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 is passed to start, and the number it returns becomes the proxy port. The HTTPS
        // port is copied from the HTTP one, so both schemes reach the same listener.
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start(0)));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
        MyApplication.setPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        new net.priverix.profil.sciencesonaute.Config(RuntimeEnvironment.getApplication());
        // wsLibraryApplication's statics outlive a test: URLs, visitor and studio session.
        wsLibraryApplication.setServerApi(null);
        wsLibraryApplication.setStudioApi(null);
        wsLibraryApplication.setStudioServer(null);
        wsLibraryApplication.reset();
        wsLibraryApplication.setSessionId(null);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Pairs the arguments in turn as key then value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps its last value.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void loginRightAndWrong() {
        // A wrong password hash gives null. The right one returns the account JSON and stores the
        // visitor's guid and fields.
        assertNull(ws.getVisiteur("alice", "0cc175b9c0f1b6a831c399e269772661"));
        String alice = ws.getVisiteur("alice", ALICE_MD5);
        assertEquals("V-ALICE", wsLibraryApplication.getVisiteurGuid());
        assertEquals("alice@mail.example", wsLibraryApplication.getVisiteurValue("email"));
        // The returned account text must not include the password_son field.
        assertFalse(alice.contains("password_son"));
    }

    @Test
    public void creationThenTakenPseudoOrEmail() {
        HashMap<String, String> neo = map("pseudo_son", "neo", "email", "neo@mail.example", "password_son", "motdepasse");
        ws.createVisiteur(neo);
        String guid = wsLibraryApplication.getVisiteurGuid();
        assertEquals("neo", wsLibraryApplication.getVisiteurValue("pseudo_son"));
        // the server keeps the md5 of the password
        assertEquals(guid, wsLibraryApplication.getJsonArrayValue("guid", ws.getVisiteur("neo", "b6edd10559b20cb0a3ddaeb15e5267cc")));
        neo.put("email", "other@mail.example");
        // The same pseudo with another email gives E_VISITEUR_00. A new pseudo with alice's email
        // gives E_VISITEUR_01, so the two codes separate a taken pseudo from a taken email.
        assertEquals("E_VISITEUR_00", wsLibraryApplication.getJsonArrayValue("code", ws.createVisiteur(neo)));
        neo.putAll(map("pseudo_son", "trinity", "email", "alice@mail.example"));
        assertEquals("E_VISITEUR_01", wsLibraryApplication.getJsonArrayValue("code", ws.createVisiteur(neo)));
        // Neither refused creation replaced the visitor stored by the first one.
        assertEquals(guid, wsLibraryApplication.getVisiteurGuid());
    }

    @Test
    public void updateThenRead() {
        ws.getVisiteur("alice", ALICE_MD5);
        ws.updateVisiteur(map("nom", "Martin"));
        assertEquals("Martin", wsLibraryApplication.getJsonArrayValue("nom", ws.getVisiteurWithId("V-ALICE")));
        // This email change is answered with E_VISITEUR_01, the code that creation gives for a
        // taken email.
        assertEquals("E_VISITEUR_01", wsLibraryApplication.getJsonArrayValue("code", ws.updateVisiteur(map("email", "bruno@mail.example"))));
    }

    @Test
    public void rateChangesTheTrendAndCommentsTakeTheStudioNickname() throws Exception {
        HashMap<String, String> fear = map("flag_name", "feel_fear", "content_id", "1", "action", "flag");
        assertEquals("", ws.postRateToStudio(fear)); // no studio session yet
        ws.getVisiteur("alice", ALICE_MD5);
        // Sending the visitor to the studio opens the studio session, whose uid the rate and
        // comment calls need.
        ws.sentUserToStudio(wsLibraryApplication.getVisiteurGuid());
        JSONObject before = ws.getNewsList().getJSONObject(0);
        // Before the flag, the first news reads 50.0 with feel_joy over 2 votes. After alice's
        // feel_fear flag, voted counts 3 and the trend and icon follow fear at 66.7.
        assertEquals("50.0 feel_joy 2", before.getString("trend") + " " + before.getString("trend_ico") + " " + before.getInt("voted"));
        fear.put("uid", wsLibraryApplication.getUserStudioUid());
        assertTrue(ws.postRateToStudio(fear).contains("true"));
        JSONObject after = ws.getNewsDetail("1");
        assertEquals("66.7 feel_fear 3", after.getString("trend") + " " + after.getString("trend_ico") + " " + after.getInt("voted"));

        assertTrue(ws.postCommentToStudio(map("nid", "1", "subject", "comment news 1", "comment_body", "Bravo")).contains("cid"));
        JSONArray comments = ws.getNewsComments("1");
        // The new comment is expected second in the list. Its nickname is the studio user's,
        // alice, and is not sent in the request.
        assertEquals("alice Bravo", comments.getJSONObject(1).getString("nickname") + " " + comments.getJSONObject(1).getString("comment_teaser"));
    }

    @Test
    public void xpIsSummedPerTypology() throws Exception {
        ws.getVisiteur("alice", ALICE_MD5);
        ws.createXP(map("typologie_id", "9699EAD098F2D2EDFE8A5F0C41F5992B", "score", "500", "visiteur_id", "V-ALICE"));
        // getXp(null) returns a JSON array with one total per typology, here 2 of them. The posted
        // 500 ends in a total of 2500 for its typology, so it was added to the score already held.
        JSONArray totals = new JSONArray(ws.getXp(null));
        assertEquals(2, totals.length());
        assertEquals("9699EAD098F2D2EDFE8A5F0C41F5992B 2500", totals.getJSONObject(0).getString("typologie_id") + " " + totals.getJSONObject(0).getString("score"));
    }

    @Test
    public void messageToAnUnknownMailIsRefused() {
        // An unknown address gives E_SMS_00 and a known one gives OK.
        assertEquals("E_SMS_00", wsLibraryApplication.getJsonArrayValue("code", ws.sentPseudoByEmail("nobody@mail.example")));
        assertEquals("OK", wsLibraryApplication.getJsonArrayValue("code", ws.sentPseudoByEmail("alice@mail.example")));
    }

    @Test
    public void shortUrlResolvesAndFallsBackToTheLink() throws Exception {
        String link = "http://www.studio-portal.example/node/1?a=b";
        String shortUrl = ws.getShortUrl(link);
        assertTrue(shortUrl.startsWith("http://tiny.cc/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(shortUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        // The short link answers with a 301 whose Location is the original link, read with
        // redirects off.
        assertEquals(301, connection.getResponseCode());
        assertEquals(link, connection.getHeaderField("Location"));
        // With the server stopped, the shortening request gets no answer, and getShortUrl returns
        // the long link unchanged.
        StubServer.stop();
        assertEquals(link, ws.getShortUrl(link));
    }
}
