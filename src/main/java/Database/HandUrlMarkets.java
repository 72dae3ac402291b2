/*
 * SAX handler that reads the store list. Each "Markets" element starts a fresh two-slot array. The
 * closing "mar_nombre" fills slot 0 and the closing "mar_url" fills slot 1, both trimmed. The
 * array is added when "Markets" closes. A store without one of those elements keeps null in that
 * slot.
 */
package Database;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One {name, url} row per store, in the order the service lists them.
 */
public class HandUrlMarkets extends DefaultHandler{
	
	private String[] market;
	private ArrayList<String[]> markets;
	private StringBuilder sbItem;
	
	public ArrayList<String[]> getUrlMarkets() {
		return markets;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Nothing is buffered before the first "Markets" element, because market is still null.
		if (market != null){
			sbItem.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		super.endElement(uri, localName, name);
		
		if(market != null){
			if(localName.equals("mar_nombre"))
				market[0] = sbItem.toString().trim();
			else if(localName.equals("mar_url"))
				market[1] = sbItem.toString().trim();
			else if(localName.equals("Markets"))
				markets.add(market);
			
			// Cleared on each closing tag, so slot values never carry text from an earlier
			// element.
			sbItem.setLength(0);
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		markets = new ArrayList<String[]>();
		sbItem = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equals("Markets")){
			// A new array for every store, so rows already added are not overwritten by the next
			// store.
			market = new String[2];
		}
	}
}
