/*
 * Feeds JSON text to GameParser as a UTF-8 stream and checks the resulting Game list. It covers
 * the field mapping, the exhibition label given as an array or as a single object, and an empty
 * list for a null stream. It also checks that the description is picked by the default Locale.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameParserTest {

    private static List<Game> parse(String json) {
        GameParser parser = new GameParser();
        // A null string is passed on as a null stream, not an empty one; this is the no-answer
        // case that must yield an empty list.
        parser.parseJSON(json == null ? null : new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        return parser.getList();
    }

    @Test
    public void parsesTheGamesOfTheServerAndNoAnswerGivesNone() {
        List<Game> games = parse("[{\"libelle\":\"Jeu\",\"guid\":\"g1\",\"url_scheme\":\"net-exemple-jeu\","
                + "\"Exposition\":[{\"libelle\":\"A\"},{\"libelle\":\"B\"}]},"
                + "{\"guid\":\"g2\",\"Exposition\":{\"libelle\":\"C\"}}]");
        assertEquals(2, games.size());
        assertEquals("Jeu", games.get(0).getLibelle());
        // Hyphens in url_scheme come back as dots: "net-exemple-jeu" gives "net.exemple.jeu".
        assertEquals("net.exemple.jeu", games.get(0).getUrlScheme());
        // When "Exposition" is an array, its libelles are joined with ", ". The second game's
        // single object gives its one libelle.
        assertEquals("A, B", games.get(0).getExpositionLibelle());
        assertEquals("C", games.get(1).getExpositionLibelle());
        assertTrue(parse(null).isEmpty());
    }

    @Test
    public void theDescriptionFollowsTheDeviceLanguage() {
        // The description holds "@@FR" and "@@EN" sections. French picks its section, trimmed,
        // while German has no section and gets the English text.
        Game game = parse("[{\"description\":\" @@FR Bonjour @@EN Hello \"}]").get(0);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRENCH);
            assertEquals("Bonjour", game.getDescription());
            Locale.setDefault(Locale.GERMAN);
            assertEquals("Hello", game.getDescription());
        } finally {
            // Restoring the saved Locale keeps later tests in the same JVM from running in German.
            Locale.setDefault(locale);
        }
    }
}
