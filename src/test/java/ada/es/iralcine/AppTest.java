/*
 * Base of the screen tests. Before each test it starts the stub ServidorCine once and routes
 * plain-HTTP traffic to it through the JVM proxy properties. It also clears the Parametros
 * position and films and the captured log. The static helpers save a city to preferences, set a
 * position, drive the main looper until a condition holds, and read views.
 */
package ada.es.iralcine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Utils.Parametros;
import Utils.PreferenceConnector;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servidor.ServidorCine;

/**
 * What every screen's test needs: the stub server behind Java's proxy setting, a saved city, the
 * device position, and a wait for the app's background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Key saved as the Madrid city's COD.
	 */
	static final String MADRID = "0000000000000280";
	/**
	 * Static, so one server serves every test in the JVM.
	 */
	private static ServidorCine servidor;

	@Before
	public void antes() throws Exception {
		// Port 0 lets the server take any free port.
		if (servidor == null)
			servidor = ServidorCine.iniciar(0);
		// Set before every test because servidorCaido changes the proxy port inside a test.
		usarPuerto(servidor.getPuerto());
		// Cleared so a position or film list from an earlier test does not carry over.
		Parametros.latlng = null;
		Parametros.peliculas = null;
		ShadowLog.clear();
	}

	/**
	 * Java's URL connections send plain-HTTP requests for any host through http.proxyHost and
	 * http.proxyPort, so the app's requests reach the stub whatever host they name.
	 */
	static void usarPuerto(int puerto) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puerto));
	}

	/** Points the app at a port where nothing answers: the server is down. */
	static void servidorCaido() throws Exception {
		try (ServerSocket libre = new ServerSocket(0)) {
			// The socket is closed when the block ends, so nothing listens on that port and
			// connections to it are refused.
			usarPuerto(libre.getLocalPort());
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void guardaCiudad(String nombre, String clave, String lat, String lng) {
		PreferenceConnector.writeString(app(), PreferenceConnector.NOMBRE, nombre);
		PreferenceConnector.writeString(app(), PreferenceConnector.COD, clave);
		PreferenceConnector.writeString(app(), PreferenceConnector.LAT, lat);
		PreferenceConnector.writeString(app(), PreferenceConnector.LNG, lng);
	}

	static void guardaMadrid() {
		guardaCiudad("Madrid", MADRID, "40.4168", "-3.7038");
	}

	static void posicionEnMadrid() {
		Parametros.latlng = new com.google.android.gms.maps.model.LatLng(40.4168, -3.7038);
	}

	static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The network provider on, with this last known position (none when lat is null). */
	static void redEnPosicion(Double lat, Double lng) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// A null lat leaves the provider on but with no last known position.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, lat == null ? null : localizacion(lat, lng));
	}

	static Location localizacion(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Both clocks are set to now, so the position carries a current timestamp.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	/** Runs the main looper until the condition holds: background loads finish on real threads. */
	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		// The deadline is 15 s. Each pass runs the posted main-looper tasks, such as AsyncTask
		// results, tests the condition, then sleeps 20 ms so worker threads can progress. That
		// gives at most about 750 passes before fail.
		long fin = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("La condición no se cumplió a tiempo");
	}

	static void pulsa(android.app.AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		// Idling runs whatever the click posted, so the dialog's effect is visible when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen as the start opens it, with the city saved before. */
	static MainActivity principal(boolean tabCiudad) {
		android.content.Intent i = new android.content.Intent(app(), MainActivity.class);
		if (tabCiudad)
			i.putExtra("tabCiudad", true);
		// setup takes the activity through create, start, resume and visible.
		return org.robolectric.Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	/** The list's row at that position, laid out as the list shows it. */
	static android.view.View fila(android.widget.ListView lista, int posicion) {
		// Lays out the list's children first. getChildAt counts only laid-out rows.
		shadowOf(lista).populateItems();
		return lista.getChildAt(posicion);
	}

	/** Waits until the view shows a downloaded poster (the stub's are 120 px wide). */
	static void esperarCartel(android.widget.ImageView cartel) throws InterruptedException {
		// A width of 120 tells a downloaded poster from the default one.
		esperar(() -> cartel.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) cartel.getDrawable()).getBitmap().getWidth() == 120);
	}

	static String texto(android.view.View fila, int id) {
		return ((android.widget.TextView) fila.findViewById(id)).getText().toString();
	}

	static String texto(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
