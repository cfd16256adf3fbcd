package net.priverix.sciencesonaute.librairy.widgets;

import java.io.Serializable;
import java.util.Locale;

import net.priverix.sciencesonaute.SciencesonauteApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;

/**
 * Un interactif.
 */
public class Game implements Serializable {
    
    /** Titre du jeu. */
    public String  libelle;
    
    /** Numéro de publication GUID. */
    public String  guid;
    
    /** Type de source de l'interactif. */
    public String  source_type;
    
    /** si disponible. */
    public String  url_scheme;
    
    /** si disponible. */
    public String url_market_android;
    
    public String  synopsis;
    
    public String  description;
    
    public String  exposition_libelle;
    
    public String  logo;
    
    public String  image1;
    
    public String  image2;
    
    public String  image3;
    
    /** si disponible. */
    public boolean is_already_install = false;
    
    /**
     * Instantiates a new game.
     */
    public Game() {}
    
    /**
     * Instantiates a new game.
     *
     * @param attributes the attributes
     */
    public Game(NamedNodeMap attributes) {
    }
    
    /**
     * Instantiates a new game.
     *
     * @param jsonObject JSON object contenant les informations de l'interactif.
     */
    public Game(JSONObject jsonObject) {
        // Any JSONException not handled by the Exposition block is printed and swallowed. Fields
        // set before it keep their values, and the rest stay null.
        try {

            if (jsonObject.has("libelle")) {
                libelle = jsonObject.getString("libelle");
            }

            if (jsonObject.has("guid")) {
                guid = jsonObject.getString("guid");
            }

            if (jsonObject.has("image1")) {
                image1 = jsonObject.getString("image1");
            }

            if (jsonObject.has("image2")) {
                image2 = jsonObject.getString("image2");
            }

            if (jsonObject.has("image3")) {
                image3 = jsonObject.getString("image3");
            }

            if (jsonObject.has("logo")) {
                logo = jsonObject.getString("logo");
            }

            if (jsonObject.has("source_type")) {
                source_type = jsonObject.getString("source_type");
            }

            if (jsonObject.has("synopsis")) {
                synopsis = jsonObject.getString("synopsis");
            }

            if (jsonObject.has("description")) {
                description = jsonObject.getString("description");
            }

            // "Exposition" may be an array or a single object. An array is joined with ", ", so
            // [{"libelle":"A"},{"libelle":"B"}] gives "A, B", and an empty array gives "".
            if (jsonObject.has("Exposition")) {
                JSONArray temp_exposition;
                try {
                    temp_exposition = jsonObject.getJSONArray("Exposition");
                    exposition_libelle = "";
 
                    for (int i = 0; i < temp_exposition.length(); i++) {
                        if (i > 0) {
                            exposition_libelle += ", ";
                        }
                        
                        exposition_libelle += jsonObject.getJSONArray("Exposition").getJSONObject(i).optString("libelle");
                    }
                } catch (JSONException e) {
                    // it is not a JSONArray maybe one object
                    exposition_libelle = jsonObject.getJSONObject("Exposition").getString("libelle");
                }

            }

            if (jsonObject.has("url_scheme")) {
                url_scheme = jsonObject.getString("url_scheme");
            }

            if (jsonObject.has("url_market_android")) {
                url_market_android = jsonObject.getString("url_market_android");
            }
            
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
    
    /**
     * Gets the libelle.
     *
     * @return the libelle
     */
    public String getLibelle() {
        return libelle;
    }
    
    /**
     * Gets the exposition libelle.
     *
     * @return the exposition libelle
     */
    public String getExpositionLibelle() {
        return exposition_libelle;
    }
    
    /**
     * Sets the exposition libelle.
     *
     * @param exposition_libelle the new exposition libelle
     */
    public void setExpositionLibelle(String exposition_libelle) {
        this.exposition_libelle = exposition_libelle;
    }
    
    /**
     * Sets the libelle.
     *
     * @param libelle the new libelle
     */
    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
    
    /**
     * Gets the guid.
     *
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }
    
    /**
     * Sets the guid.
     *
     * @param guid the new guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    /**
     * Gets the source type.
     *
     * @return the source_type
     */
    public String getSourceType() {
        return source_type;
    }
    
    /**
     * Sets the source type.
     *
     * @param source_type the source_type to set
     */
    public void setSourceType(String source_type) {
        this.source_type = source_type;
    }
    
    /**
     * Gets the synopsis.
     *
     * @return the synopsis
     */
    public String getSynopsis() {
        String synopsisLang = synopsis;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // The text may be marked "@@FR … @@EN …". For "@@FR Bonjour @@EN Hello", a French locale
        // gets "Bonjour" and any other locale gets "Hello". Text without markers is returned
        // unchanged. synopsis must be non-null, and @@FR must be followed by @@EN.
        if (language.equalsIgnoreCase("fr") && synopsisLang.indexOf("@@FR") > -1) {
            synopsisLang = synopsisLang.substring(synopsisLang.indexOf("@@FR") + 4, synopsisLang.indexOf("@@EN")).trim();
        } else if (synopsisLang.indexOf("@@EN") > -1) {
            synopsisLang = synopsisLang.substring(synopsisLang.indexOf("@@EN") + 4, synopsisLang.length()).trim();
        }
        
        return synopsisLang;
    }
    
    /**
     * Sets the synopsis.
     *
     * @param synopsis the synopsis to set
     */
    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
    
    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        // Same marker rules as getSynopsis, but the text is trimmed first and description must be
        // non-null.
        String descriptionLang = description.trim();
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.equalsIgnoreCase("fr") && descriptionLang.indexOf("@@FR") > -1) {
            descriptionLang = descriptionLang.substring(descriptionLang.indexOf("@@FR") + 4, descriptionLang.indexOf("@@EN")).trim();
        } else if (descriptionLang.indexOf("@@EN") > -1) {
            descriptionLang = descriptionLang.substring(descriptionLang.indexOf("@@EN") + 4, descriptionLang.length()).trim();
        }
        
        return descriptionLang;
    }
    
    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Gets the logo.
     *
     * @return the logo
     */
    public String getLogo() {
        return logo;
    }
    
