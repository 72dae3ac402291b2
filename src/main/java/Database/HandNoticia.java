/*
 * SAX handler that turns an RSS-style feed into news items. startDocument resets the list and
 * buffer. Each "item" start creates a new clsNoticia. characters buffers text while an item
 * exists. endElement copies the trimmed text of title, link, description and pubDate into it, and
 * adds it to the list when "item" closes. The list keeps feed order.
 */
package Database;

import Clases.clsNoticia;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandNoticia extends DefaultHandler{
	
	private clsNoticia noticia;
	private ArrayList<clsNoticia> noticias;
	private StringBuilder sbItem;
	
	public ArrayList<clsNoticia> getNoticia() {
		return noticias;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Until the first "item" starts, no item exists, so the channel's own title, link and
		// description are not buffered or stored.
		if (noticia != null){
			sbItem.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		super.endElement(uri, localName, name);
		
		if(noticia != null){
			if(localName.equals("title"))
				noticia.setTitulo(sbItem.toString().trim());
			else if(localName.equals("link"))
				noticia.setUrl(sbItem.toString().trim());
			else if(localName.equals("description"))
				noticia.setDescripcion(sbItem.toString().trim());
			else if(localName.equals("pubDate"))
				noticia.setFechaPublicacion(sbItem.toString().trim());
			else if(localName.equals("item"))
				noticias.add(noticia);
			
			// Emptied on every closing tag, so a field gets only its own text, plus surrounding
			// whitespace that trim removes.
			sbItem.setLength(0);
		}
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		noticias = new ArrayList<clsNoticia>();
		sbItem = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equals("item")){
			noticia = new clsNoticia();
		}
	}
}
