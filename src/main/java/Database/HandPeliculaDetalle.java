/*
 * SAX handler that fills one clsDetallePelicula with a film's data, its actors, its director and
 * its schedules for each cinema. Film fields are set as soon as their tags close. act_clave and
 * act_nombre pairs become actors while inside Actores, and the director otherwise. cin_nombre and
 * car_horari feed an append-or-restart rule that produces rows of cinema name and joined times.
 * After every closing tag the schedule list, and the actor list when it is not empty, are assigned
 * again to the current detail object, so the object present at the end holds them.
 */
package Database;

import Clases.clsActor;
import Clases.clsCine;
import Clases.clsDetallePelicula;

import Utils.Parametros;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandPeliculaDetalle extends DefaultHandler{
	
	private clsDetallePelicula detallePelicula;
	private StringBuilder sbItem;
	clsActor actor, director;
	clsCine cine;
	boolean actorFlag;
	boolean horarioFlag;
	ArrayList<clsActor> listActores;
	ArrayList<clsCine> listCine;
	Parametros p = new Parametros();
	HashMap<String, String> mapHorarios = new HashMap<String, String>();
	/**
	 * Created once per handler rather than in startDocument, so rows build up across everything
	 * this instance parses.
	 */
	ArrayList<String []> listaHorarios = new ArrayList<String []>();
	/**
	 * cineOld holds the cinema name of the last schedule time; it is compared with cineNombre to
	 * decide whether to append.
	 */
	String cineNombre, cineOld, horarios;
	int i = 0;
	String [] arrayHorario = new String[20];
	
	public HandPeliculaDetalle(){
		cineNombre = "";
		cineOld= "";
	}
	
	public clsDetallePelicula getDetallePelicula(){
		return detallePelicula;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if(detallePelicula != null){
			sbItem.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		if(detallePelicula!=null){
			if(localName.equals("pel_clave"))
				detallePelicula.setPel_clave(sbItem.toString().trim());
			else if (localName.equals("pel_titulo"))
				detallePelicula.setPel_titulo(sbItem.toString().trim());
			else if (localName.equals("pel_titori"))
				detallePelicula.setPel_tituloOri(sbItem.toString().trim());
			else if (localName.equals("pel_descri"))
				detallePelicula.setPel_descri(sbItem.toString().trim());
			else if (localName.equals("pel_fecest"))
				detallePelicula.setPel_fecest(sbItem.toString().trim());
			else if (localName.equals("pel_web"))
				detallePelicula.setPel_Web(sbItem.toString().trim());
			else if (localName.equals("adj_url"))
				detallePelicula.setAdj_url(sbItem.toString().trim());
			else if (localName.equals("pel_anorea"))
				detallePelicula.setPel_anorea(sbItem.toString().trim());
			else if (localName.equals("pel_duraci"))
				detallePelicula.setPel_duraci(sbItem.toString().trim());
			else if (localName.equals("gen_nombre"))
				detallePelicula.setGen_nombre(sbItem.toString().trim());
			else if (localName.equalsIgnoreCase("act_clave")){
				// Inside <Actores> the entry is an actor, otherwise the director
				if(actorFlag){
					actor = new clsActor();
					// Type 1 marks a cast entry; the director below gets type 2.
					actor.setTipo_actor(1);
					actor.setCod_actor(sbItem.toString().trim());
				}
				else{
					director = new clsActor();
					director.setTipo_actor(2);
					director.setCod_actor(sbItem.toString().trim());
				}
			}
			else if (localName.equals("act_nombre")){
				if(actorFlag){
					actor.setNom_actor(sbItem.toString().trim());
					// The actor is added when its name closes, so each act_clave has to come
					// before its act_nombre.
					if(actor!=null)listActores.add(actor);
					}
				else{ 
					director.setNom_actor(sbItem.toString().trim());
					// The director is stored as soon as its name closes; a later director pair
					// replaces it.
					detallePelicula.setDirector(director);
				}
			}
			else if(localName.equals("Cine")){
				// A closing Cine tag starts a fresh clsCine, so the next cinema's fields go into a
				// new object.
				cine = new clsCine();
			}
			else if (localName.equals("cin_clave")){
				cine.setCin_clave(sbItem.toString().trim());
			}
			else if (localName.equals("cin_nombre")){
				cineNombre = sbItem.toString().trim();
				cine.setCin_nombre(sbItem.toString().trim());
			}
			else if (localName.equals("cin_latitu")){
				cine.setCin_latitu(sbItem.toString().trim());
			}
			else if (localName.equals("cin_longit")){
				cine.setCin_longit(sbItem.toString().trim());
			}
			else if (localName.equals("car_horari")){
				// Same cinema as the previous schedule: append, otherwise start a new list
				if (cineOld.equals(cineNombre)||cineNombre.equals(cineOld)||cineNombre==cineOld||cineOld==cineNombre){
					// For one cinema, "16:30" and then "19:00" give "16:30 - 19:00"; a different
					// cinema starts again with its first time.
					horarios = horarios+" - "+sbItem.toString().trim();
				}else{
					horarios = sbItem.toString().trim();
				}
				cineOld = cineNombre;
				
				
			}
		}
		if (localName.equalsIgnoreCase("Horarios"))
        {
			// True only during the Horarios end event itself, so each closing Horarios adds one
			// row.
			horarioFlag = true;
        }else horarioFlag = false;
		
		// Leaving Actores, or the whole Pelicula, switches act_ pairs back to director mode.
		if (localName.equals("Pelicula") || localName.equals("Actores")){
			actorFlag = false;
		}
		
		if(cineNombre!=null && horarios !=null && horarioFlag)
			listaHorarios.add(new String[]{cineNombre, horarios});
		
		// listaHorarios is set up at construction, so this check always passes and the list is
		// attached after every end tag.
		if(listaHorarios != null)
			detallePelicula.setCar_horari(listaHorarios);

			
		if(listActores != null && !listActores.isEmpty()){
			detallePelicula.setActores(listActores);
		}
		
		sbItem.setLength(0);
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		detallePelicula = new clsDetallePelicula();
		sbItem = new StringBuilder();
		actor = new clsActor();
		cine = new clsCine();
	}

	
	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// A Pelicula opening tag discards any detail built so far and starts a new one.
		if (localName.equals("Pelicula"))
        {
			detallePelicula = new clsDetallePelicula();
        }
		if (localName.equals("Cines"))
        {
			cine = new clsCine();
			listCine = new ArrayList<clsCine>();
        }
		if (localName.equals("Actores"))
        {
			actor = new clsActor();
			// Each Actores element starts a new actor list, so actors from an earlier Actores are
			// no longer attached.
			listActores = new ArrayList <clsActor>();
			actorFlag = true;
        }
	}
}
