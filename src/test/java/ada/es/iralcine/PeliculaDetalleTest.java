/*
 * Tests the film detail screen, opened exactly as the film list opens it. The screen shows the
 * film's data sheet and the cinemas and session times for each day. Sessions are checked as one
 * joined string per day. Clicking a cinema passes its times onwards; synopsis, web, trailer and
 * poster buttons open dialogs, views or toasts. A separate test feeds XML straight into the SAX
 * handler to show how the director is told apart from the actors.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Database.HandPeliculaDetalle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import es.lannedor.iralcine.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PeliculaDetalleTest extends AppTest {

	/** The detail of the film in that row of today's list, opened as the list opens it. */
	static PeliculaDetalle abre(int fila) throws Exception {
		// PeliculaTest.abre saves Madrid and waits for the film list; the detail then waits for
		// its own progress bar to hide, which marks the end of its load.
		Pelicula p = PeliculaTest.abre();
		shadowOf(PeliculaTest.lista(p)).performItemClick(fila);
		Intent i = shadowOf(p).getNextStartedActivity();
		PeliculaDetalle d = Robolectric.buildActivity(PeliculaDetalle.class, i).setup().get();
		esperar(() -> d.findViewById(R.id.pbarPeliculaDetalle).getVisibility() == View.GONE);
		return d;
	}

	/**
	 * Writes each row as "cinema: hours|", so a single compare checks order, names and times
	 * together; the trailing | ends every row, including the last.
	 */
	static String horarios(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(texto(fila(l, i), R.id.item_titulo)).append(": ").append(texto(fila(l, i), R.id.item_horas)).append('|');
		return sb.toString();
	}

	@Test
	public void fichaConCinesYHorasPorDia() throws Exception {
		PeliculaDetalle d = abre(0);
		assertEquals("Info Pelicula", texto(d, R.id.txtCabecera));
		assertEquals("EL FARO DEL NORTE", texto(d, R.id.txtTituloPeliculaDetalle));
		assertEquals("(The Northern Lighthouse)", texto(d, R.id.txtTituloOri));
		assertEquals("2013. 112 min. Drama. ", texto(d, R.id.txtFechaTipo));
		assertEquals("Lucía Ferrer", texto(d, R.id.txtDirector));
		assertEquals("Actores: Javier Molina, Ana Ribas, Tomás Vidal", texto(d, R.id.txtActores));
		ListView cines = (ListView) d.findViewById(R.id.listaPeliculaEnCines);
		// On day 1 the film in row 0 plays in two cinemas, the first with three sessions.
		assertEquals("Cines Gran Vía Palace: 16:00 - 18:30 - 21:00|Multicines Castellana: 17:00|", horarios(cines));
		ImageView cartel = (ImageView) d.findViewById(R.id.imgPeliculaDetalle);
		esperarCartel(cartel);

		shadowOf(cines).performItemClick(1);
		Intent horas = shadowOf(d).getNextStartedActivity();
		// The Horas extra carries the cinema name, the session times and the film key P001, and
		// the film title is sent separately.
		assertArrayEquals(new String[] { "Multicines Castellana", "17:00", "P001" }, horas.getStringArrayExtra("Horas"));
		assertEquals("El faro del norte", horas.getStringExtra("detallePelicula"));

		// Choosing another day reloads the cinema list, which is shown again with only that day's
		// sessions, here a single cinema.
		d.findViewById(R.id.btnDia2).performClick();
		esperar(() -> cines.getVisibility() == View.VISIBLE);
		assertEquals("Cines Gran Vía Palace: 18:30 - 21:00|", horarios(cines));

		d.findViewById(R.id.btnSinopsis).performClick();
		Dialog sinopsis = ShadowDialog.getLatestDialog();
		assertTrue(texto(sinopsis.findViewById(android.R.id.content), R.id.txtSinopsis).startsWith("Un farero solitario"));
		d.findViewById(R.id.btnWeb).performClick();
		assertEquals("http://www.elfarodelnorte.example", shadowOf(d).getNextStartedActivity().getDataString());
		d.findViewById(R.id.btnTrailer).performClick();
		assertTrue(shadowOf(d).getNextStartedActivity().getDataString().endsWith("/trailer/faro_del_norte.mp4"));

		// The poster opens a dialog whose enlarged image loads later, so the wait covers both the
		// view and its drawable.
		cartel.performClick();
		esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imgAmpliada) != null
				&& ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgAmpliada)).getDrawable() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sinWebNiTrailerNiSesionesLoDice() throws Exception {
		// The film in row 3 has no web and no trailer, and no sessions on day 3, so the list hides
		// and txtError shows textoSinActualizar.
		PeliculaDetalle d = abre(3);
		d.findViewById(R.id.btnWeb).performClick();
		assertEquals("La pelicula no tiene Web disponible.", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btnTrailer).performClick();
		assertEquals("La pelicula no tiene Trailer disponible.", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.btnDia3).performClick();
		esperar(() -> texto(d, R.id.txtError).equals(d.getString(R.string.textoSinActualizar)));
		assertEquals(View.GONE, d.findViewById(R.id.listaPeliculaEnCines).getVisibility());

		// A film with no synopsis in the feed.
		d.detallePeli.setPel_descri(null);
		d.findViewById(R.id.btnSinopsis).performClick();
		assertEquals("La pelicula no tiene sinopsis disponible.", ShadowToast.getTextOfLatestToast());

		// Another day asked for with the server down: the error, not the earlier day's data.
		servidorCaido();
		d.findViewById(R.id.btnDia2).performClick();
		esperar(() -> d.findViewById(R.id.ReLayContenidoPeliculaDetalle).getVisibility() == View.GONE);
		assertEquals(d.getString(R.string.textoError), texto(d, R.id.txtError));
		assertEquals(View.VISIBLE, d.findViewById(R.id.txtError).getVisibility());
	}

	@Test
	public void directorTrasLosActores() throws Exception {
		// Fields inside Actores make an actor; the same act_clave and act_nombre placed outside
		// it, after the actors, fill the director, so the actor list keeps a single entry.
		String xml = "<Pelicula><pel_clave>P9</pel_clave><Actores><act_clave>A</act_clave><act_nombre>Ana Ribas</act_nombre></Actores>"
				+ "<act_clave>D</act_clave><act_nombre>Lucía Ferrer</act_nombre></Pelicula>";
		HandPeliculaDetalle h = new HandPeliculaDetalle();
		// The handler is driven directly by the standard SAX parser, with no activity involved.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), h);
		assertEquals("Lucía Ferrer", h.getDetallePelicula().getDirector().getNom_actor());
		assertEquals(1, h.getDetallePelicula().getActores().size());
	}
}
