/*
 * Checks JobParser on a JSON array of jobs and on a missing stream. Jobs are looked up by guid
 * after parsing; a job without libelle is still kept, and a missing input leaves an empty list
 * instead of failing.
 */
package net.priverix.profil.sciencesonaute.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobParserTest {

    @Test
    public void parsesTheJobsAndFindsOneByGuid() {
        JobParser parser = new JobParser();
        // The second job has a guid and no libelle, so both are counted.
        parser.parseJSON(new ByteArrayInputStream("[{\"libelle\":\"Ingénieur\",\"guid\":\"g1\"},{\"guid\":\"g2\"}]"
                .getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, parser.getList().size());
        assertEquals("Ingénieur", parser.getJobByGuid("g1").getLibelle());
        // A missing libelle comes back as an empty string, not null.
        assertEquals("", parser.getJobByGuid("g2").getLibelle());
        // An unknown guid gives null rather than an exception.
        assertNull(parser.getJobByGuid("g3"));
    }

    @Test
    public void noAnswerGivesAnEmptyList() {
        JobParser parser = new JobParser();
        // A null stream stands for no answer; the list must still exist, just empty.
        parser.parseJSON(null);
        assertTrue(parser.getList().isEmpty());
    }
}
