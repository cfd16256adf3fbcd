/*
 * Holds app-wide UI and session state in static fields so that any screen can reach it: the tablet
 * flag, the logo, the two header bars with their title views, the back button, the end and logout
 * fragments, and the Facebook session objects. Screens register their views through the setters,
 * and the show, hide and title methods then act on them, doing nothing while a view is still
 * unset. connectApp and disconnectApp swap the plain header for the connected one and back.
 * deconnexion unwinds the fragment stack, shows the logout screen and calls reset to clear the
 * connected state and the saved visitor.
 */
package net.priverix.profil.sciencesonaute;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.facebook.internal.SessionTracker;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.priverix.profil.sciencesonaute.widgets.AUdimatBoldTextView;
import net.priverix.wslibrary.WebServices;
import net.priverix.wslibrary.wsLibraryApplication;

/**
 * Extends the library application class; the unqualified helpers used below (loadFragment,
 * getPreferences, getMyFragmentManager, hideKeyboard, getHttpClient and others) are inherited
 * static members of it.
 */
public class ProfilSciencesonauteApplication extends wsLibraryApplication {

    private static boolean is_tablet;
    private static ImageView  logo_priverix;
    /**
     * Starts false and is set back to false by reset, so a logout always clears it.
     */
    private static boolean already_connected = false;


    public static boolean isTablet() {
        return is_tablet;
    }

    public static void setIsTablet(boolean isTablet) {
        is_tablet = isTablet;
    }

    public static ImageView getLogoPriverix() {
        return logo_priverix;
    }

    public static void setLogoPriverix(ImageView use_logo_priverix) {
        logo_priverix = use_logo_priverix;
    }

    public static void showLogoPriverix() {
        if (logo_priverix != null) {
            logo_priverix.setVisibility(View.VISIBLE);
        }
    }

    public static void hideLogoPriverix() {
        if (logo_priverix != null) {
            logo_priverix.setVisibility(View.GONE);
        }
    }

    public static boolean isAlreadyConnected() {
        return already_connected;
    }

    public static void setAlreadyConnected(boolean is_already_connected) {
        already_connected = is_already_connected;
    }

    /*
    * FacebookSession
    * */
    private static SessionTracker mSessionTracker;
    private static Session mCurrentSession;

    public static SessionTracker getmSessionTracker() {
        return mSessionTracker;
    }

    public static void setmSessionTracker(SessionTracker use_mSessionTracker) {
        mSessionTracker = use_mSessionTracker;
    }

    public static Session getmCurrentSession() {
        return mCurrentSession;
    }

    public static void setmCurrentSession(Session use_mCurrentSession) {
        mCurrentSession = use_mCurrentSession;
    }

    /**
     * Returns the same stored field as getmCurrentSession, not the SDK's active session that
     * logoutFacebook closes.
     */
    public static Session getFacebookCurrentSession() {
        return mCurrentSession;
    }

    /**
     * Hashes the platform-default bytes of s and returns the digest as lowercase hex, 32
     * characters for the 16-byte MD5 result.
     */
    public static String md5(String s) {
        String str_md5 = null;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            int len = messageDigest.length;
            // Each byte yields two hex digits, high nibble first; for example byte 0xAB is -85,
            // sign-extends to 0xFFFFFFAB, masks to 0xA0, shifts to 0xA giving 'a', then masks to
            // 0x0B giving 'b'.
            for (int i=0; i<len; i++)
            {
                byte b = messageDigest[i];
                int v = b;                            //Sign extends back into an integer
                v = v & 0xF0;                         //0x000000F0
                v = v >> 4;                           //0x0000000F
                hexString.append(Character.forDigit(v,16));
                v = b;                            //Get back the original byte
                v = v & 0x0F;                         //0x0000000F
                hexString.append(Character.forDigit(v,16));
            }
            str_md5 = hexString.toString();


        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the error is logged and null is returned, so callers must
            // handle a null hash.
            debugError("Md5 : " + e.toString(), e);
            str_md5 = null;
        }

