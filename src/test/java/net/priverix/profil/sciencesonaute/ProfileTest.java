/*
 * Walks a signed-in visitor through the profile steps under Robolectric: identity
 * (ModifyProfile00), birthday and gender (ModifyProfile20), language, job and phone
 * (ModifyProfile10), the photo choice (ModifyProfile15), the camera (ModifyProfile30) and the end
 * screen. Each test first calls signedIn or open, which set the inherited field main that every
 * view lookup reads, so they must run before any click or type. Screens are loaded straight
 * through SciencesonauteApplication.loadFragment and then idled. Results are checked twice: on
 * screen, and again through alice(), which reads back what the stub server now stores for V-ALICE.
 */
package net.priverix.profil.sciencesonaute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import net.priverix.profil.sciencesonaute.librairy.modifyProfile.CompleteProfile100;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile00;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile10;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile15;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile20;
import net.priverix.profil.sciencesonaute.librairy.modifyProfile.ModifyProfile30;
import net.priverix.profil.sciencesonaute.services.PreviewPhoto;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.SciencesonauteApplication;
import net.priverix.sciencesonaute.Sciencesonaute10;
import net.priverix.sciencesonaute.Sciencesonaute50;
import net.priverix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The profile steps, the end screen and logout (J10 to J15), for alice signed in. */
public class ProfileTest extends AccountTestCase {

    /** Robolectric's camera, handing the JPEG callback a frame (its own hands over no bytes). */
    @Implements(Camera.class)
    public static class FramingCamera extends ShadowCamera {
        /**
         * Seven fixed bytes; the photo test later reads the uploaded avatar back and expects
         * exactly these, byte for byte.
         */
        static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        /**
         * Robolectric injects the real Camera this shadow stands behind, which is passed on as the
         * callback's camera argument.
         */
        @RealObject Camera camera;

        /**
         * Calls the JPEG callback at once, inside takePicture, so the frame is delivered before
         * the click that took the picture returns; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(JPEG, camera);
        }
    }

    /** alice signed in, as the server holds her, on the news page with the menu open. */
    private void signedIn() throws Exception {
        // The saved record is the server's own answer for guid V-ALICE, so the values read later
        // through alice() start from the same data the screens show.
        saveVisitor(api("visiteur?guid=V-ALICE"));
        main = startMain();
    }

    /**
     * Signs in first because loadFragment needs the running activity; idle then lets the fragment
     * transaction run and its views exist before any lookup.
     */
    private void open(Fragment screen) throws Exception {
        signedIn();
        SciencesonauteApplication.loadFragment(screen, true);
        idle();
    }

    /**
     * Reads from the server, not the screen, so asserts prove what was actually sent.
     */
    private String alice(String name) throws Exception {
        return field(api("visiteur?guid=V-ALICE"), name);
    }

    @Test
    public void identityPrefilledCheckedAndSavedThenTheBirthdayStep() throws Exception {
        signedIn();
        // The menu's profile button opens the identity step prefilled from the saved visitor.
        click(R.id.btnMenuMonProfil);
        assertTrue(screen() instanceof ModifyProfile00);
        assertEquals("Durand", text(R.id.editTextScreenModifyAccountStep1Name));
        CheckBox newsletter = (CheckBox) main.findViewById(R.id.checkBoxHasNewLetter);
        assertTrue(newsletter.isChecked());
        assertEquals(Color.BLACK, newsletter.getCurrentTextColor());

        // An empty e-mail is refused on the screen, with its error text, before anything is sent.
        type(R.id.editTextScreenModifyAccountStep1Email, "");
        click(R.id.btnViewScreenModifyAccountStep1Ok);
        assertEquals(string(R.string.screen_account_creation_step1_email_error), text(R.id.textViewEmailError));
        // An e-mail held by another visitor is refused by the server, which the screen reports in
        // a popup.
        type(R.id.editTextScreenModifyAccountStep1Email, "bruno@mail.example");
        click(R.id.btnViewScreenModifyAccountStep1Ok);
        assertEquals(string(R.string.popup_create_visiteur_already_exist_email_update), popup());
        assertTrue(popup().contains("e-mail"));
        click(R.id.alertPopupBtn1);
        // Restoring the visitor's own e-mail isolates the pseudo conflict that follows.
        type(R.id.editTextScreenModifyAccountStep1Email, "alice@mail.example");
        type(R.id.editTextScreenModifyAccountStep1Pseudo, "bruno");
        click(R.id.btnViewScreenModifyAccountStep1Ok);
        // One string covers both conflicts, so it must name the e-mail and the pseudo.
        assertTrue(popup().contains("pseudo")); // the same popup, worded for both
        click(R.id.alertPopupBtn1);
        type(R.id.editTextScreenModifyAccountStep1Pseudo, "alice");

        type(R.id.editTextScreenModifyAccountStep1Firstname, "Alicia");
        // The button is exercised through timesOut first; the next click must still reach the
        // birthday step.
        timesOut(R.id.btnViewScreenModifyAccountStep1Ok);
        click(R.id.btnViewScreenModifyAccountStep1Ok);
        assertTrue(screen() instanceof ModifyProfile20);
        assertEquals("Alicia", alice("prenom"));
        // The newsletter box was prefilled checked and left alone, so the server keeps 1.
        assertEquals("1", alice("has_newsletter"));
    }

