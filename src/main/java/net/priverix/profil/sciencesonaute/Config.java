package net.priverix.profil.sciencesonaute;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Central file to define all the constants used by the application.
 *
 */
public class Config {

    private final SharedPreferences preferences;

    public Config(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An editor to modify and save new settings.
        SharedPreferences.Editor editor = preferences.edit();

        // Mode "online" or "offline" for the application.
        editor.putBoolean("mode_online", true);

        // Is the websocket plugin enabled
        editor.putBoolean("websocket_enabled", true);

        // "mobile" : the application is for mobile devices
        editor.putString("connection", "mobile");

        // API url which is the central source of the application.
        editor.putString("api_url", "https://api2.exhibit-center.example/api.php/");

        editor.putString("api_studio", "http://www.studio-portal.example/api");
        editor.putString("url_studio", "http://www.studio-portal.example/");

        // Url where dataviz is located.
        editor.putString("url_dataviz", "http://web.exhibit-center.example/interactif/construction.html");

        // Url use by the websocket server
        editor.putString("websocket_url", "ws://websocket.exhibit-center.example:8083/");

        // CGU url
        editor.putString("cgu_url", "http://web.exhibit-center.example/cgu/");
        // Didacticiel url
        editor.putString("url_didacticiel", "http://web.exhibit-center.example/didactitiel/");

        editor.putString("url_interactif_web", "http://web.exhibit-center.example/interactif/");
        editor.putString("url_visiteur_web", "http://web.exhibit-center.example/visiteur/");

        // Default page limit when the parameter is not specified.
        editor.putString("ws_page_size_default", "10");

        // Used to indicate authentification information.
        editor.putString("ws_authentification", "YOUR_WS_USER:YOUR_WS_PASSWORD");

        // Indicate if badges and visits are enabled or not.
        editor.putBoolean("badges_enabled", true);
        editor.putBoolean("visites_enabled", true);

        // Default animation used for the dataviz
        editor.putString("interactif_guid", "AAC5BF08A1D41DB87190FFF5F30DF31D");

        editor.putString("native_game", "animalslife");

        editor.putString("debug_error_enabled", "true");

        editor.putString("email_error_enabled", "false");

        // Is it used to replace null strings in object attributes.
        editor.putString("placeholder", "");

        // Contains parameters for the visitor profil.
        editor.putString("ws_visitor", "visiteur");
        editor.putString("ws_visitor_create", "visiteur/create");
        editor.putString("ws_visitor_create_preference", "visiteur/createVisiteurPreference");
        editor.putString("ws_visitor_update", "visiteur/update");
        editor.putString("ws_visiteur_expositions", "log_visite/visiteurExpositions");
        editor.putString("ws_visitor_guid", "guid");
        editor.putString("ws_visitor_contexte", "contexte_creation_id");
        editor.putString("ws_visitor_name", "nom");
        editor.putString("ws_visitor_firstname", "prenom");
        editor.putString("ws_visitor_pseudo", "pseudo_son");
        editor.putString("ws_visitor_email", "email");
        editor.putString("ws_visitor_pass", "password_son");
        editor.putString("ws_visitor_csp", "csp_id");
        editor.putString("ws_visitor_ville", "ville");
        editor.putString("ws_visitor_langue", "langue_id");
        editor.putString("ws_visitor_phone", "num_mobile");
        editor.putString("ws_visitor_gender", "genre");
        editor.putString("ws_visitor_birthday", "date_naissance");
        editor.putString("ws_visitor_facebook_id", "facebook_id");
        editor.putString("ws_visitor_facebook_photo", "facebook_photo");
        editor.putString("ws_visitor_code_postal", "code_postal");
        editor.putString("ws_visitor_is_anonyme", "is_anonyme");
        editor.putString("ws_visitor_preference_media_id", "preference_media_id");
        editor.putString("ws_visitor_has_newsletter", "has_newsletter");

        // Contains parameters for the visitor medal.
        editor.putString("ws_visitor_medal", "visiteur_medaille");
        editor.putString("ws_visitor_medal_visitor", "visiteur_id");

        editor.putString("ws_visitor_facebook", "visiteur/facebook");

        // Visitor picture
        editor.putString("ws_photo", "visiteur/sendPhoto");
        editor.putString("ws_photo_guid", "guid");
        editor.putString("ws_photo_photo", "photo");

        // Contains email parameters for the visitor profil.
        editor.putString("ws_visitor_email", "email");

        // Contains parameters to indicate where to send email.
        editor.putString("ws_sent_email", "sentMessage/send");
        editor.putString("ws_sent_email_mail_from", "mail_from");
        editor.putString("ws_sent_email_mail_to", "mail_to");
        editor.putString("ws_sent_email_subject", "subject");
        editor.putString("ws_sent_email_content", "content");

        // Web service call used to retrieve and email or a password.
        editor.putString("ws_sent_pseudo_email", "sentMessage/sendPseudo");
        editor.putString("ws_sent_pseudo_sms", "sentMessage/sendPseudoSms");
        editor.putString("ws_sent_pseudo_mail", "mail");
        editor.putString("ws_sent_pseudo_phone", "num_mobile");

        editor.putString("ws_sent_pass_email", "sentMessage/resetPassword");
        editor.putString("ws_sent_pass_sms", "sentMessage/resetPasswordSms");
        editor.putString("ws_sent_pass_mail", "mail");
        editor.putString("ws_sent_pass_pseudo", "pseudo");
        editor.putString("ws_sent_pass_phone", "num_mobile");

        // Contains anonymous parameters
        editor.putString("ws_anonymous", "visiteur/anonymous");
        editor.putString("ws_anonymous_contexte_creation_id", "contexte_creation_id");
        editor.putString("ws_anonymous_default_pseudo", "BADGE_XXXX");
        editor.putString("ws_anonymous_pseudo", "pseudo");

        // Contains log_xp parameters
        editor.putString("ws_create_xp", "xp/create");

        // Contains visite parameters
        editor.putString("ws_visite_create", "visite/update");
        editor.putString("ws_visite", "visite");
        editor.putString("ws_visite_visiteur", "visiteur_id");
        editor.putString("ws_visite_groupe", "groupe_id");
        editor.putString("ws_visite_navinum", "navinum_id");
        editor.putString("ws_visite_exposition", "exposition_id");
        editor.putString("ws_visite_parcours", "parcours_id");
        editor.putString("ws_visite_connexion_id", "connexion_id");

        // Contains log_visite parameters
        editor.putString("ws_create_log_visite", "log_visite/create");
        editor.putString("ws_log_visite", "log_visite");
        editor.putString("ws_log_visite_visitor", "visiteur_id");
        editor.putString("ws_log_visite_extract", "extract");
        editor.putString("ws_log_visite_highscore", "log_visite/highScore");
        editor.putString("ws_log_visite_visiteurInteractifsExposition", "log_visite/visiteurInteractifsExposition");

        // Contains typologies parameters
        editor.putString("ws_typologie", "typologie");

        // Contains the xp data.
        editor.putString("ws_xp_visitor", "visiteur_id");
        editor.putString("ws_xp", "xp");
        editor.putString("ws_xp_typology", "typologie_id");
        editor.putString("ws_xp_total", "xp/total");
        editor.putString("ws_xp_total_visitor", "visiteur_id");

        editor.putString("ws_medal_type", "medaille_type");
        editor.putString("ws_medal", "medaille");
        editor.putString("ws_visitor_medal", "visiteur_medaille");
        editor.putString("ws_visitor_medal_visitor", "visiteur_id");


        // Contains the languages data.
        editor.putString("ws_langues", "langue");

        // Contains the csp data.
        editor.putString("ws_csp", "csp");

        // Contains rfid parameters
        editor.putString("ws_rfid", "rfid");
        editor.putString("ws_rfid_id", "uid");
        editor.putString("ws_rfid_is_active", "is_active");
        editor.putString("ws_rfid_admin_type", "0");

        // Contains the exposition data.
        editor.putString("ws_exposition", "exposition");
        editor.putString("ws_exposition_is_active", "is_active");
        editor.putString("ws_exposition_guid", "guid");
        editor.putString("ws_exposition_contexte_id", "contexte_id");
        editor.putString("ws_exposition_visiteur_needs", "exposition_visiteur_needs");
        editor.putString("ws_exposition_id", "exposition_id");
        editor.putString("ws_visiteur_needs", "visiteur/needs");
        editor.putString("ws_visiteur_guid", "guid");
        editor.putString("ws_exposition_visiteur_needs_id", "exposition_visiteur_needs_id");

        // Contains parcours data of the quiz.
        editor.putString("ws_parcours", "parcours");

        // Contains interactif data of the quiz.
        editor.putString("ws_interactif", "interactif");
        editor.putString("ws_interactif_market", "markets");
        editor.putString("ws_interactif_date_prod", "date_diff");

        // Contains notif data of the quiz.
        editor.putString("ws_notification", "notification");
        editor.putString("ws_notification_visiteur", "visiteur_id");

        // Name of the page size parameter of the web service calls.
        editor.putString("ws_page_size", "page_size");

        // Contains the guid of the default typologies
        editor.putString("typology_1_guid", "9699EAD098F2D2EDFE8A5F0C41F5992B");
        editor.putString("typology_2_guid", "3A784B8D7113FDBEBD15391A54CC2F32");
        editor.putString("typology_3_guid", "2F66F8436F2EB1D2FD49EF34C557B835");

        // Colors of the default typologies
        editor.putInt("typology_1_color", Color.rgb(153, 199, 80));
        editor.putInt("typology_2_color", Color.rgb(223, 49, 70));
        editor.putInt("typology_3_color", Color.rgb(66, 164, 239));

        // Url shortener
        editor.putString("tinyurl", "http://tiny.cc/?c=rest_api&m=shorten&version=2.0.3&format=json&longUrl=");
        editor.putString("tinyurl_login", "YOUR_TINYURL_LOGIN");
        editor.putString("tinyurl_apiKey", "YOUR_TINYURL_API_KEY");

        // Apply the new settings.
        editor.commit();
    }

}
