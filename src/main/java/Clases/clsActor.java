package Clases;

/**
 * 	Tiene las Siguientesc variables de instancias:
 * 		-> cod_actor: cod_actor
 * 		-> nom_actor: Nombre del actor
 * 		-> tipo_actor: Define si es actor o director
 * 	
 *
 */

public class clsActor {
	
	/**
	 * Actors and directors share this class; tipo_actor tells them apart, and this class defines
	 * no constants for its values.
	 */
	String cod_actor;
	String nom_actor;
	
	int tipo_actor;
	
	public int getTipo_actor() {
		return tipo_actor;
	}
	public void setTipo_actor(int tipo_actor) {
		this.tipo_actor = tipo_actor;
	}
	public String getCod_actor() {
		return cod_actor;
	}
	public void setCod_actor(String cod_actor) {
		this.cod_actor = cod_actor;
	}
	public String getNom_actor() {
		return nom_actor;
	}
	public void setNom_actor(String nom_actor) {
		this.nom_actor = nom_actor;
	}

}
