/*
 * Tests the cinema tab and the cinema detail against the stub's Madrid data. abre saves Madrid,
 * opens the main screen, switches to tab 1 and waits for the list's adapter. detalle clicks a row,
 * builds CineDetalle from the Intent the click started, and waits for its progress bar to go.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Clases.clsCine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CineTest extends AppTest {

	/**
	 * Callers that need distances must set the position before this, since the list is loaded
	 * here.
	 */
	static Cine abre() throws Exception {
		guardaMadrid();
		MainActivity main = principal(false);
		main.getTabHost().setCurrentTab(1);
		Cine c = (Cine) main.getCurrentActivity();
		// The adapter is set only when loading ends, so this marks the load as done.
		esperar(() -> lista(c).getAdapter() != null);
		return c;
	}

	static ListView lista(Cine c) {
		return (ListView) c.findViewById(R.id.list);
	}

	/** The detail of the cinema in that row, opened as the list opens it. */
	static CineDetalle detalle(int fila) throws Exception {
		Cine c = abre();
		shadowOf(lista(c)).performItemClick(fila);
		Intent i = shadowOf(c).getNextStartedActivity();
		CineDetalle d = Robolectric.buildActivity(CineDetalle.class, i).setup().get();
		// The progress bar disappearing marks the end of the detail's load.
		esperar(() -> d.findViewById(R.id.pbarCineDetalle).getVisibility() == View.GONE);
		return d;
	}

	@Test
	public void cinesDeMadridConDistancia() throws Exception {
		posicionEnMadrid();
		Cine c = abre();
		ListView l = lista(c);
		assertEquals(3, l.getAdapter().getCount());
		View primera = fila(l, 0);
		assertEquals("Cines Gran Vía Palace", texto(primera, R.id.item_cin_nombre));
		// The distance text comes from the stub's cinema coordinates and the position set by
		// posicionEnMadrid.
		assertEquals("0.42 km.", texto(primera, R.id.item_cin_dist));
		assertEquals("Gran Vía 42, 28013 Madrid,\n 915221001", texto(primera, R.id.item_cin_dir));
		assertEquals("Multicines Castellana", texto(fila(l, 2), R.id.item_cin_nombre));

		c.findViewById(R.id.btnActualizar).performClick();
		// Refreshing hides the list at once and shows it again when the reload ends.
		assertEquals(View.GONE, l.getVisibility());
		esperar(() -> l.getVisibility() == View.VISIBLE);
		assertEquals(3, l.getAdapter().getCount());
	}

	@Test
	public void sinPosicionLaDistanciaNoEstaDisponible() throws Exception {
		Cine c = abre();
		// Without a position, the distance text is "No disponible." followed by " km.".
		assertEquals("No disponible. km.", texto(fila(lista(c), 0), R.id.item_cin_dist));
	}

	@Test
	public void carteleraDelCinePorDia() throws Exception {
		posicionEnMadrid();
		CineDetalle d = detalle(0);
		assertEquals("Info Cine", texto(d, R.id.txtCabecera));
		assertEquals("CINES GRAN VÍA PALACE", texto(d, R.id.txtTituloCineDetalle));
		assertEquals("0.42 km.", texto(d, R.id.txtDistancia));
		assertEquals("Gran Vía 42, 28013 Madrid", texto(d, R.id.txtDireccion));
		assertEquals("915221001", texto(d, R.id.txtTelf));
		ListView l = (ListView) d.findViewById(R.id.listaPeliculaEnCines);
		// Rows read as "title: times|" in list order.
		assertEquals("El faro del norte: 16:00 - 18:30 - 21:00|Risas en Cádiz: 17:15 - 19:45|", PeliculaDetalleTest.horarios(l));

		shadowOf(l).performItemClick(1);
		Intent horas = shadowOf(d).getNextStartedActivity();
		assertEquals(HorariosCompartir.class.getName(), horas.getComponent().getClassName());
		// The extra holds title, times and film key, in that order.
		assertArrayEquals(new String[] { "Risas en Cádiz", "17:15 - 19:45", "P002" }, horas.getStringArrayExtra("Horas"));
		assertEquals("Cines Gran Vía Palace", horas.getStringExtra("Cine"));

		// The fourth day button reloads the schedule; afterwards diaSelec reads "3".
		d.findViewById(R.id.btnDia4).performClick();
		esperar(() -> l.getVisibility() == View.VISIBLE);
		assertEquals("El faro del norte: 21:00|", PeliculaDetalleTest.horarios(l));
		assertEquals("3", d.diaSelec);
	}

	@Test
	public void unDiaSinSesionesLoDice() throws Exception {
		CineDetalle d = detalle(2);
		d.findViewById(R.id.btnDia4).performClick();
		// The third cinema has no sessions that day: the error text shows the no-update string and
		// the list is hidden.
		esperar(() -> texto(d, R.id.txtError).equals(d.getString(R.string.textoSinActualizar)));
		assertEquals(View.GONE, d.findViewById(R.id.listaPeliculaEnCines).getVisibility());
		assertEquals("Multicines Castellana", ((clsCine) d.getIntent().getSerializableExtra("Cine")).getCin_nombre());
	}
}
