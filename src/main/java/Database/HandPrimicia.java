/*
 * SAX handler that builds one clsPrimicias per movie element from a feed of upcoming films. Text
 * is buffered only inside a movie. endElement maps the title, duration, website, description and
 * categories, counts url elements to choose the image and the trailer, and joins actor names into
 * one dot-separated string. Counters and genre text are reset when a movie closes.
 */
package Database;

import Clases.clsActor;
import Clases.clsPrimicias;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandPrimicia extends DefaultHandler {
	
	private clsPrimicias primicia;
	private ArrayList<clsPrimicias> primicias;
	private StringBuilder sbItem;
	clsActor director;
	ArrayList<clsActor> listActores;
	String generoNombres = "";
	String actor = "";
	/**
	 * cont counts url tags for choosing the image and cont2 for choosing the trailer; both restart
	 * at zero for each movie.
	 */
	int i,cont = 0, cont2 = 0;
	boolean actorFlag;
	
	public ArrayList<clsPrimicias> getPrimicia() {
		return primicias;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if(primicia != null){
			sbItem.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if(primicia != null){
			if(localName.equals("original_title"))
				primicia.setPel_titulo(sbItem.toString().trim());
			else if(localName.equals("movie_duration"))
				primicia.setPel_duraci(sbItem.toString().trim());
			else if(localName.equals("official_website"))
				primicia.setPel_Web(sbItem.toString().trim());
			else if(localName.equals("url")){
				// The 22nd url of a movie is taken as its trailer
				if (cont2 == 21)
					primicia.setPel_trailer(sbItem.toString().trim());
				cont2 ++;
			}
			else if(localName.equals("description"))
				primicia.setPel_descri(sbItem.toString().trim());
			else if (localName.equalsIgnoreCase("actor")){
				actorFlag = true;
				// Names are joined as "Name. Other. ", with a trailing space.
				actor=actor+sbItem.toString().trim()+". ";
			}
			else if(localName.equals("categorie")){
				// Genres build up the same way, for example "Drama. Comedia. ", and the whole
				// string is reset for each movie.
				generoNombres=generoNombres+sbItem.toString().trim()+". ";
				primicia.setGen_nombre(generoNombres);
			}
			else if(localName.equals("movie")){
				actorFlag = false;
				primicias.add(primicia);
				generoNombres = "";
				cont = 0;
				cont2 = 0;
			}
			// The first url of a movie is taken as its image
			if(localName.equalsIgnoreCase("url")){
				if(cont == 0)
					primicia.setPel_img(sbItem.toString().trim());
				cont++;
			}
			
			// The flag is false before the first actor and again once movie closes, so the joined
			// names are stored on the current movie and cleared then; between those points the
			// names keep building up.
			if(actor != null && !actorFlag){
				primicia.setActores(actor);
				actor = "";
			}
			
			sbItem.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		primicias = new ArrayList<clsPrimicias>();
		sbItem = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equals("movie")){
			// A new movie replaces the current object; the previous one is already in the list.
			primicia = new clsPrimicias();
			listActores = new ArrayList <clsActor>();
		}
	}
}
