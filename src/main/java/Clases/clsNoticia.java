/*
 * Holds one news item (title, text that may contain HTML, publication date as text, link). It is
 * Serializable so a screen can pass a whole item to another activity as an Intent extra.
 */
package Clases;

import java.io.Serializable;

/**
 * 	Tiene las siguientes variables de instancias:
 * 		-> titulo: Titulo de la noticia
 * 		-> descripcion: Texto de la noticia (puede llevar HTML)
 * 		-> fechaPublicacion: Fecha de publicacion
 * 		-> url: Enlace a la noticia
 *
 */
public class clsNoticia implements Serializable {

	/**
	 * Fixed version number, so a serialized item written by this class can be read back by it.
	 */
	private static final long serialVersionUID = 1L;

	private String titulo;
	private String descripcion;
	private String fechaPublicacion;
	private String url;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFechaPublicacion() {
		return fechaPublicacion;
	}

	public void setFechaPublicacion(String fechaPublicacion) {
		this.fechaPublicacion = fechaPublicacion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
