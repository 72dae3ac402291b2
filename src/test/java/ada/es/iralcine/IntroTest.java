/*
 * Drives the Intro start screen through Robolectric and checks each way it can end: accepting or
 * declining a detected city, entering directly with a saved city, a server that is down, a
 * disabled network location provider, no position fix, and leaving the screen part way through.
 * Each test sets the fake network position or server state first, because Intro starts location
 * and download work as soon as it is created. The test then waits for the asynchronous result and
 * asserts on preferences, toasts, dialogs and the next started intent. Time-based endings are
 * reached by idling the main looper for a set duration.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.Parametros;
import Utils.PreferenceConnector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import es.lannedor.iralcine.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class IntroTest extends AppTest {

	/**
	 * Runs create, start, resume and visible in one step; tests that must look between create and
	 * start, or pause the activity later, build the controller themselves instead.
	 */
	private Intro arranca() {
		return Robolectric.buildActivity(Intro.class).setup().get();
	}

	@Test
	public void primeraVezEnMadridGuardaLaCiudadYAbreLaPantallaPrincipal() throws Exception {
		redEnPosicion(40.4168, -3.7038);
		ActivityController<Intro> c = Robolectric.buildActivity(Intro.class).create();
		// Only create has run, so the loading label is checked before start sets off the location
		// and download work.
		assertEquals("Cargando...", texto(c.get(), R.id.txtCargaIntro));
		Intro intro = c.start().postCreate(null).resume().visible().get();
		// The detection dialog appears only after asynchronous work, so the test waits for it
		// instead of reading it right after resume.
		esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Se ha detectado la ciudad de Madrid.", shadowOf(dialogo).getMessage().toString());
		// Accepting stores name, code and latitude in preferences and opens MainActivity without
		// the tabCiudad flag; the store URLs are checked as well because Intro loads them on the
		// way.
		pulsa(dialogo, DialogInterface.BUTTON_POSITIVE);

		assertEquals("Madrid", PreferenceConnector.readString(intro, PreferenceConnector.NOMBRE, null));
		assertEquals(MADRID, PreferenceConnector.readString(intro, PreferenceConnector.COD, null));
		assertEquals("40.4168", PreferenceConnector.readString(intro, PreferenceConnector.LAT, null));
		Intent siguiente = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
		assertFalse(siguiente.getBooleanExtra("tabCiudad", false));
		assertTrue(Parametros.UrlMarketAndroid[1].contains("es.lannedor.iralcine"));
		assertEquals("App Store", Parametros.UrlAppleStore[0]);
	}

	@Test
	public void enBarcelonaElegirOtraAbreLaPestanaDeCiudades() throws Exception {
		redEnPosicion(41.3874, 2.1686);
		Intro intro = arranca();
		esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Se ha detectado la ciudad de Barcelona.", shadowOf(dialogo).getMessage().toString());
		// Declining saves no city code and sets tabCiudad, so MainActivity opens on the cities
		// tab.
		pulsa(dialogo, DialogInterface.BUTTON_NEGATIVE);
		assertNull(PreferenceConnector.readString(intro, PreferenceConnector.COD, null));
		assertTrue(shadowOf(intro).getNextStartedActivity().getBooleanExtra("tabCiudad", false));
	}

	@Test
	public void conCiudadGuardadaSoloCargaLasTiendasYEntra() throws Exception {
		guardaMadrid();
		redEnPosicion(40.4168, -3.7038);
		// Clearing the store URLs lets their return mark the end of the download, since with a
		// saved city there is no dialog to wait for.
		Parametros.UrlMarketAndroid = null;
		Intro intro = arranca();
		esperar(() -> Parametros.UrlMarketAndroid != null);
		// The main screen opens one second after the download; idling that second with no dialog
		// shown proves that a saved city skips detection.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void conElServidorCaidoAvisaYSeCierra() throws Exception {
		// Both start paths, with no city saved and with Madrid saved, must fail the same way when
		// the server is down.
		for (boolean guardada : new boolean[] { false, true }) {
			if (guardada)
				guardaMadrid();
			redEnPosicion(40.4168, -3.7038);
			servidorCaido();
			Intro intro = arranca();
			esperar(() -> texto(intro, R.id.txtCargaIntro).startsWith("Actualización en curso o error al conectar con el servidor"));
			assertFalse(intro.isFinishing());
			// The error stays on screen for a while: just after it appears the activity is still
			// open, and five seconds later it has finished without starting anything.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertTrue(intro.isFinishing());
			assertNull(shadowOf(intro).getNextStartedActivity());
		}
	}

	@Test
	public void sinUbicacionPorRedPideActivarla() throws Exception {
		// There is no wait here because, with the network provider off, the dialog already exists
		// once setup returns; its positive button opens the system location settings.
		shadowOf(locationManager()).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
		Intro intro = arranca();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(intro.getString(R.string.mensajeUbicacion), shadowOf(dialogo).getMessage().toString());
		pulsa(dialogo, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
	}

	@Test
	public void sinPosicionTrasLaEsperaAbreCiudades() throws Exception {
		// A null position means no fix ever arrives, so once the label shows, six idle seconds run
		// out the wait and Intro falls back to a toast and the cities tab.
		redEnPosicion(null, null);
		Intro intro = arranca();
		esperar(() -> texto(intro, R.id.txtCargaIntro).equals("Localizando..."));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("Inserte la localización manulamente.", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(intro).getNextStartedActivity().getBooleanExtra("tabCiudad", false));
	}

	@Test
	public void alSalirDelInicioNadaSigue() throws Exception {
		// Left during the wait for a position: nothing opens and the location updates stop.
		redEnPosicion(null, null);
		ActivityController<Intro> c = Robolectric.buildActivity(Intro.class).setup();
		Intro intro = c.get();
		esperar(() -> texto(intro, R.id.txtCargaIntro).equals("Localizando..."));
		LocationManager lm = (LocationManager) intro.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
		// These registered listeners are the ones that destroy must remove, which is checked at
		// the end of this block.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(intro).getNextStartedActivity());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

		// Left during the download: no city is offered afterwards.
		redEnPosicion(40.4168, -3.7038);
		// The paused executor holds the AsyncTask download until runAll, so the activity can be
		// paused and stopped first; the override stays in place for the rest of this test, which
		// is why the third part calls runAll too.
		PausedExecutorService descarga = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(descarga);
		ActivityController<Intro> otra = Robolectric.buildActivity(Intro.class).setup();
		otra.pause().stop();
		descarga.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(otra.get()).getNextStartedActivity());

		// Left during the second before the main screen: it does not open.
		guardaMadrid();
		ActivityController<Intro> guardada = Robolectric.buildActivity(Intro.class).setup();
		descarga.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing after the download has run, but within the one-second delay, covers the last gap
		// before MainActivity would start.
		guardada.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(guardada.get()).getNextStartedActivity());
	}
}
