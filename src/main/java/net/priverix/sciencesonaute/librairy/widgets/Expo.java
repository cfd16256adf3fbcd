package net.priverix.sciencesonaute.librairy.widgets;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Expo.
 */
public class Expo implements Serializable {

    
    /** The id. */
    public String id;
    
    /** The libelle. */
    public String libelle;
    
    /** The image. */
    public String urlImage;
    
    /**
     * Instantiates a new expo.
     *
     * @param expo the JSON object of the expo
     * @throws JSONException the jSON exception
     */
    public Expo(JSONObject expo) throws JSONException {
        // All three keys are required. getString throws JSONException on a missing key, and the
        // constructor then fails as a whole.
        this.id = expo.getString("exposition_id");
        this.libelle = expo.getString("libelle");
        
        urlImage = expo.getString("logo");
    }
}
