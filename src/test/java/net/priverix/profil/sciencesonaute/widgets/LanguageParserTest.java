/*
 * Checks LanguageParser on an XML list of Langue elements with attributes. An entry with only
 * Libelle still counts in the list but can't be found by either lookup; an entry with Guid and
 * ShortLibelle is found by both.
 */
package net.priverix.profil.sciencesonaute.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageParserTest {

    @Test
    public void aLanguageWithoutShortLabelOrGuidIsSkippedByTheLookups() {
        LanguageParser parser = new LanguageParser();
        // The first Langue has neither Guid nor ShortLibelle; the lookups must pass over it
        // without failing.
        parser.parse(new ByteArrayInputStream(("<Langues><Langue Libelle=\"Inconnue\"/>"
                + "<Langue Guid=\"L-EN\" Libelle=\"English\" ShortLibelle=\"en\"/></Langues>").getBytes(StandardCharsets.UTF_8)));
        // Both entries are kept, even the incomplete one.
        assertEquals(2, parser.getList().size());
        assertEquals("English", parser.getLanguageByShortLibelle("en").getLibelle());
        assertEquals("English", parser.getLanguageByGuid("L-EN").getLibelle());
        // No entry has the short label fr, so the lookup gives null.
        assertNull(parser.getLanguageByShortLibelle("fr"));
    }
}
