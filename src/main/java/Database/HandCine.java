/*
 * SAX handler that collects one clsCine per Cines element. startElement creates the current cine
 * when Cines opens, and characters buffers text only while a cine exists. endElement copies the
 * buffered text into the field named by the closing tag, then adds the cine to the list when Cines
 * closes. Text read outside any Cines element is ignored.
 */
package Database;

import Clases.clsCine;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandCine extends DefaultHandler{
	
	private clsCine cine;
	private ArrayList<clsCine> cines;
	/**
	 * Shared text buffer, emptied after each closing tag so that every field sees only its own
	 * text.
	 */
	private StringBuilder sbItem;
	
	public ArrayList<clsCine> getCine() {
		return cines;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Before the first Cines tag nothing is buffered, so header text never leaks into a field.
		if (cine != null){
			sbItem.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		super.endElement(uri, localName, name);
		
		if(cine!= null){
			if(localName.equals("cin_clave"))
				cine.setCin_clave(sbItem.toString());
			else if(localName.equals("cin_nombre"))
				cine.setCin_nombre(sbItem.toString().trim());
			else if(localName.equals("CIN_LATITU"))
				cine.setCin_latitu(sbItem.toString().trim().replace(',', '.'));
			else if(localName.equals("CIN_LONGIT"))
				cine.setCin_longit(sbItem.toString().trim().replace(',', '.'));
			else if(localName.equals("CIN_DIRECC"))
				cine.setCin_direcc(sbItem.toString().trim());
			else if(localName.equals("CIN_TELF"))
				cine.setCin_telf(sbItem.toString().trim());
			else if(localName.equals("cin_web"))
				cine.setCin_web(sbItem.toString().trim());
			else if(localName.equals("ciu_nombre"))
				cine.setCiu_nombre(sbItem.toString().trim());
			else if(localName.equals("prv_nombre"))
				cine.setPrv_nombre(sbItem.toString().trim());
			else if(localName.equals("pai_nombre"))
				cine.setPai_nombre(sbItem.toString().trim());
			else if(localName.equals("Cines"))
				cines.add(cine);
			
			// The buffer is reset for every closing tag, including unknown ones, so text between
			// fields is thrown away.
			sbItem.setLength(0);
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		cines = new ArrayList<clsCine>();
		sbItem = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equals("Cines")){
			cine = new clsCine();
		}
	}
}
