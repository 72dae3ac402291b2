/*
 * Groups everything a movie detail needs: its texts, genre, image address, a director, a list of
 * actors and showtime data per cinema. It has no logic, only package-visible fields with getters
 * and setters. The setters keep the caller's list references, so later changes to those lists show
 * through this object.
 */
package Clases;

import java.util.ArrayList;

/**
 * 	Detalle de una pelicula: datos generales, actores, director y horarios por cine.
 *
 */

public class clsDetallePelicula {

	String pel_clave;
	String pel_titulo;
	String pel_tituloOri;
	
	String pel_descri;
	String pel_fecest;
	String pel_duraci;
	
	String pel_anorea;
	
	String pel_Web;
	
	String gen_nombre;
	
	String adj_url;
	
	/**
	 * These three lists stay null until their setters run; the code here does not tie their
	 * lengths or element order to each other.
	 */
	ArrayList<String> arrayHorarios;
	ArrayList<String> arrayNomCine;
	ArrayList<String[]> car_horari;
	/**
	 * Each car_horari entry is a String array whose length is not fixed by this class.
	 */
	public ArrayList<String[]> getCar_horari() {
		return car_horari;
	}

	public void setCar_horari(ArrayList<String[]> car_horari) {
		this.car_horari = car_horari;
	}
	
	public ArrayList<String> getArrayNomCine() {
		return arrayNomCine;
	}

	public void setArrayNomCine(ArrayList<String> arrayNomCine) {
		this.arrayNomCine = arrayNomCine;
	}

	public ArrayList<String> getArrayHorarios() {
		return arrayHorarios;
	}

	public void setArrayHorarios(ArrayList<String> arrayHorarios) {
		this.arrayHorarios = arrayHorarios;
	}

	/**
	 * The director is held apart from the actores list, and both are null until set.
	 */
	ArrayList<clsActor> actores;
	clsActor director;
	
	public clsActor getDirector() {
		return director;
	}

	public void setDirector(clsActor director) {
		this.director = director;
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

	public void setGen_nombre(String gen_nombre) {
		this.gen_nombre = gen_nombre;
	}

	public String getPel_Web() {
		return pel_Web;
	}

	public void setPel_Web(String pel_Web) {
		this.pel_Web = pel_Web;
	}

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

	public String getPel_descri() {
		return pel_descri;
	}

	public void setPel_descri(String pel_descri) {
		this.pel_descri = pel_descri;
	}

	public String getPel_fecest() {
		return pel_fecest;
	}

	public void setPel_fecest(String pel_fecest) {
		this.pel_fecest = pel_fecest;
	}

	public String getAdj_url() {
		return adj_url;
	}

	public void setAdj_url(String adj_url) {
		this.adj_url = adj_url;
	}

	public String getPel_anorea() {
		return pel_anorea;
	}

	public void setPel_anorea(String pel_anorea) {
		this.pel_anorea = pel_anorea;
	}

	public ArrayList<clsActor> getActores() {
		return actores;
	}

	public void setActores(ArrayList<clsActor> actores) {
		this.actores = actores;
	}
	
	public void setPel_tituloOri(String pel_tituloOri) {
		this.pel_tituloOri = pel_tituloOri;
	}

	public String getPel_tituloOri() {
		return pel_tituloOri;
	}

	
}
