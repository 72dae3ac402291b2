package Clases;

import java.io.Serializable;

/**
 * 	Tiene las siguientes variables de instancias:
 * 		-> ciu_clave: Clave de la ciudad
 * 		-> ciu_nombre: Nombre de la ciudad
 * 		-> ciu_latitu: Latitud aproximada de la ciudad
 * 		-> ciu_longit: Longitud aproximada de la ciudad
 * 	
 *
 */

public class clsCiudad implements Serializable {


	/**
	 * Serialized cities stay readable only while this value and the field set stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String ciu_clave;
	private String ciu_nombre;
	/**
	 * Coordinates are stored as text; nothing here parses or range-checks them, and all fields
	 * start null.
	 */
	private String ciu_latitu;
	private String ciu_longit;

	public String getCiu_clave() {
		return ciu_clave;
	}

	public void setCiu_clave(String ciu_clave) {
		this.ciu_clave = ciu_clave;
	}

	public String getCiu_nombre() {
		return ciu_nombre;
	}

	public void setCiu_nombre(String ciu_nombre) {
		this.ciu_nombre = ciu_nombre;
	}

	public String getCiu_latitu() {
		return ciu_latitu;
	}

	public void setCiu_latitu(String ciu_latitu) {
		this.ciu_latitu = ciu_latitu;
	}
	
	public String getCiu_longit() {
		return ciu_longit;
	}
	
	public void setCiu_longit(String ciu_longit) {
		this.ciu_longit = ciu_longit;
	}


}
