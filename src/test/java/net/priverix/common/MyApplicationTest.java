/*
 * Checks static helpers of MyApplication under Robolectric: reading a field from a JSON array,
 * validating integers and emails, rendering bytes as hex, and building the tutorial URL from
 * shared preferences. Each test calls the static methods directly. The tutorial test first
 * installs the default shared preferences so the helper reads the keys the test writes.
 */
package net.priverix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyApplicationTest {

    @Test
    public void jsonArrayValueReadsTheFirstObjectAndMapsNullToEmpty() {
        // Only the first object counts: "x" comes back even though a second object holds "y".
        assertEquals("x", MyApplication.getJsonArrayValue("nom", "[{\"nom\":\"x\"},{\"nom\":\"y\"}]"));
        // A JSON null, an empty array and a null string each give "", never null.
        assertEquals("", MyApplication.getJsonArrayValue("nom", "[{\"nom\":null}]"));
        assertEquals("", MyApplication.getJsonArrayValue("nom", "[]"));
        assertEquals("", MyApplication.getJsonArrayValue("nom", null));
    }

    @Test
    public void validatesIntegersAndEmails() {
        assertTrue(MyApplication.isInteger("-42"));
        // 2147483648 is Integer.MAX_VALUE + 1, so a number that overflows int is not accepted as
        // an integer.
        assertFalse(MyApplication.isInteger("2147483648"));
        assertFalse(MyApplication.isInteger(null));
        assertTrue(MyApplication.isValidEmail("visitor@example.org"));
        // An address with nothing after the @ fails, and null input gives false rather than an
        // exception.
        assertFalse(MyApplication.isValidEmail("visitor@"));
        assertFalse(MyApplication.isValidEmail(null));
    }

    @Test
    public void hexStringReversesTheByteOrder() {
        // Bytes {0x01, 0xAB} must give "AB01": the last byte is printed first, in uppercase, with
        // two digits per byte.
        assertEquals("AB01", MyApplication.ByteArrayToHexString(new byte[] {0x01, (byte) 0xAB}));
        assertEquals("", MyApplication.ByteArrayToHexString(new byte[0]));
    }

    @Test
    public void tutorialUrlFallsBackToFrench() {
        // setPreferences has to come before the edits, since getUrlDidacticiel reads both the base
        // URL and the saved language through MyApplication's preferences.
        MyApplication.setPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        MyApplication.getPreferences().edit().putString("url_didacticiel", "http://h/d/")
                .putString("savedLanguage", "en").commit();
        // "en" is in the supported list "fr,en", so the URL is the base, then "d" and the number,
        // then the language and index.html.
        assertEquals("http://h/d/d3/en/index.html", MyApplication.getUrlDidacticiel(3, "fr,en"));
        MyApplication.getPreferences().edit().putString("savedLanguage", "de").commit();
        // "de" is not in the list, so the expected URL falls back to "fr".
        assertEquals("http://h/d/d1/fr/index.html", MyApplication.getUrlDidacticiel(1, "fr,en"));
    }
}