        return str_md5;
    }

    public static void logoutFacebook() {
        // Acts on the SDK's active session, not on mCurrentSession; closing also clears the cached
        // token so the next login starts fresh.
        if ((Session.getActiveSession() != null)) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    public static void setEndProfilFragment(Fragment use_fragment) {
        fragment_end_profil = use_fragment;
    }

    public static Fragment getEndProfilFragment() {
        return fragment_end_profil;
    }

    public static void setDeconnexionFragment(Fragment use_fragment) {
        fragment_deconnexion = use_fragment;
    }

    public static Fragment getDeconnexionFragment() {
        return fragment_deconnexion;
    }



    private static RelativeLayout header_title;
    private static AUdimatBoldTextView page_title;
    private static RelativeLayout header_title_connected;
    private static AUdimatBoldTextView page_title_connected;

    private static Fragment fragment_end_profil;
    private static Fragment fragment_deconnexion;

    public static void setHeaderTitleLayout(RelativeLayout use_header_title_layout) {
        header_title = use_header_title_layout;
    }

    public static void setPageTitleView(AUdimatBoldTextView use_page_title_view) {
        page_title = use_page_title_view;
    }

    public static void setHeaderTitleLayoutConnected(RelativeLayout use_header_title_layout) {
        header_title_connected = use_header_title_layout;
    }

    public static void setPageTitleViewConnected(AUdimatBoldTextView use_page_title_view) {
        page_title_connected = use_page_title_view;
    }


    /**
     * These show and hide methods are no-ops until the matching layout has been registered through
     * its setter.
     */
    public static void ShowTitleMenu() {
        if (header_title != null) {
            header_title.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    public static void ShowTitleMenuConnected() {
        if (header_title_connected != null) {
            header_title_connected.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    public static void HideTitleMenu() {
        if (header_title != null) {
            header_title.setVisibility(RelativeLayout.GONE);
        }
    }

    public static void HideTitleMenuConnected() {
        if (header_title_connected != null) {
            header_title_connected.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * Also makes the title view visible, so setting a title reveals it even if it had been hidden.
     */
    public static void setPageTitle(String use_title) {
        if (page_title != null) {
            page_title.setText(use_title);
            page_title.setVisibility(AUdimatBoldTextView.VISIBLE);
        }
    }

    public static void setPageConnected(String use_title) {
        if (page_title_connected != null) {
            page_title_connected.setText(use_title);
            page_title_connected.setVisibility(AUdimatBoldTextView.VISIBLE);
        }
    }

    /**
     * Runs the library reset first, then clears the connected flag, restores the unconnected
     * header, hides the logo and forgets the saved visitor.
     */
    public static void reset() {
        wsLibraryApplication.reset();
        setAlreadyConnected(false);
        HideTitleMenuConnected();
        ShowTitleMenu();
        hideLogoPriverix();
        // The preference is removed only if present; commit writes it synchronously before
        // returning.
        if (getPreferences().contains("saved_visiteur")) {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.remove("saved_visiteur");
            edit.commit();
        }
    }

    public static void deconnexion() {
        if (getMyFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack only queues a pop, so the entry count stays the same during the loop
            // and one pop is queued per entry.
            for (int i = 0; i < getMyFragmentManager().getBackStackEntryCount(); i++) {
                getMyFragmentManager().popBackStack();
            }
        }
        // Queued after the pops, so once they run the logout fragment ends up as the only screen.
        loadFragment(getDeconnexionFragment(), false);
        // The queued pops resume the screens under the top one, whose onResume may connect the
        // headers again: they run before the headers are reset.
        getMyFragmentManager().executePendingTransactions();
        reset();
        setPageTitle("");
        disconnectApp();
    }

    public static void disconnectApp() {
        HideTitleMenuConnected();
        ShowTitleMenu();
    }

    public static void connectApp() {
        HideTitleMenu();
        ShowTitleMenuConnected();
    }


    private static Button btn_back;

    public static Button getBtnBack() {
        return btn_back;
    }

    /**
     * The button must be non-null, since its click listener is attached right away and replaces
     * any earlier one.
     */
    public static void setBtnBack(Button use_btn) {
        btn_back = use_btn;
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Pops a single entry per click and leaves an empty stack untouched.
                if (getMyFragmentManager().getBackStackEntryCount() > 0) {
                    getMyFragmentManager().popBackStack();
                }
            }
        });
    }

    public static void executeValidationEnd() {
        try{
            // With no application class name the visitor GUID is sent to the studio, and
            // Class.forName(null) below then throws, so this case always ends in the catch block.
            if (getApplicationClassName() == null) {
                WebServices httpclient = getHttpClient();
                httpclient.sentUserToStudio(getVisiteurGuid());
            } else {
                getRelativeProgressBarWS().setVisibility(View.GONE);
            }

            // Otherwise the named class must declare a static no-argument executeValidationEnd,
            // which is invoked with a null receiver.
            Method method = Class
                    .forName(getApplicationClassName())
                    .getDeclaredMethod("executeValidationEnd");

            method.invoke(null);
        } catch(Exception e) {
            // Any failure, including a missing class or method or an exception from the invoked
            // method, unwinds the stack through the entry named "stackScreens" and shows the end
            // profile fragment.
            if (getMyFragmentManager().getBackStackEntryCount() > 0) {
                getMyFragmentManager().popBackStack("stackScreens", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            e.printStackTrace();

            loadFragment(false, getEndProfilFragment());
        }
    }

    /**
     * Only stored here; screens set and read it to decide whether the avatar must be reloaded.
     */
    private static boolean have_to_refresh_avatar = false;

    public static boolean getHaveToRefreshAvatar() {
        return have_to_refresh_avatar;
    }

    public static void setHaveToRefreshAvatar(boolean use_have_to_refresh_avatar) {
        have_to_refresh_avatar = use_have_to_refresh_avatar;
    }

}
