/*
 * Checks the tabbed main screen, reached with Madrid saved: five labelled tabs with icons, the
 * films tab shown first, each tab hosting its own child activity, the options menu, and a later
 * location fix updating the shared position. A second test checks that the cities flag selects the
 * last tab.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Utils.Parametros;

import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void cincoPestanasConIconoBannerMenuYPosicionAlDia() throws Exception {
		guardaMadrid();
		MainActivity main = principal(false);
		TabWidget tabs = main.getTabHost().getTabWidget();
		String[] nombres = { "Peliculas", "Cines", "Primicias", "Noticias", "Ciudades" };
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(nombres[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText().toString());
			assertTrue(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.imgTabHostIcon)).getDrawable() != null);
		}
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof Pelicula);
		assertEquals("PELICULAS", texto(main.getCurrentActivity(), R.id.txtCabecera));
		assertEquals("Publicidad", texto(main, R.id.adView));

		// Each tab index maps to one child activity class, in the same order as the labels above.
		Class<?>[] pantallas = { Pelicula.class, Cine.class, Primicias.class, Noticias.class, Ciudad.class };
		for (int i = 0; i < 5; i++) {
			main.getTabHost().setCurrentTab(i);
			assertTrue(pantallas[i].isInstance(main.getCurrentActivity()));
		}
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(main.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());

		// A location fix that arrives after start replaces Parametros.latlng and is announced in a
		// toast giving the new latitude.
		shadowOf(locationManager()).simulateLocation(localizacion(39.4699, -0.3763));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(39.4699, Parametros.latlng.latitude, 1e-9);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mi LatLng actual es: \n Lat = 39.4699"));
	}

	@Test
	public void conTabCiudadAbreCiudades() {
		guardaMadrid();
		// Opening with true selects index 4, the cities tab, instead of the films tab at index 0.
		MainActivity main = principal(true);
		assertEquals(4, main.getTabHost().getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof Ciudad);
	}
}