    @Test
    public void birthdayAndGenderSavedThenTheLanguageStep() throws Exception {
        open(new ModifyProfile20());
        // The day is prefilled from the stored birth date; one press of + moves it from 12 to 13.
        assertEquals("12", text(R.id.textViewDay));
        TextView day = (TextView) main.findViewById(R.id.textViewDay);
        assertEquals(Color.WHITE, day.getCurrentTextColor());
        // Luminance under 0.1 means a near-black background, so the white day text contrasts.
        assertTrue(Color.luminance(((ColorDrawable) day.getBackground()).getColor()) < 0.1f); // the white date reads
        click(R.id.buttonDayMore);
        assertEquals("13", text(R.id.textViewDay));
        click(R.id.buttonViewGenderMale);
        timesOut(R.id.buttonValideStep3);
        click(R.id.buttonValideStep3);
        assertTrue(screen() instanceof ModifyProfile10);
        // The date goes out as year-month-day with no leading zeros (month 4, day 13), and the
        // male button is stored as H.
        assertEquals("1990-4-13", alice("date_naissance"));
        assertEquals("H", alice("genre"));

        // A fresh birthday step, so the hold checks start from the stored date.
        SciencesonauteApplication.loadFragment(new ModifyProfile20(), true);
        idle();
        // held down, a step repeats; a cancelled touch stops it
        View dayMore = main.findViewById(R.id.buttonDayMore);
        // Held down for 750 ms the day repeats; ACTION_CANCEL, not only ACTION_UP, must stop the
        // repeat, or the value would keep moving over the next two seconds.
        dayMore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        dayMore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        String held = text(R.id.textViewDay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(held, text(R.id.textViewDay));
        // held past the current year, the year stays the current one, in the label and in what is sent
        View yearMore = main.findViewById(R.id.buttonYearMore);
        // Sixty seconds of holding would pass the current year many times over; the label must
        // stop at it, and the submitted date must start with that same year.
        yearMore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        yearMore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        String year = text(R.id.textViewYear);
        click(R.id.buttonValideStep3);
        assertTrue(alice("date_naissance").startsWith(year + "-"));
    }

    @Test
    public void listsFromTheServerBadPhoneRefusedThenSavedAndThePhotoStep() throws Exception {
        signedIn(); // the page opens at once, the lists coming later
        // With the server silent the language step still shows at once; the lists are expected to
        // come later.
        silentServer(() -> SciencesonauteApplication.loadFragment(new ModifyProfile10(), true),
                () -> assertTrue(screen() instanceof ModifyProfile10));
        // Reloaded with the server answering, so the lists are filled.
        SciencesonauteApplication.loadFragment(new ModifyProfile10(), true);
        idle();
        // With no choice made yet, the fields show French and the first job label.
        assertEquals("Français", text(R.id.editTextScreenModifyProfileStep2Langues));
        assertEquals("Élève ou étudiant", text(R.id.editTextScreenModifyAccountStep2Job));
        ListView jobs = (ListView) main.findViewById(R.id.listViewScreenModifyProfileStep2Jobs);
        // Row 0 is a header; the other three rows are the server's csp entries.
        assertEquals(1 + 3, jobs.getCount()); // header and the server's csp
        assertEquals(1 + 2, ((ListView) main.findViewById(R.id.listViewScreenModifyProfileStep2Langues)).getCount());

        View phone = main.findViewById(R.id.editTextScreenModifyProfileStep2Phone);
        // A short phone number with spaces is refused with the step's phone error, and nothing
        // moves on.
        type(R.id.editTextScreenModifyProfileStep2Phone, "06 11 22");
        click(R.id.buttonValideStep);
        assertEquals(string(R.string.screen_modify_account_step2_phone_error), text(R.id.textViewScreenModifyProfileStep2PhoneError));

        click(R.id.editTextScreenModifyAccountStep2Job);
        assertEquals(View.VISIBLE, jobs.getVisibility());
        // Position 0 is the header, so picking it keeps the job already shown.
        jobs.performItemClick(null, 0, 0); // the header: no job
        assertEquals("Élève ou étudiant", text(R.id.editTextScreenModifyAccountStep2Job));
        click(R.id.editTextScreenModifyAccountStep2Job);
        // Position 2 skips the header and picks the second server entry, which is why csp_id ends
        // up as C-2.
        jobs.performItemClick(null, 2, 2);
        type(R.id.editTextScreenModifyProfileStep2Phone, "0611223344");
        timesOut(R.id.buttonValideStep);
        // With the server stopped the update fails with a popup; after dismissing it and
        // restarting the server, the same button must work again, so a failure may not leave it
        // disabled.
        StubServer.stop(); // a failed update, then Validate works again
        click(R.id.buttonValideStep);
        assertEquals(string(R.string.popup_update_visiteur_failed), popup());
        click(R.id.alertPopupBtn1);
        restartServer();
        click(R.id.buttonValideStep);
        assertTrue(screen() instanceof ModifyProfile15);
        // The phone field's background is back to the plain text field drawable, so the earlier
        // error state was cleared.
        assertEquals(R.drawable.xml_textfield, shadowOf(phone.getBackground()).getCreatedFromResId()); // no longer in error
        assertEquals("C-2", alice("csp_id"));
        assertEquals("0611223344", alice("num_mobile"));
    }

    @Test
    public void aVisitorWithoutLanguageGetsFrenchOnTheLanguageStep() throws Exception {
        // V-BRUNO's record is expected to carry no language, so the step has to fall back to
        // French by itself.
        saveVisitor(api("visiteur?guid=V-BRUNO"));
        main = startMain();
        SciencesonauteApplication.loadFragment(new ModifyProfile10(), true);
        idle();
        assertEquals("Français", text(R.id.editTextScreenModifyProfileStep2Langues));
    }

    @Test
    @Config(shadows = FramingCamera.class)
    public void photoTakenRetakenAndSentThenTheEndScreen() throws Exception {
        open(new ModifyProfile15());
        click(R.id.buttonViewPhotoProfile);
        assertTrue(screen() instanceof ModifyProfile30);
        PreviewPhoto preview = (PreviewPhoto) ((FrameLayout) main.findViewById(R.id.frameLayoutPreview)).getChildAt(0);
        // Robolectric never creates the surface, so its callbacks are fired by hand; only after
        // surfaceCreated is the camera previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(preview.camera).isPreviewing());

        // After a capture the button row replaces the capture button; reset brings the capture
        // button back for a retake.
        click(R.id.buttonClick);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutButtons).getVisibility());
        click(R.id.buttonReset);
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonClick).getVisibility());
        click(R.id.buttonClick);
        timesOut(R.id.buttonValidate);
        // With the server stopped, validating shows a popup and the camera page stays, so the
        // photo can be sent again.
        StubServer.stop(); // no reply is a failure: the popup, and the page stays
        click(R.id.buttonValidate);
        assertTrue(popup() != null);
        assertTrue(screen() instanceof ModifyProfile30);
        click(R.id.alertPopupBtn1);
        restartServer();
        click(R.id.buttonValidate);
        assertTrue(screen() instanceof CompleteProfile100);
        // The avatar url the server now holds is opened and compared with the shadow's frame, so
        // the photo must reach the server unchanged.
        try (InputStream photo = new URL(alice("url_avatar")).openStream()) {
            assertArrayEquals(FramingCamera.JPEG, photo.readAllBytes());
        }
    }

    @Test
    public void endScreenButtonOpensTheNews() throws Exception {
        open(new ModifyProfile15());
        // Skipping the photo leads straight to the end screen, whose OK button opens the news
        // page.
        click(R.id.buttonPassToCompleteProfil);
        assertEquals(string(R.string.screen_end_terminated), text(R.id.textViewScreenEnd));
        click(R.id.btnScreenForgotOk);
        assertTrue(screen() instanceof Sciencesonaute50);
    }

    @Test
    public void logoutFromALaterStepGoesBackToTheLandingScreenAndForgetsTheVisitor() throws Exception {
        signedIn();
        click(R.id.btnMenuMonProfil);
        // Validating the identity step unchanged is enough to reach the birthday step.
        click(R.id.btnViewScreenModifyAccountStep1Ok);
        assertTrue(screen() instanceof ModifyProfile20);
        click(R.id.buttonDeconnection);
        assertTrue(screen() instanceof Sciencesonaute10);
        // Logout must drop the saved visitor from the preferences as well as change the screen,
        // and the header goes back to its signed-out title.
        assertFalse(prefs().contains("saved_visiteur"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerTitle).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.headerTitleConnected).getVisibility());
    }
}
