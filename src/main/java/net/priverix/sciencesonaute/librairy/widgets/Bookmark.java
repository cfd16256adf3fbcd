package net.priverix.sciencesonaute.librairy.widgets;

/**
 * L'objet Bookmark représente une ligne dans la liste des favoris de la bibliothéque.
 */
public class Bookmark {
    
    /** The libelle. */
    public String libelle;
    
    /**
     * Instantiates a new bookmark.
     */
    public Bookmark() {
    }
    
    /**
     * Instantiates a new bookmark.
     *
     * @param libelle the libelle
     */
    public Bookmark(String libelle) {
        super();
        // The no-argument constructor leaves libelle null, and BookmarkAdapter passes it straight
        // to setText.
        this.libelle = libelle;
    }
    
    /**
     * Gets the libelle.
     *
     * @return the libelle
     */
    public String getLibelle() {
        return libelle;
    }
}
