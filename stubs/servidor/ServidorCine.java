/*
 * Stand-in for the outside servers that the app reads (they cannot be reached here): the cinema
 * web service (Servicios.asmx), the upcoming-films feed, the news feed and the image host. One
 * HTTP server that computes each answer by filtering datos.xml (beside this file) on the query:
 * the cities of a country, the cinemas of a city, the films on in a city on a day (0 = today .. 3),
 * a film's cinemas in a city with their times that day, a cinema's films with their times that
 * day. A key that matches nothing, or a day with no sessions, gives an empty answer.
 *
 * The app's URLs stay as written and name other hosts: Java's proxy setting (http.proxyHost =
 * 127.0.0.1, http.proxyPort = this server's port) brings their requests here, and the server
 * answers by path. Picture and trailer URLs that it hands out name its own loopback address, so
 * that clients which ignore the proxy setting reach it too.
 *
 * Alone: java -cp target/classes servidor.ServidorCine [port]
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers each request by its path, in atender: /img/ returns a PNG from the carteles resources
 * beside the class, /trailer/ returns a line of plain text naming the file, and any other path
 * goes to responder, which builds XML by scanning the parsed datos.xml again on every call. When a
 * path is unknown or an image is missing, the client gets a 404 with no body. The constructor
 * parses the data and starts the server before iniciar returns, so a caller can read getPuerto at
 * once. The base address is taken from the bound port, so poster and trailer links carry the real
 * port even when the server was started on port 0.
 */
public class ServidorCine {
	/** Paths of Parametros.URL_PRIMICIAS and Parametros.URL_NOTICIAS. */
	static final String RUTA_PRIMICIAS = "/v3.1/cinema/coming-24/341100422-1";
	static final String RUTA_NOTICIAS = "/blogdecine/feed/";
	/** HandPrimicia takes the first url of a movie as its poster and the 22nd as its trailer. */
	static final int URLS_POR_PRIMICIA = 22;

	private final HttpServer server;
	private final Document datos;
	private final String base;

