/*
 * Downloads an XML document from one fixed URL and turns it into app objects with a SAX parser.
 * The constructor builds the URL once. Every parseXML method then opens a new connection through
 * getInputStream, gives the stream to a fresh handler of its own type, and returns what that
 * handler collected. Each call fetches the document again, so calling two parse methods on one
 * instance downloads it twice. Any URL, network or parse error comes out as an unchecked
 * RuntimeException wrapping the cause.
 */
package Database;

import Clases.clsCine;
import Clases.clsCiudad;
import Clases.clsDetallePelicula;
import Clases.clsNoticia;
import Clases.clsPelicula;
import Clases.clsPrimicias;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Conexion extends Activity{
	
	private URL rssUrl;
	
	public Conexion(String url){
		try {
			// Spaces are percent-encoded before the URL is built, so "a b" becomes "a%20b"; all
			// other characters pass through unchanged.
			url = url.replaceAll(" ", "%20");
			rssUrl = new URL(url);
		} catch (MalformedURLException e) {
			// A malformed address fails here, when the object is built, rather than later at parse
			// time.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the list built by HandPelicula; the sibling methods below differ only in the handler
	 * type and the getter they read.
	 */
	public ArrayList<clsPelicula> parseXMLPeli(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandPelicula handler = new HandPelicula();
			sp.parse(this.getInputStream(), handler);
			return handler.getPelicula();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ArrayList<clsCine> parseXMLCine(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandCine handler = new HandCine();
			sp.parse(this.getInputStream(), handler);
			return handler.getCine();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ArrayList<clsCiudad> parseXMLCiudad(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandCiudad handler = new HandCiudad();
			sp.parse(this.getInputStream(), handler);
			return handler.getCiudad();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public clsDetallePelicula parseXMLDetallePeli(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandPeliculaDetalle handler = new HandPeliculaDetalle();
			sp.parse(this.getInputStream(), handler);
			return handler.getDetallePelicula();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Each array holds a film title, its joined show times and its key, as assembled by
	 * HandCineDetalle.
	 */
	public ArrayList<String[]> parseXMLDetalleCine(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandCineDetalle handler = new HandCineDetalle();
			sp.parse(this.getInputStream(), handler);
			return handler.getCineDetalle();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ArrayList<String[]> parseXMLUrlMarkets(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandUrlMarkets handler = new HandUrlMarkets();
			sp.parse(this.getInputStream(), handler);
			return handler.getUrlMarkets();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ArrayList<clsPrimicias> parseXMLPrimicias(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandPrimicia handler = new HandPrimicia();
			sp.parse(this.getInputStream(), handler);
			return handler.getPrimicia();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public ArrayList<clsNoticia> parseXMLNoticias(){
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			HandNoticia handler = new HandNoticia();
			sp.parse(this.getInputStream(), handler);
			return handler.getNoticia();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens a new connection on every call; the returned stream goes straight to the parser and is
	 * not closed in this class.
	 */
	private InputStream getInputStream(){
		try {
			return rssUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
