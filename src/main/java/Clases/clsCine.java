/*
 * Holds one cinema's data (key, name, coordinates, address, phone, web, city, province and
 * country) as strings, so that it can travel between Android components either as a Parcel or
 * through Java serialization. The Parcel path works in three steps: writeToParcel flattens the ten
 * fields in a fixed order, CREATOR receives the Parcel on the other side, and the Parcel
 * constructor calls readFromParcel to read the fields back in that same order. Java serialization
 * relies only on the fixed serialVersionUID.
 */
package Clases;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 	Tiene las siguientes variables de instancias:
 * 		-> cin_clave: Clave del cine
 * 		-> cin_direcc: Direccion del cine
 * 		-> cin_latitu: Latitud de la ubicacion del cine
 * 		-> cin_longit: Longuitud de la ubicacion del cine
 * 		-> cin_nombre: Nombre del cine
 * 		-> cin_telf: Telefono del Cine
 * 		-> cin_web: Web del cine
 * 		-> pai_nombre: Nombre del Pais
 * 		-> prv_nombre: Nombre de la provincia/Estado
 * 		-> ciu_nombre: Nombre de la ciudad
 *
 */
public class clsCine implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field starts as a new non-null string, so a default-constructed instance returns no
	 * null from its getters until a setter or readFromParcel stores null.
	 */
	private String cin_clave = new String();
	private String cin_nombre = new String();
	private String cin_latitu = new String();
	private String cin_longit= new String();
	private String cin_direcc= new String();
	private String cin_telf= new String();
	private String cin_web= new String();
	private String ciu_nombre= new String();
	private String prv_nombre= new String();
	private String pai_nombre= new String();
	
	/**
	 * CREATOR calls this constructor; it works only because readFromParcel consumes values in
	 * exactly the order writeToParcel produced them.
	 */
	public clsCine(Parcel src)
	{
		this.readFromParcel(src);
	}
	
	public clsCine()
	{
		
	}
	
	public String getCin_clave() {
		return cin_clave;
	}

	public void setCin_clave(String cin_clave) {
		this.cin_clave = cin_clave;
	}

	public String getCin_nombre() {
		return cin_nombre;
	}

	public void setCin_nombre(String cin_nombre) {
		this.cin_nombre = cin_nombre;
	}

	public String getCin_latitu() {
		return cin_latitu;
	}

	public void setCin_latitu(String cin_latitu) {
		this.cin_latitu = cin_latitu;
	}

	public String getCin_longit() {
		return cin_longit;
	}

	public void setCin_longit(String cin_longit) {
		this.cin_longit = cin_longit;
	}

	public String getCin_direcc() {
		return cin_direcc;
	}

	public void setCin_direcc(String cin_direcc) {
		this.cin_direcc = cin_direcc;
	}

	public String getCin_telf() {
		return cin_telf;
	}

	public void setCin_telf(String cin_telf) {
		this.cin_telf = cin_telf;
	}
	
	public String getCin_web() {
		return cin_web;
	}

	public void setCin_web(String cin_web) {
		this.cin_web = cin_web;
	}

	public String getCiu_nombre() {
		return ciu_nombre;
	}

	public void setCiu_nombre(String ciu_nombre) {
		this.ciu_nombre = ciu_nombre;
	}

	public String getPrv_nombre() {
		return prv_nombre;
	}

	public void setPrv_nombre(String prv_nombre) {
		this.prv_nombre = prv_nombre;
	}

	public String getPai_nombre() {
		return pai_nombre;
	}

	public void setPai_nombre(String pai_nombre) {
		this.pai_nombre = pai_nombre;
	}

	/**
	 * Returning 0 declares that the flattened form contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the ten strings in a fixed order that differs from the declaration order, with
	 * pai_nombre before prv_nombre; any new field must be added at the same position here and in
	 * readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cin_clave);
		dest.writeString(cin_direcc);
		dest.writeString(cin_latitu);
		dest.writeString(cin_longit);
		dest.writeString(cin_nombre);
		dest.writeString(cin_telf);
		dest.writeString(cin_web);
		dest.writeString(ciu_nombre);
		dest.writeString(pai_nombre);
		dest.writeString(prv_nombre);
		       		
	}//fin writeToParcel


	/**
	 * Every value is a string, so a read order that differs from the write order raises no error;
	 * for example, swapping the last two reads would put the province name into pai_nombre.
	 */
	public void readFromParcel(Parcel in) {
		cin_clave = in.readString();
		cin_direcc=in.readString();
		cin_latitu=in.readString();
		cin_longit=in.readString();
		cin_nombre=in.readString();
		cin_telf=in.readString();
		cin_web=in.readString();
		ciu_nombre=in.readString();
		pai_nombre=in.readString();
		prv_nombre=in.readString();
       
    }//fin readFromParcel       

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Parcelable.Creator<clsCine> CREATOR = new Parcelable.Creator<clsCine>(){
        
        @Override
        public clsCine createFromParcel(Parcel source)
        {
            return new clsCine (source);
        }

        @Override
        public clsCine[] newArray(int size)
        {
            return new clsCine[size];
        }
       
    };


}
