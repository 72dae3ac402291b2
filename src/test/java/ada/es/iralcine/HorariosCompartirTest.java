/*
 * Tests the per-session share screen and the share dialog of the details screens. cineTrasElInicio
 * runs Intro so the store links and the films list are loaded, then opens Madrid's first cinema.
 * textoCompartido checks the chooser Intent and returns the text it would send. publicado reads
 * what the Facebook post logged.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.Parametros;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import es.lannedor.iralcine.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HorariosCompartirTest extends AppTest {

	/** Madrid's first cinema, after the start has loaded the store links and the films list. */
	static CineDetalle cineTrasElInicio() throws Exception {
		guardaMadrid();
		redEnPosicion(40.4168, -3.7038);
		// Cleared first, so the wait below only ends once this start has loaded the links again.
		Parametros.UrlMarketAndroid = null;
		Robolectric.buildActivity(Intro.class).setup();
		esperar(() -> Parametros.UrlMarketAndroid != null);
		CineDetalle d = CineTest.detalle(0);
		esperar(() -> Parametros.peliculas != null);
		return d;
	}

	static String textoCompartido(android.app.Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Sharing starts a chooser; the real send Intent is inside EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.tit_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(envio.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ir al cine en MADRID."));
		return envio.getStringExtra(Intent.EXTRA_TEXT);
	}

	static String publicado(String campo) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Facebook");
		for (ShadowLog.LogItem l : logs)
			if (l.msg.startsWith("feed " + campo + ": "))
				return l.msg.substring(campo.length() + 7);
		return null;
	}

	/**
	 * Store trailer expected at the end of every shared text, built from the stub's store list.
	 */
	private static final String TIENDAS = "Android: https://play.google.example/store/apps/details?id=es.lannedor.iralcine\nIphone: https://apps.apple.example/es/app/ir-al-cine/id600000001";

	@Test
	public void unaFilaPorHoraConCompartirTwitterYFacebook() throws Exception {
		CineDetalle d = cineTrasElInicio();
		shadowOf((ListView) d.findViewById(R.id.listaPeliculaEnCines)).performItemClick(0);
		HorariosCompartir h = Robolectric.buildActivity(HorariosCompartir.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals("Cines Gran Vía Palace", texto(h, R.id.txtCabecera));
		assertEquals("El faro del norte", texto(h, R.id.txtTitulo));
		ListView horas = (ListView) h.findViewById(R.id.listaHorasCompartir);
		// One row per session time of the film clicked: 16:00, 18:30 and 21:00.
		assertEquals(3, horas.getAdapter().getCount());
		View segunda = fila(horas, 1);
		assertEquals("18:30", texto(segunda, R.id.item_hora));

		segunda.findViewById(R.id.btnCompartir).performClick();
		assertEquals("En Cines Gran Vía Palace.\n El faro del norte, Hoy, a las 18:30.\n\n@moviesapp #moviesapp\n\n" + TIENDAS, textoCompartido(h));
		segunda.findViewById(R.id.btnTwitter).performClick();
		assertTrue(textoCompartido(h).startsWith("En Cines Gran Vía Palace.\n El faro del norte, Hoy, a las 18:30."));

		segunda.findViewById(R.id.btnFacebook).performClick();
		// The Facebook button first reports a started session, then logs the post fields, and ends
		// with the "¡Hecho!" toast.
		assertTrue(ShadowToast.showedToast("Has iniciado la sesion correctamente."));
		assertEquals("Voy a ver 'El faro del norte' en 'Cines Gran Vía Palace' (Hoy a las 18:30h.)\n\n@moviesapp #moviesapp\n\n" + TIENDAS, publicado("description"));
		assertTrue(publicado("picture").endsWith("/img/P001.png?calidad=alta"));
		assertEquals("¡Hecho!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void elDialogoDeCompartirDeLosDetalles() throws Exception {
		CineDetalle d = cineTrasElInicio();
		d.findViewById(R.id.btnCompartirCarteleraCine).performClick();
		ShadowAlertDialog opciones = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Facebook", opciones.getItems()[0].toString());
		// Item 0 of the dialog posts to Facebook, and item 2 goes through the chooser with every
		// film and its times for the day.
		opciones.clickOnItem(2);
		assertEquals("¿Te apetece ir a ver una peli en Cines Gran Vía Palace Hoy?:\n\nEl faro del norte\n16:00 - 18:30 - 21:00\n\nRisas en Cádiz\n17:15 - 19:45\n\n\n\n@moviesapp #moviesapp\n\n" + TIENDAS, textoCompartido(d));
		d.findViewById(R.id.btnCompartirCarteleraCine).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// In the Facebook text, one film's times run straight into the next film's title with no
		// blank lines.
		assertTrue(publicado("description").startsWith("¿Te apetece ir a ver una peli en Cines Gran Vía Palace Hoy?:\n\nEl faro del norte\n16:00 - 18:30 - 21:00Risas en Cádiz"));

		PeliculaDetalle p = PeliculaDetalleTest.abre(0);
		p.findViewById(R.id.btnCompartirCarteleraCine).performClick();
		// On the film detail, item 1 also goes through the chooser and lists each cinema with its
		// times.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(textoCompartido(p).startsWith("¿Te apetece ir a ver El faro del norte Hoy?:\n\nCines Gran Vía Palace\n16:00 - 18:30 - 21:00\n\nMulticines Castellana\n17:00\n\n"));
	}
}
