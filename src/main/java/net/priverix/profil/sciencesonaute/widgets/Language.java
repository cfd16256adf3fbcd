/*
 * Value holder for one language's libelle, guid and short_libelle. The empty constructor leaves
 * all three null; LanguageParser fills them and LanguageArrayAdapter reads them.
 */
package net.priverix.profil.sciencesonaute.widgets;

public class Language {

	public String libelle;
	public String guid;
	public String short_libelle;

	public Language(){

	}

	public Language(String libelle, String guid, String short_libelle) {
		this.libelle = libelle;
		this.guid = guid;
		this.short_libelle = short_libelle;
	}

	public String getLibelle() {
		return this.libelle;
	}

	public String getGuid() {
		return this.guid;
	}

	public String getShortLibelle(){
		return this.short_libelle;
	}
}
