/*
 * SAX handler that builds the list of cities from an XML reply. startDocument creates a fresh list
 * and text buffer. startElement opens a new city at each "Ciudades" element. characters buffers
 * text once a city exists. endElement copies the trimmed buffer into the field named by the
 * closing element and adds the city to the list when "Ciudades" closes. getCiudad is only
 * meaningful after a parse has run, since the list is created in startDocument.
 */
package Database;

import Clases.clsCiudad;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandCiudad extends DefaultHandler{
	
	private clsCiudad ciudad;
	private ArrayList<clsCiudad> ciudades;
	private StringBuilder sbItem;
	
	public ArrayList<clsCiudad> getCiudad() {
		return ciudades;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text before the first "Ciudades" element is ignored, because no city exists yet.
		if (ciudad != null){
			sbItem.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		super.endElement(uri, localName, name);
		
		if(ciudad != null){
			// The buffer also holds the whitespace between tags, which trim removes. Coordinates
			// have a decimal comma turned into a point, so "40,4168" is stored as "40.4168".
			if(localName.equals("ciu_clave"))
				ciudad.setCiu_clave(sbItem.toString().trim());
			else if(localName.equals("ciu_nombre"))
				ciudad.setCiu_nombre(sbItem.toString().trim());
			else if(localName.equals("ciu_latitu"))
				ciudad.setCiu_latitu(sbItem.toString().trim().replace(',', '.'));
			else if(localName.equals("ciu_longit"))
				ciudad.setCiu_longit(sbItem.toString().trim().replace(',', '.'));
			else if(localName.equals("Ciudades"))
				ciudades.add(ciudad);
			
			// Cleared after every closing tag, so each field receives only the text since the
			// previous tag closed.
			sbItem.setLength(0);
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Both are created here, so the same handler can parse another document and start from an
		// empty list.
		ciudades = new ArrayList<clsCiudad>();
		sbItem = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equals("Ciudades")){
			ciudad = new clsCiudad();
		}
	}
}