    /**
     * Sets the logo.
     *
     * @param logo the new logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }
    
    /**
     * Gets the image1.
     *
     * @return the image1
     */
    public String getImage1() {
        // No separator is added before the guid, so url_interactif_web must end with one. Base
        // "B/", guid "g1" and image1 "a.png" give "B/g1/a.png". An unset preference yields a
        // relative path.
        return SciencesonauteApplication.getPreferences().getString("url_interactif_web", "") + this.getGuid() + "/" + image1;
    }
    
    /**
     * Sets the image1.
     *
     * @param image1 the new image1
     */
    public void setImage1(String image1) {
        this.image1 = image1;
    }
    
    /**
     * Gets the image2.
     *
     * @return the image2
     */
    public String getImage2() {
        // Built the same way as getImage1.
        return SciencesonauteApplication.getPreferences().getString("url_interactif_web", "") + this.getGuid() + "/" + image2;
    }
    
    /**
     * Sets the image2.
     *
     * @param image2 the new image2
     */
    public void setImage2(String image2) {
        this.image2 = image2;
    }
    
    /**
     * Gets the image3.
     *
     * @return the image3
     */
    public String getImage3() {
        // Built the same way as getImage1.
        return SciencesonauteApplication.getPreferences().getString("url_interactif_web", "") + this.getGuid() + "/" + image3;
    }
    
    /**
     * Sets the image3.
     *
     * @param image3 the new image3
     */
    public void setImage3(String image3) {
        this.image3 = image3;
    }

    
    /**
     * Gets the url scheme.
     *
     * @return the url scheme
     */
    public String getUrlScheme() {
        // Hyphens become dots, so "a-b-c" gives "a.b.c". A null scheme is returned as null.
        return (url_scheme == null) ? url_scheme : url_scheme.replaceAll("-", ".");
    }
    
    /**
     * Gets the android market url.
     *
     * @return the android market url
     */
    public String getUrlMarketAndroid() {
        return this.url_market_android;
    }
    
    /**
     * Sets the url scheme.
     *
     * @param url_scheme the new url scheme
     */
    public void setUrlScheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }
    
    /**
     * Verifie si l'application est installé.
     *
     * @return true, if is already install
     */
    public boolean IsAlreadyInstall() {
        return is_already_install;
    }
    
    /**
     * Sets the flag to know if is already install.
     *
     * @param is_already_install the new already install
     */
    public void setIsAlreadyInstall(boolean is_already_install) {
        this.is_already_install = is_already_install;
    }
}
