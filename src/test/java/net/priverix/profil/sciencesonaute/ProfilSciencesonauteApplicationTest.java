/*
 * Checks that md5 gives a lowercase hex digest; the second expected value begins with 0, so a
 * digest that lost its leading zeros would fail.
 */
package net.priverix.profil.sciencesonaute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfilSciencesonauteApplicationTest {

    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", ProfilSciencesonauteApplication.md5("secret"));
        // Without that first zero the result would be 31 characters and would not match.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ProfilSciencesonauteApplication.md5("a"));
    }
}
