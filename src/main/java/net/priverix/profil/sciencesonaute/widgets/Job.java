/*
 * Holds a job's libelle and guid in public fields, set by the two-argument constructor and read
 * through getters.
 */
package net.priverix.profil.sciencesonaute.widgets;

public class Job {
	
	public String libelle;
	public String guid;

	public Job() {
		
	}
	
	public Job(String libelle, String guid) {
		this.libelle = libelle;
		this.guid = guid;
	}
	
	public String getLibelle() {
		return this.libelle;
	}
	
	public String getGuid() {
		return this.guid;
	}
}
