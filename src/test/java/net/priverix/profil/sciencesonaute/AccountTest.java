/*
 * Drives the account screens from the landing screen through the helpers of AccountTestCase: login
 * with field checks, Facebook login and sign-up, forgotten pseudo and password by email or SMS,
 * and account creation. Each flow types into fields and clicks, then reads the shown fragment, the
 * alert popup, the saved preferences or the server's state through api. A Facebook account is
 * supplied as a temporary JSON file named by the facebook.account system property. forgetFacebook
 * clears that property and the active session after each test. Before a request is allowed to
 * succeed, timesOut replays the same tap against a silent server and checks the network error
 * popup.
 */
package net.priverix.profil.sciencesonaute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.facebook.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation00;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.accountCreation.AccountCreation20;
import net.priverix.profil.sciencesonaute.librairy.connectedVisite.authentification.Authentification00;
import net.priverix.sciencesonaute.R;
import net.priverix.sciencesonaute.Sciencesonaute10;
import net.priverix.sciencesonaute.Sciencesonaute50;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

/** Login, Facebook, forgotten pseudo and password, sign-up (J5 to J9), from the landing screen. */
public class AccountTest extends AccountTestCase {

    /**
     * Fixture Facebook profile whose birthday is month/day/year. The login test expects the server
     * to store it as 1995-05-20.
     */
    private static final String CHLOE = "{\"id\":\"FB-7\",\"first_name\":\"Chloé\",\"last_name\":\"Martin\",\"username\":\"chloe.martin\","
            + "\"gender\":\"female\",\"email\":\"chloe@mail.example\",\"birthday\":\"05/20/1995\"}";

    /**
     * Runs after each test so that a fixture account or an open session cannot leak into the next
     * one.
     */
    @After
    public void forgetFacebook() {
        System.clearProperty("facebook.account");
        Session.setActiveSession(null);
    }

