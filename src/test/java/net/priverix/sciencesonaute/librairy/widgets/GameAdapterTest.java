/*
 * Builds one games-grid cell from a Game with GameAdapter.getImageGame and checks it in two
 * stages. At first the ImageButton shows the placeholder resource and the TextView shows the
 * game's libelle. After the logo has loaded, the button holds a bitmap and a click reaches the
 * listener.
 */
package net.priverix.sciencesonaute.librairy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priverix.common.ImageServer;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.ServerTestCase;

import org.junit.Test;

/** The games grid's cell; the grid's click to the game's detail is run by the games screen's job test. */
public class GameAdapterTest extends ServerTestCase {

    @Test
    public void theCellShowsTheDefaultThenTheServersLogoAndItsButtonCallsTheListener() throws Exception {
        Game game = new Game();
        game.setLibelle("Le squelette");
        game.logo = "http://web.exhibit-center.example/interactif/cellule.png";
        final List<View> clicked = new ArrayList<View>();
        // The listener appends each clicked view to the list, so the list's size counts the clicks
        // and its entries show which view was passed. The third argument is the drawable shown
        // until the logo arrives.
        LinearLayout cell = GameAdapter.getImageGame(game, clicked::add, R.drawable.cyou);
        final ImageButton button = (ImageButton) cell.getChildAt(0);
        assertEquals(R.drawable.cyou, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Le squelette", ((TextView) cell.getChildAt(1)).getText().toString());

        // The wait uses the same condition that is asserted next, so the assertion fails only if
        // idleUntil returns before the bitmap has replaced the placeholder.
        ImageServer.idleUntil(() -> button.getDrawable() instanceof BitmapDrawable);
        assertTrue(button.getDrawable() instanceof BitmapDrawable);
        button.performClick();
        assertEquals(1, clicked.size());
        assertSame(button, clicked.get(0));
    }
}
