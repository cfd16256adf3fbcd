package net.priverix.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ServerTestCase {

    @Test
    public void splashFetchesTheGamesThenOpensTheMainScreen() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        assertEquals("3", SciencesonauteApplication.getDidacticielJsonValue("nb_page"));
        assertEquals(6, SciencesonauteApplication.getGameList().size());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunShowsTheTutorialThenTheLandingScreen() {
        NewMainActivity main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Sciencesonaute00);
        controller.destroy();
        main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Sciencesonaute10);
    }

    @Test
    public void savedVisitorOpensTheNewsWithTheMenu() {
        saveVisitor("[{\"guid\":\"V-ALICE\",\"pseudo_son\":\"alice\"}]");
        NewMainActivity main = startMain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Sciencesonaute50);
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerTitleConnected).getVisibility());
        assertTrue(main.findViewById(R.id.menu_frame).isShown());
    }
}
