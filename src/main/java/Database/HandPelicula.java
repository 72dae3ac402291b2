/*
 * SAX handler that builds a list of clsPelicula, one per PELICULAS element. startElement creates
 * the current film at each PELICULAS opening tag, and characters buffers text while a film exists.
 * endElement stores the trimmed text in the field named by the closing tag and appends the film
 * when PELICULAS closes. The list is created in startDocument, so getPelicula returns null if it
 * is called before any parse.
 */
package Database;

import Clases.clsPelicula;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandPelicula extends DefaultHandler{
	
	private clsPelicula pelicula;
	private ArrayList<clsPelicula> peliculas;
	private StringBuilder sbItem;


	public ArrayList<clsPelicula> getPelicula(){
		return peliculas;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if(pelicula != null){
			sbItem.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if(pelicula!=null){
			if(localName.equals("pel_clave"))
				pelicula.setPel_clave(sbItem.toString().trim());
			else if (localName.equals("pel_titulo"))
				pelicula.setPel_titulo(sbItem.toString().trim());
			else if(localName.equals("pel_duraci"))
				pelicula.setPel_duraci(sbItem.toString().trim());
			else if(localName.equals("pel_recome"))
				pelicula.setPel_recome(sbItem.toString().trim());
			else if(localName.equals("gen_nombre"))
				pelicula.setGen_nombre(sbItem.toString().trim());
			else if(localName.equals("adj_url1"))
				pelicula.setAdj_url1(sbItem.toString().trim());
			else if(localName.equals("adj_calid1"))
				pelicula.setAdj_calid1(sbItem.toString().trim());
			else if(localName.equals("adj_url2"))
				pelicula.setAdj_url2(sbItem.toString().trim());
			else if(localName.equals("adj_calid2"))
				pelicula.setAdj_calid2(sbItem.toString().trim());
			else if(localName.equals("adj_video"))
				pelicula.setAdj_video(sbItem.toString());
			else if(localName.equals("pel_fecha"))
				pelicula.setPel_fecha(sbItem.toString().trim());
			else if(localName.equals("PELICULAS"))
				peliculas.add(pelicula);
			
			// Cleared after each closing tag so the next field starts from empty text.
			sbItem.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		peliculas = new ArrayList<clsPelicula>();
		sbItem = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// Tag names are matched case-sensitively, so a lowercase "peliculas" tag would not start a
		// film.
		if (localName.equals("PELICULAS")){
			pelicula = new clsPelicula ();
		}
	}
}
