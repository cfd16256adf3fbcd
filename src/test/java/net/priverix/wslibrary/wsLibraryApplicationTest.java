/*
 * Checks that the static JSON readers of wsLibraryApplication return a key's string value, or an
 * empty string in each failing case tried.
 */
package net.priverix.wslibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class wsLibraryApplicationTest {

    @Test
    public void jsonReadersGiveEmptyForNullMissingAndUnreadable() {
        // getJsonArrayValue reads only the first element, so it gives "x" and not "y". A JSON
        // null, or an object in place of an array, gives "".
        assertEquals("x", wsLibraryApplication.getJsonArrayValue("nom", "[{\"nom\":\"x\"},{\"nom\":\"y\"}]"));
        assertEquals("", wsLibraryApplication.getJsonArrayValue("nom", "[{\"nom\":null}]"));
        assertEquals("", wsLibraryApplication.getJsonArrayValue("nom", "{\"nom\":\"x\"}"));
        assertEquals("x", wsLibraryApplication.getJsonValue("nom", "{\"nom\":\"x\"}"));
        // getJsonValue gives "" for a JSON null, a missing key and a null input alike.
        assertEquals("", wsLibraryApplication.getJsonValue("nom", "{\"nom\":null}"));
        assertEquals("", wsLibraryApplication.getJsonValue("prenom", "{\"nom\":\"x\"}"));
        assertEquals("", wsLibraryApplication.getJsonValue("nom", null));
    }
}