	private ServidorCine(int puerto) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try (InputStream in = ServidorCine.class.getResourceAsStream("datos.xml")) {
			datos = dbf.newDocumentBuilder().parse(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				atender(exchange);
			}
		});
		server.start();
	}

	/** Starts a server on the given port (0: any free one). */
	public static ServidorCine iniciar(int puerto) throws Exception {
		return new ServidorCine(puerto);
	}

	public int getPuerto() {
		return server.getAddress().getPort();
	}

	public void parar() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServidorCine servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8036);
		System.out.println("ServidorCine en 127.0.0.1:" + servidor.getPuerto());
	}

	private void atender(HttpExchange exchange) throws IOException {
		String ruta = exchange.getRequestURI().getPath();
		Map<String, String> q = consulta(exchange.getRequestURI().getRawQuery());
		byte[] cuerpo = null;
		String tipo = "text/xml; charset=utf-8";
		if (ruta.startsWith("/img/")) {
			cuerpo = recurso("carteles/" + ruta.substring(5));
			tipo = "image/png";
		} else if (ruta.startsWith("/trailer/")) {
			cuerpo = ("Trailer: " + ruta.substring(9)).getBytes(StandardCharsets.UTF_8);
			tipo = "text/plain; charset=utf-8";
		} else {
			String xml = responder(ruta, q);
			if (xml != null)
				cuerpo = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		}
		if (cuerpo == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", tipo);
		exchange.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(cuerpo);
		}
	}

	String responder(String ruta, Map<String, String> q) {
		switch (ruta) {
		case "/Servicios.asmx/listadoCiudades":
			return ciudades(q.get("clavePais"));
		case "/Servicios.asmx/urlsMarkets":
			return markets();
		case "/Servicios.asmx/listadoCines":
			return cines(q.get("claveCiudad"));
		case "/Servicios.asmx/listadoPeliculas":
			return peliculas(q.get("claveCiudad"), q.get("dia"));
		case "/Servicios.asmx/pelicula":
			return pelicula(q.get("clavePelicula"), q.get("dia"), q.get("claveCiudad"));
		case "/Servicios.asmx/peliculasEnCine":
			return peliculasEnCine(q.get("claveCine"), q.get("dia"));
		case RUTA_PRIMICIAS:
			return primicias();
		case RUTA_NOTICIAS:
			return noticias();
		default:
			return null;
		}
	}

	private String ciudades(String pais) {
		StringBuilder sb = new StringBuilder("<ArrayOfCiudades>");
		for (Element c : todos("ciudad")) {
			if (!c.getAttribute("pais").equals(pais))
				continue;
			sb.append("<Ciudades>");
			campo(sb, "ciu_clave", c.getAttribute("clave"));
			campo(sb, "ciu_nombre", c.getAttribute("nombre"));
			campo(sb, "ciu_latitu", c.getAttribute("lat"));
			campo(sb, "ciu_longit", c.getAttribute("lng"));
			sb.append("</Ciudades>");
		}
		return sb.append("</ArrayOfCiudades>").toString();
	}

	private String markets() {
		StringBuilder sb = new StringBuilder("<ArrayOfMarkets>");
		for (Element m : todos("market")) {
			sb.append("<Markets>");
			campo(sb, "mar_nombre", m.getAttribute("nombre"));
			campo(sb, "mar_url", m.getAttribute("url"));
			sb.append("</Markets>");
		}
		return sb.append("</ArrayOfMarkets>").toString();
	}

	private String cines(String ciudad) {
		StringBuilder sb = new StringBuilder("<ArrayOfCines>");
		Element ciu = buscar("ciudad", ciudad);
		for (Element c : cinesDe(ciudad)) {
			sb.append("<Cines>");
			campo(sb, "cin_clave", c.getAttribute("clave"));
			campo(sb, "cin_nombre", c.getAttribute("nombre"));
			campo(sb, "CIN_LATITU", c.getAttribute("lat"));
			campo(sb, "CIN_LONGIT", c.getAttribute("lng"));
			campo(sb, "CIN_DIRECC", c.getAttribute("direccion"));
			campo(sb, "CIN_TELF", c.getAttribute("telefono"));
			campo(sb, "cin_web", c.getAttribute("web"));
			campo(sb, "ciu_nombre", ciu.getAttribute("nombre"));
			campo(sb, "prv_nombre", ciu.getAttribute("nombre"));
			campo(sb, "pai_nombre", "España");
			sb.append("</Cines>");
		}
		return sb.append("</ArrayOfCines>").toString();
	}

	private String peliculas(String ciudad, String dia) {
		Set<String> enCartel = new LinkedHashSet<String>();
		for (Element c : cinesDe(ciudad))
			for (Element s : todos("sesion"))
				if (s.getAttribute("cine").equals(c.getAttribute("clave")) && s.getAttribute("dia").equals(dia))
					enCartel.add(s.getAttribute("pelicula"));
		StringBuilder sb = new StringBuilder("<ArrayOfPELICULAS>");
		for (Element p : todos("pelicula")) {
			if (!enCartel.contains(p.getAttribute("clave")))
				continue;
			String cartel = base + "/img/" + p.getAttribute("clave") + ".png";
			sb.append("<PELICULAS>");
			campo(sb, "pel_clave", p.getAttribute("clave"));
			campo(sb, "pel_titulo", p.getAttribute("titulo"));
			campo(sb, "pel_duraci", p.getAttribute("duracion"));
			campo(sb, "pel_recome", p.getAttribute("recomendacion"));
			campo(sb, "gen_nombre", p.getAttribute("genero"));
			campo(sb, "adj_url1", cartel);
			campo(sb, "adj_calid1", "baja");
			campo(sb, "adj_url2", cartel + "?calidad=alta");
			campo(sb, "adj_calid2", "alta");
			campo(sb, "adj_video", trailer(p.getAttribute("trailer")));
			campo(sb, "pel_fecha", p.getAttribute("estreno"));
			sb.append("</PELICULAS>");
		}
		return sb.append("</ArrayOfPELICULAS>").toString();
	}

	private String pelicula(String clave, String dia, String ciudad) {
		Element p = buscar("pelicula", clave);
		StringBuilder sb = new StringBuilder("<Pelicula>");
		if (p != null) {
			campo(sb, "pel_clave", clave);
			campo(sb, "pel_titulo", p.getAttribute("titulo"));
			campo(sb, "pel_titori", p.getAttribute("original"));
			campo(sb, "pel_descri", p.getAttribute("sinopsis"));
			campo(sb, "pel_fecest", p.getAttribute("estreno"));
			campo(sb, "pel_web", p.getAttribute("web"));
			campo(sb, "adj_url", trailer(p.getAttribute("trailer")));
			campo(sb, "pel_anorea", p.getAttribute("anio"));
			campo(sb, "pel_duraci", p.getAttribute("duracion"));
			campo(sb, "gen_nombre", p.getAttribute("genero"));
			campo(sb, "act_clave", clave + "-D");
			campo(sb, "act_nombre", p.getAttribute("director"));
			sb.append("<Actores>");
			String[] actores = p.getAttribute("actores").split("\\|");
			for (int i = 0; i < actores.length; i++) {
				campo(sb, "act_clave", clave + "-A" + i);
				campo(sb, "act_nombre", actores[i]);
			}
			sb.append("</Actores>");
			for (Element c : cinesDe(ciudad)) {
				List<String> horas = horas(c.getAttribute("clave"), clave, dia);
				if (horas.isEmpty())
					continue;
				sb.append("<Horarios>");
				campo(sb, "cin_clave", c.getAttribute("clave"));
				campo(sb, "cin_nombre", c.getAttribute("nombre"));
				campo(sb, "cin_latitu", c.getAttribute("lat"));
				campo(sb, "cin_longit", c.getAttribute("lng"));
				for (String h : horas)
					campo(sb, "car_horari", h);
				sb.append("</Horarios>");
			}
		}
		return sb.append("</Pelicula>").toString();
	}

	private String peliculasEnCine(String cine, String dia) {
		StringBuilder sb = new StringBuilder("<ArrayOfHorarios>");
		for (Element p : todos("pelicula")) {
			List<String> horas = horas(cine, p.getAttribute("clave"), dia);
			if (horas.isEmpty())
				continue;
			sb.append("<Horarios>");
			campo(sb, "pel_clave", p.getAttribute("clave"));
			campo(sb, "pel_titulo", p.getAttribute("titulo"));
			for (String h : horas)
				campo(sb, "car_horari", h);
			sb.append("</Horarios>");
		}
		return sb.append("</ArrayOfHorarios>").toString();
	}

	private String primicias() {
		StringBuilder sb = new StringBuilder("<movies>");
		for (Element p : todos("primicia")) {
			String cartel = base + "/img/" + p.getAttribute("cartel") + ".png";
			sb.append("<movie>");
			campo(sb, "original_title", p.getAttribute("titulo"));
			campo(sb, "movie_duration", p.getAttribute("duracion"));
			campo(sb, "official_website", p.getAttribute("web"));
			campo(sb, "description", p.getAttribute("descripcion"));
			for (String a : p.getAttribute("actores").split("\\|"))
				campo(sb, "actor", a);
			for (String g : p.getAttribute("categorias").split("\\|"))
				campo(sb, "categorie", g);
			// The poster first, then its other sizes, and the trailer last.
			campo(sb, "url", cartel);
			for (int i = 2; i < URLS_POR_PRIMICIA; i++)
				campo(sb, "url", cartel + "?formato=" + i);
			campo(sb, "url", trailer(p.getAttribute("trailer")));
			sb.append("</movie>");
		}
		return sb.append("</movies>").toString();
	}

	private String noticias() {
		StringBuilder sb = new StringBuilder("<rss version=\"2.0\"><channel>");
		campo(sb, "title", "Blog de cine");
		campo(sb, "link", "http://www.movies-app.example/blogdecine/");
		for (Element n : todos("noticia")) {
			sb.append("<item>");
			campo(sb, "title", n.getAttribute("titulo"));
			campo(sb, "link", n.getAttribute("enlace"));
			campo(sb, "description", n.getAttribute("descripcion"));
			campo(sb, "pubDate", n.getAttribute("fecha"));
			sb.append("</item>");
		}
		return sb.append("</channel></rss>").toString();
	}

	private List<Element> todos(String etiqueta) {
		NodeList nodos = datos.getElementsByTagName(etiqueta);
		List<Element> lista = new ArrayList<Element>();
		for (int i = 0; i < nodos.getLength(); i++)
			lista.add((Element) nodos.item(i));
		return lista;
	}

	private Element buscar(String etiqueta, String clave) {
		for (Element e : todos(etiqueta))
			if (e.getAttribute("clave").equals(clave))
				return e;
		return null;
	}

	private List<Element> cinesDe(String ciudad) {
		List<Element> lista = new ArrayList<Element>();
		for (Element c : todos("cine"))
			if (c.getAttribute("ciudad").equals(ciudad))
				lista.add(c);
		return lista;
	}

	/** The times of one film at one cinema on one day, in the order the data lists them. */
	private List<String> horas(String cine, String pelicula, String dia) {
		List<String> horas = new ArrayList<String>();
		for (Element s : todos("sesion"))
			if (s.getAttribute("cine").equals(cine) && s.getAttribute("pelicula").equals(pelicula) && s.getAttribute("dia").equals(dia))
				for (String h : s.getAttribute("horas").split(" "))
					horas.add(h);
		return horas;
	}

	private String trailer(String fichero) {
		return fichero.isEmpty() ? "" : base + "/trailer/" + fichero;
	}

	private static void campo(StringBuilder sb, String etiqueta, String valor) {
		sb.append('<').append(etiqueta).append('>');
		sb.append(valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		sb.append("</").append(etiqueta).append('>');
	}

	private static Map<String, String> consulta(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String par : raw.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0)
				q.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
						URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static byte[] recurso(String nombre) throws IOException {
		try (InputStream in = ServidorCine.class.getResourceAsStream(nombre)) {
			if (in == null)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}
