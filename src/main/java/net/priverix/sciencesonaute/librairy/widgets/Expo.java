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
     * @param comment the JSON object of the expo
     * @throws JSONException the jSON exception
     */
    public Expo(JSONObject comment) throws JSONException {
        // All three keys are required. getString throws JSONException on a missing key, and the
        // constructor then fails as a whole.
        this.id = comment.getString("exposition_id");
        this.libelle = comment.getString("libelle");
        
        urlImage = comment.getString("logo");
    }
}
