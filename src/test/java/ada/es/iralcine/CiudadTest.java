/*
 * Tests the city tab. abre saves Madrid, opens the main screen on the city tab and waits for the
 * adapter. ciudades reads each row as "name distance|". The tests cover sorting, case-insensitive
 * search, the change dialog and its effect on preferences and films. They also cover refresh,
 * recreation with search text, no position, and a stopped server.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Utils.PreferenceConnector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class CiudadTest extends AppTest {

	static Ciudad abre() throws Exception {
		guardaMadrid();
		Ciudad c = (Ciudad) principal(true).getCurrentActivity();
		esperar(() -> lista(c).getAdapter() != null);
		return c;
	}

	static ListView lista(Ciudad c) {
		return (ListView) c.findViewById(R.id.list);
	}

	static String ciudades(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			sb.append(texto(fila(l, i), R.id.item_ciu_nombre)).append(' ').append(texto(fila(l, i), R.id.item_ciu_dist)).append('|');
		return sb.toString();
	}

	@Test
	public void ciudadesOrdenadasBusquedaYCambio() throws Exception {
		posicionEnMadrid();
		Ciudad c = abre();
		ListView l = lista(c);
		// Rows are alphabetical. With a position set, every row but Madrid's has a distance;
		// Madrid's reads "No disponible. km.".
		assertEquals("Barcelona 506.3 km.|Madrid No disponible. km.|Sevilla 389.98 km.|Valencia 303.17 km.|", ciudades(l));

		EditText buscar = (EditText) c.findViewById(R.id.txtBuscar);
		// Upper- and lower-case search both keep only Barcelona.
		buscar.setText("BA");
		assertEquals(1, l.getAdapter().getCount());
		buscar.setText("");
		assertEquals(4, l.getAdapter().getCount());
		buscar.setText("ba");
		shadowOf(l).performItemClick(0);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ciudad actual: Madrid", shadowOf(dialogo).getTitle().toString());
		assertEquals("¿Desea cambiar su ciudad por Barcelona?", shadowOf(dialogo).getMessage().toString());
		// The negative button leaves the saved city unchanged.
		pulsa(dialogo, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Madrid", PreferenceConnector.readString(c, PreferenceConnector.NOMBRE, null));

		shadowOf(l).performItemClick(0);
		pulsa(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The positive button saves Barcelona's key and restarts MainActivity.
		assertEquals("0000000000000080", PreferenceConnector.readString(c, PreferenceConnector.COD, null));
		assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		Pelicula p = (Pelicula) principal(false).getCurrentActivity();
		esperar(() -> PeliculaTest.lista(p).getAdapter() != null);
		// The films tab now loads the newly saved city's films.
		assertEquals("Risas en Cádiz|Órbita cero|Pequeños gigantes|", PeliculaTest.titulos(PeliculaTest.lista(p)));
	}

	@Test
	public void conTextoEnLaBusquedaTrasRecargarOGirar() throws Exception {
		Ciudad c = abre();
		EditText buscar = (EditText) c.findViewById(R.id.txtBuscar);
		buscar.setText("ba");
		// Refresh shows the full list again: a click takes the city in the row clicked.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		c.findViewById(R.id.btnActualizar).performClick();
		esperar(() -> lista(c).getVisibility() == View.VISIBLE);
		// Row 1 is Madrid, so the reloaded list holds all four cities.
		shadowOf(lista(c)).performItemClick(1);
		assertEquals("¿Desea cambiar su ciudad por Madrid?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A turn of the screen restores the text before the cities have loaded again.
		ActivityController<Ciudad> giro = Robolectric.buildActivity(Ciudad.class).setup();
		esperar(() -> lista(giro.get()).getAdapter() != null);
		((EditText) giro.get().findViewById(R.id.txtBuscar)).setText("ba");
		giro.recreate();
		esperar(() -> lista(giro.get()).getVisibility() == View.VISIBLE);
		// All four cities show after the reload, though "ba" came back in the search field.
		assertEquals(4, lista(giro.get()).getAdapter().getCount());
	}

	@Test
	public void sinPosicionRecargaYSinServidor() throws Exception {
		Ciudad c = abre();
		// Without a position the rows read "No disponible" with no " km." suffix, unlike a row
		// without distance when a position is known.
		assertEquals("Barcelona No disponible|Madrid No disponible|Sevilla No disponible|Valencia No disponible|", ciudades(lista(c)));
		// Under the host each context keeps its own location state: the tab's one is turned on.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		c.findViewById(R.id.btnActualizar).performClick();
		assertEquals(View.GONE, lista(c).getVisibility());
		esperar(() -> lista(c).getVisibility() == View.VISIBLE);
		assertEquals(4, lista(c).getAdapter().getCount());

		// A freshly opened city tab with no server answering shows the error text and hides the
		// list.
		servidorCaido();
		Ciudad caida = (Ciudad) principal(true).getCurrentActivity();
		esperar(() -> caida.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lista(caida).getVisibility());
	}
}