    private static void facebookAccount(String json) throws Exception {
        // deleteOnExit removes the file only when the JVM exits. Each call writes a new file and
        // points the property at it, replacing any earlier one.
        File file = File.createTempFile("facebook", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.account", file.getPath());
    }

    /** The last message the server sent. */
    private static String lastMessage(String key) throws Exception {
        JSONArray messages = new JSONArray(api("sentMessage"));
        // Takes the entry at length - 1; an empty list makes getJSONObject throw, which fails the
        // test.
        return messages.getJSONObject(messages.length() - 1).getString(key);
    }

    @Test
    public void loginChecksItsFieldsRefusesAWrongPasswordOrASilentServerThenOpensTheNews() throws Exception {
        landingThen(R.id.btnLogin);
        assertTrue(screen() instanceof Authentification00);
        click(R.id.btnScreenLoginOk);
        // With both fields empty, both error labels show mandatory_field.
        assertEquals(string(R.string.mandatory_field), text(R.id.textViewScreenLoginPseudoForgotError));
        assertEquals(string(R.string.mandatory_field), text(R.id.textViewScreenLoginPassForgotError));

        type(R.id.editTextScreenLoginPseudo, "alice");
        type(R.id.editTextScreenLoginPass, "wrong");
        click(R.id.btnScreenLoginOk);
        // A wrong password brings up the authentication failure popup, which alertPopupBtn1
        // closes.
        assertEquals(string(R.string.popup_authentification_failed), popup());
        click(R.id.alertPopupBtn1);

        type(R.id.editTextScreenLoginPass, "secret");
        // The correct password is first sent to a silent server, which must end in the network
        // error popup; only the second tap reaches the server and logs in.
        timesOut(R.id.btnScreenLoginOk);
        click(R.id.btnScreenLoginOk);
        assertTrue(screen() instanceof Sciencesonaute50);
        // The guid saved in preferences is the server's guid for this account.
        assertEquals("V-ALICE", field(prefs().getString("saved_visiteur", null), "guid"));
        // The header switches to its connected variant.
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerTitleConnected).getVisibility());
    }

    @Test
    public void facebookLoginCancelledChangesNothingThenTheAccountBecomesAVisitor() throws Exception {
        landingThen(R.id.btnLogin);
        click(R.id.btnViewScreenAccountCreationfacebook); // no account: the login ends without one
        assertTrue(screen() instanceof Authentification00);
        // No popup and nothing saved: a login that ends without an account leaves the app as it
        // was.
        assertNull(popup());
        assertFalse(prefs().contains("saved_visiteur"));

        facebookAccount(CHLOE);
        timesOut(R.id.btnViewScreenAccountCreationfacebook);
        click(R.id.btnViewScreenAccountCreationfacebook);
        assertTrue(screen() instanceof Sciencesonaute50);
        String saved = prefs().getString("saved_visiteur", null);
        assertEquals("chloe.martin", field(saved, "pseudo_son"));
        assertEquals("chloe.martin", text(R.id.pseudo_son)); // the side menu's
        // The server holds the birthday converted from the profile's month/day/year to
        // year-month-day.
        assertEquals("1995-05-20", field(api("visiteur?guid=" + field(saved, "guid")), "date_naissance"));
    }

    @Test
    public void facebookSignUpRefusedByTheServerThenAccepted() throws Exception {
        landingThen(R.id.btnRegister);
        facebookAccount(CHLOE.replace("chloe@mail.example", "alice@mail.example")); // alice's email
        click(R.id.btnViewScreenAccountCreationfacebook);
        // The server refuses the sign-up because this email already belongs to an existing
        // account.
        assertEquals(string(R.string.created_facebook_failed), popup());
        click(R.id.alertPopupBtn1);
        // Closing the popup leaves the user on the first sign-up screen.
        assertTrue(screen() instanceof AccountCreation00);

        facebookAccount(CHLOE);
        timesOut(R.id.btnViewScreenAccountCreationfacebook);
        click(R.id.btnViewScreenAccountCreationfacebook);
        assertTrue(screen() instanceof Sciencesonaute50);
        // After the accepted sign-up, the saved visitor takes the Facebook username as its pseudo.
        assertEquals("chloe.martin", field(prefs().getString("saved_visiteur", null), "pseudo_son"));
        assertEquals("chloe.martin", text(R.id.pseudo_son)); // the side menu's
    }

    @Test
    public void forgottenPseudoByEmailAndBySms() throws Exception {
        landingThen(R.id.btnLogin);
        click(R.id.textViewScreenLoginPseudoForgot);
        click(R.id.buttonForgotPseudoEmail);
        type(R.id.editTextScreenForgotEmail, "alice@");
        click(R.id.btnScreenForgotOk);
        // An email with nothing after the @ is rejected locally, before any request.
        assertEquals(string(R.string.screen_account_creation_step1_email_error), text(R.id.textViewScreenForgotEmailError));
        type(R.id.editTextScreenForgotEmail, "nobody@mail.example");
        click(R.id.btnScreenForgotOk);
        // An email the server does not know brings up the unknown-pseudo popup, and closing it
        // returns to the login screen.
        assertEquals(string(R.string.popup_sent_mail_pseudo_unknown), popup());
        click(R.id.alertPopupBtn1);
        assertTrue(screen() instanceof Authentification00);

        click(R.id.textViewScreenLoginPseudoForgot);
        click(R.id.buttonForgotPseudoEmail);
        type(R.id.editTextScreenForgotEmail, "alice@mail.example");
        timesOut(R.id.btnScreenForgotOk);
        click(R.id.btnScreenForgotOk);
        assertEquals(string(R.string.popup_sent_mail_pseudo_success), popup());
        // The server's last outgoing message is addressed to the typed email.
        assertEquals("alice@mail.example", lastMessage("to"));
        click(R.id.alertPopupBtn1);

        click(R.id.textViewScreenLoginPseudoForgot);
        click(R.id.buttonForgotPseudoSms);
        type(R.id.editTextScreenForgotPseudoMail, "alice@mail.example");
        type(R.id.editTextScreenForgotPseudoPhone, "0601020304");
        timesOut(R.id.btnScreenForgotOk);
        click(R.id.btnScreenForgotOk);
        assertEquals(string(R.string.popup_sent_sms_pseudo_success), popup());
        // The SMS sent by the server carries the pseudo.
        assertEquals("Votre pseudo : alice", lastMessage("content"));
        click(R.id.alertPopupBtn1);
        assertTrue(screen() instanceof Authentification00);
    }

    @Test
    public void forgottenPasswordByEmailThenBySmsToAnUnknownNumber() throws Exception {
        landingThen(R.id.btnLogin);
        click(R.id.textViewScreenLoginPassForgot);
        click(R.id.buttonForgotPassEmail);
        type(R.id.editTextScreenForgotPassPseudo, "alice");
        type(R.id.editTextScreenForgotPassEmail, "alice@mail.example");
        timesOut(R.id.btnScreenForgotPassOk);
        click(R.id.btnScreenForgotPassOk);
        assertEquals(string(R.string.popup_sent_mail_pass_success), popup());
        // The mail's content ends with ": " and the new password. The greedy ".*: " removes
        // everything up to the last ": ", leaving only the password.
        String password = lastMessage("content").replaceFirst(".*: ", "");
        // Asking the server for the pseudo with the md5 of that password finds the same visitor,
        // so the server now holds it.
        assertEquals("V-ALICE", field(api("visiteur?pseudo_son=alice&password_son=" + ProfilSciencesonauteApplication.md5(password)), "guid"));
        click(R.id.alertPopupBtn1);

        click(R.id.textViewScreenLoginPassForgot);
        click(R.id.buttonForgotPassSms);
        type(R.id.editTextScreenForgotPassSmsPseudo, "alice");
        click(R.id.btnScreenForgotPassOk);
        // With the phone left empty, the label under it shows mandatory_field.
        assertEquals(string(R.string.mandatory_field), text(R.id.textViewScreenForgotPassSmsPhone));
        type(R.id.editTextScreenForgotPassSmsPhone, "0699999999");
        timesOut(R.id.btnScreenForgotPassOk);
        click(R.id.btnScreenForgotPassOk);
        // A number the server does not know brings up the SMS failure popup, and closing it
        // returns to login.
        assertEquals(string(R.string.popup_sent_sms_failed), popup());
        click(R.id.alertPopupBtn1);
        assertTrue(screen() instanceof Authentification00);
    }

    /**
     * Fills the four fields of the first sign-up step and submits them.
     */
    private void signUp(String pseudo, String email, String password, String confirmation) {
        type(R.id.editTextScreenAccountCreationStep1Pseudo, pseudo);
        type(R.id.editTextScreenAccountCreationStep1Email, email);
        type(R.id.editTextScreenAccountCreationStep1Password, password);
        type(R.id.editTextScreenAccountCreationStep1PasswordConfirm, confirmation);
        click(R.id.btnViewScreenAccountCreationStep1PseudoOk);
    }

    @Test
    public void signUpChecksItsFieldsShowsTheTermsAndCreatesTheVisitor() throws Exception {
        landingThen(R.id.btnRegister);
        // The newsletter checkbox text starts black.
        assertEquals(Color.BLACK, ((CheckBox) main.findViewById(R.id.checkBoxHasNewLetter)).getCurrentTextColor());
        // Every field is wrong at once: the long pseudo, the email without a domain, the
        // three-letter password and the confirmation that differs each show their own error.
        signUp("un_pseudo_trop_long", "dan@", "abc", "abd");
        assertEquals(string(R.string.screen_account_creation_step1_pseudo_error), text(R.id.textViewPseudoError));
        assertEquals(string(R.string.screen_account_creation_step1_email_error), text(R.id.textViewEmailError));
        assertEquals(string(R.string.screen_account_creation_step1_pass_length_error), text(R.id.textViewPasswordError));
        assertEquals(string(R.string.screen_account_creation_step1_pass_confirm_error), text(R.id.textViewPassword2Error));

        // Valid data moves on to the terms screen.
        signUp("dan", "dan@mail.example", "motdepasse", "motdepasse");
        assertTrue(screen() instanceof AccountCreation20);
        // The terms page loaded in the WebView is the French one.
        assertEquals("http://web.exhibit-center.example/cgu/cgu-fr.html",
                shadowOf((WebView) main.findViewById(R.id.webViewMentions)).getLastLoadedUrl());
        // Accepting the terms creates the account, after one tap against the silent server.
        timesOut(R.id.buttonPopupValidation);
        click(R.id.buttonPopupValidation);
        assertTrue(screen() instanceof Sciencesonaute50);
        String visitor = api("visiteur?pseudo_son=dan&password_son=" + ProfilSciencesonauteApplication.md5("motdepasse"));
        assertEquals("dan@mail.example", field(visitor, "email"));
        // The server stores the newsletter flag as "1", with the checkbox left untouched.
        assertEquals("1", field(visitor, "has_newsletter"));
    }

    @Test
    public void signUpWithATakenPseudoOffersBackOrLoginAndCancelGoesToTheFirstPage() {
        landingThen(R.id.btnRegister);
        signUp("alice", "new@mail.example", "abcd", "abcd");
        click(R.id.buttonPopupValidation);
        // A taken pseudo brings up the already-exists popup, and its second button is labelled to
        // go back to the sign-up.
        assertEquals(string(R.string.popup_create_visiteur_already_exist), popup());
        assertEquals(string(R.string.popup_redirect_creation), text(R.id.alertPopupBtn2));
        click(R.id.alertPopupBtn2);
        // That second button returns to the first sign-up screen.
        assertTrue(screen() instanceof AccountCreation00);

        signUp("alice", "new@mail.example", "abcd", "abcd");
        // Cancelling on the terms popup goes back to the landing screen.
        click(R.id.buttonPopupCancel);
        assertTrue(screen() instanceof Sciencesonaute10);

        click(R.id.btnRegister);
        signUp("alice", "new@mail.example", "abcd", "abcd");
        click(R.id.buttonPopupValidation);
        // This time the popup's first button is taken, and it leads to the login screen.
        click(R.id.alertPopupBtn1);
        assertTrue(screen() instanceof Authentification00);
    }
}
