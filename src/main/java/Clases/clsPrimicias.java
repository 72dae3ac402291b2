/*
 * Holds one featured movie for display: texts, trailer and web strings, genre, a director as a
 * clsActor and the actors joined into a single string. Besides the image address it can hold the
 * decoded Bitmap. The class implements neither Serializable nor Parcelable, so instances are
 * shared only as in-memory references.
 */
package Clases;

import android.graphics.Bitmap;

public class clsPrimicias {
	
	String pel_img;
	String pel_titulo;
	String pel_descri;
	String pel_Web;
	String pel_trailer;
	String pel_duraci;
	String gen_nombre;
	clsActor director;
	String actores;
	/**
	 * The Bitmap stays null until setImgBitmap is called; nothing here loads it from pel_img.
	 */
	Bitmap imgBitmap;
	
	
	
	
	
	
	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
	public void setImgBitmap(Bitmap imgBitmap) {
		this.imgBitmap = imgBitmap;
	}
	public String getPel_img() {
		return pel_img;
	}
	public void setPel_img(String pel_img) {
		this.pel_img = pel_img;
	}
	public String getPel_titulo() {
		return pel_titulo;
	}
	public void setPel_titulo(String pel_titulo) {
		this.pel_titulo = pel_titulo;
	}
	public String getPel_descri() {
		return pel_descri;
	}
	public void setPel_descri(String pel_descri) {
		this.pel_descri = pel_descri;
	}
	public String getPel_Web() {
		return pel_Web;
	}
	public void setPel_Web(String pel_Web) {
		this.pel_Web = pel_Web;
	}
	
	public String getPel_trailer() {
		return pel_trailer;
	}
	public void setPel_trailer(String pel_trailer) {
		this.pel_trailer = pel_trailer;
	}
	public String getPel_duraci() {
		return pel_duraci;
	}
	public void setPel_duraci(String pel_duraci) {
		this.pel_duraci = pel_duraci;
	}
	public String getGen_nombre() {
		return gen_nombre;
	}
	/**
	 * The parameter name differs from the field's name, but the value is stored in gen_nombre.
	 */
	public void setGen_nombre(String generoNombres) {
		this.gen_nombre = generoNombres;
	}
	public clsActor getDirector() {
		return director;
	}
	public void setDirector(clsActor director) {
		this.director = director;
	}
	public String getActores() {
		return actores;
	}
	/**
	 * Each call replaces the whole actores string; this method does not append to it.
	 */
	public void setActores(String actor) {
		this.actores = actor;
	}


}
