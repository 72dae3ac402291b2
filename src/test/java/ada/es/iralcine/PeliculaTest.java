/*
 * Tests the films tab, the first child of the main screen with Madrid saved. It checks today's
 * list with runtime, premiere date and poster, the switch to day 3 and its button backgrounds, and
 * the refresh button. It also covers the trailer button with and without an address, a city with
 * no films, and the server going down when another day is chosen. abre, lista and titulos are
 * shared with PeliculaDetalleTest.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.Parametros;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PeliculaTest extends AppTest {

	/**
	 * Returns only once the list has an adapter, so callers always get today's films already
	 * loaded.
	 */
	static Pelicula abre() throws Exception {
		guardaMadrid();
		Pelicula p = (Pelicula) principal(false).getCurrentActivity();
		esperar(() -> lista(p).getAdapter() != null);
		return p;
	}

	static ListView lista(Pelicula p) {
		return (ListView) p.findViewById(R.id.listPelicula);
	}

	/**
	 * Ends each title with |, so one compare checks both order and count.
	 */
	static String titulos(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(texto(fila(l, i), R.id.item_pel_titulo)).append('|');
		return sb.toString();
	}

	@Test
	public void peliculasDeMadridPorDiaConCartel() throws Exception {
		Pelicula p = abre();
		ListView l = lista(p);
		assertEquals("El faro del norte|Risas en Cádiz|Órbita cero|La sombra del río|Pequeños gigantes|", titulos(l));
		View primera = fila(l, 0);
		assertEquals("112min. / Drama", texto(primera, R.id.item_pel_descrip));
		assertEquals("Estreno: 11/10/2013", texto(primera, R.id.item_pel_fecha));
		ImageView cartel = (ImageView) primera.findViewById(R.id.imgPeli);
		esperarCartel(cartel);

		// Day 3 drops one of today's five titles, and the backgrounds mark the choice: btnDia3
		// takes dia_2_over while btnDia1 returns to dia_hoy.
		p.findViewById(R.id.btnDia3).performClick();
		esperar(() -> l.getVisibility() == View.VISIBLE);
		assertEquals("El faro del norte|Risas en Cádiz|Órbita cero|Pequeños gigantes|", titulos(l));
		assertEquals(R.drawable.dia_2_over, shadowOf(p.findViewById(R.id.btnDia3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dia_hoy, shadowOf(p.findViewById(R.id.btnDia1).getBackground()).getCreatedFromResId());

		// Refreshing hides the list at once and then shows four films, the day-3 count, so the
		// refresh reloads the selected day rather than today.
		p.findViewById(R.id.btnActualizar).performClick();
		assertEquals(View.GONE, l.getVisibility());
		esperar(() -> l.getVisibility() == View.VISIBLE);
		assertEquals(4, l.getAdapter().getCount());
	}

	@Test
	public void trailerEnElNavegadorOAvisoSiNoHay() throws Exception {
		Pelicula p = abre();
		ListView l = lista(p);
		fila(l, 0).findViewById(R.id.btnTrailer).performClick();
		Intent trailer = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, trailer.getAction());
		assertTrue(trailer.getDataString().endsWith("/trailer/faro_del_norte.mp4"));
		// The film in row 3 has no trailer in the feed, so the button only shows a toast.
		fila(l, 3).findViewById(R.id.btnTrailer).performClick();
		assertEquals("La pelicula no tiene Trailer disponible.", ShadowToast.getTextOfLatestToast());

		// A feed entry with no trailer address at all.
		Parametros.peliculas.get(0).setAdj_video(null);
		// Clearing the earlier toast means the next check can only pass if this click shows its
		// own.
		ShadowToast.reset();
		fila(l, 0).findViewById(R.id.btnTrailer).performClick();
		assertEquals("La pelicula no tiene Trailer disponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinCarteleraOSinServidorLoDice() throws Exception {
		// For a city where the server has no films, the screen shows textoSinActualizar and not
		// textoError.
		guardaCiudad("Ninguna", "0000000000000999", "0", "0");
		Pelicula p = (Pelicula) principal(false).getCurrentActivity();
		esperar(() -> p.txtError.getVisibility() == View.VISIBLE);
		assertEquals(p.getString(R.string.textoSinActualizar), p.txtError.getText().toString());

		// Another day asked for with the server down: the error, not the earlier day's films.
		Pelicula madrid = abre();
		servidorCaido();
		madrid.findViewById(R.id.btnDia2).performClick();
		esperar(() -> madrid.txtError.getVisibility() == View.VISIBLE);
		assertEquals(p.getString(R.string.textoError), madrid.txtError.getText().toString());
		assertEquals(View.GONE, lista(madrid).getVisibility());
	}
}
