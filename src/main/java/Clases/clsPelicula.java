/*
 * Carries one movie's list-level data: key, title, duration, recommendation, genre, date, two
 * image address and quality pairs, and a video field. Its state is only these strings with getters
 * and setters, and Java serialization uses the fixed serialVersionUID below.
 */
package Clases;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Tiene las Siguientesc variables de instancias:
 * 		-> pel_clave
 * 		-> pel_titulo: Titulo de la pelicula
 * 		-> pel_duraci: La duracion de la pelicula
 * 		-> pel_recome: Tipo de Recomedacion de la pelicula
 * 		-> gen_nombre: Tipo de Genero
 * 	
 *
 */

public class clsPelicula implements Serializable, Parcelable {

	/**
	 * A fixed identifier lets instances serialized earlier still be read as long as the field
	 * changes remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String pel_clave;
	private String pel_titulo;
	private String pel_duraci;
	private String pel_recome;
	private String gen_nombre;
	
	/**
	 * The numeric suffix pairs each address with its quality value, so adj_url1 goes with
	 * adj_calid1 and adj_url2 with adj_calid2.
	 */
	private String adj_url1;
	private String adj_calid1;
	
	private String adj_url2;
	private String adj_calid2;
	
	private String adj_video;
	
	
	public String getPel_clave() {
		return pel_clave;
	}
	public void setPel_clave(String pel_clave) {
		this.pel_clave = pel_clave;
	}
	public String getPel_titulo() {
		return pel_titulo;
	}
	public void setPel_titulo(String pel_titulo) {
		this.pel_titulo = pel_titulo;
	}
	public String getPel_duraci() {
		return pel_duraci;
	}
	public void setPel_duraci(String pel_duraci) {
		this.pel_duraci = pel_duraci;
	}
	public String getPel_recome() {
		return pel_recome;
	}
	public void setPel_recome(String pel_recome) {
		this.pel_recome = pel_recome;
	}
	public String getGen_nombre() {
		return gen_nombre;
	}
	public void setGen_nombre(String gen_nombre) {
		this.gen_nombre = gen_nombre;
	}
	
	public String getAdj_url1() {
		return adj_url1;
	}
	public void setAdj_url1(String adj_url1) {
		this.adj_url1 = adj_url1;
	}
	public String getAdj_calid1() {
		return adj_calid1;
	}
	public void setAdj_calid1(String adj_calid1) {
		this.adj_calid1 = adj_calid1;
	}
	public String getAdj_url2() {
		return adj_url2;
	}
	public void setAdj_url2(String adj_url2) {
		this.adj_url2 = adj_url2;
	}
	public String getAdj_calid2() {
		return adj_calid2;
	}
	public void setAdj_calid2(String adj_calid2) {
		this.adj_calid2 = adj_calid2;
	}
	public String getAdj_video() {
		return adj_video;
	}
	public void setAdj_video(String adj_video) {
		this.adj_video = adj_video;
	}
	public String getPel_fecha() {
		return pel_fecha;
	}
	public void setPel_fecha(String pel_fecha) {
		this.pel_fecha = pel_fecha;
	}
	/**
	 * Declared after its accessors, which Java allows; Java serialization includes it like the
	 * other non-transient fields.
	 */
	private String pel_fecha;
	/**
	 * Returning 0 declares no file descriptors in any Parcel form.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	
	
}
