/*
 * SAX handler that turns a cinema's schedule document into rows of film title, joined show times
 * and film key. Title and key are remembered as their tags close. Each car_horari either extends
 * the schedule string or starts it again, depending on whether the title has changed. A row is
 * added each time a Horarios element closes.
 */
package Database;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandCineDetalle extends DefaultHandler{
	
	ArrayList<String []> listaHorarios;
	private StringBuilder sbItem;
	/**
	 * peliOld holds the title of the last schedule seen; it decides whether the next time is
	 * appended or starts a new string.
	 */
	String peliNombre, peliOld, horarios, peliClave;
	boolean horarioFlag;
	
	public HandCineDetalle(){
		 peliNombre = "";
		 peliOld = "";
	}
	
	public ArrayList<String []> getCineDetalle(){
		return listaHorarios;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if(listaHorarios != null){
			sbItem.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if(listaHorarios!=null){
			if(localName.equals("pel_clave"))
				peliClave = sbItem.toString().trim();
			else if (localName.equals("pel_titulo")){
				peliNombre = sbItem.toString().trim(); 
			}else if(localName.equals("car_horari")){
				// Same film as the previous schedule: append, otherwise start a new list
				if (peliOld.equals(peliNombre)||peliNombre.equals(peliOld)||peliNombre==peliOld||peliOld==peliNombre){
					// For one film, the times "15:00" and then "18:00" give "15:00 - 18:00".
					horarios = horarios+" - "+sbItem.toString().trim();
				}else{
					horarios = sbItem.toString().trim();
				}
				peliOld = peliNombre;
			}
		}
		// The flag is true only while handling the Horarios end tag itself, so each closing
		// Horarios writes exactly one row.
		if (localName.equalsIgnoreCase("Horarios"))
        {
			horarioFlag = true;
        }else horarioFlag = false;
		
		if(peliNombre!=null && horarios !=null && horarioFlag)
			listaHorarios.add(new String[]{peliNombre, horarios, peliClave});
		
		// Cleared on every end tag, inside or outside the list check, so each element's text
		// starts empty.
		sbItem.setLength(0);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		listaHorarios = new ArrayList<String []>();
		sbItem = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase("Pelicula"))
        {
			
        }
	}
}
