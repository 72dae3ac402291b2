/*
 * Checks pure helpers with no screen involved: day labels for sharing, number formatting and
 * distance from the saved position, and the splitting of session times.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Utils.Parametros;
import Utils.Social;

import org.junit.Test;

/** The rules that the share texts and the distances of every list rest on. */
public class ReglasTest extends AppTest {

	@Test
	public void textoDelDia() {
		// Day offsets arrive as strings; only "0" to "3" have a label, and "4" gives null.
		assertEquals("Hoy", Social.diaTexto("0"));
		assertEquals("Mañana", Social.diaTexto("1"));
		assertEquals("Pasado mañana", Social.diaTexto("2"));
		assertEquals("Dentro de tres dias", Social.diaTexto("3"));
		assertNull(Social.diaTexto("4"));
	}

	@Test
	public void distanciasConDosDecimalesYCeroComoDesconocida() {
		// Values are rounded to two decimals, so 2.3456 becomes 2.35; whole numbers lose their
		// decimals, and zero means the distance is unknown.
		assertEquals("2.35", Parametros.formatearNumero(2.3456));
		assertEquals("3", Parametros.formatearNumero(3.0));
		assertEquals("No disponible.", Parametros.formatearNumero(0));
		// Before any position is set the distance is 0, which formatearNumero shows as No
		// disponible.; from Madrid to Barcelona it is 506.3 km.
		assertEquals(0.0, Parametros.CalculateDistance(41.3874, 2.1686), 0);
		posicionEnMadrid();
		assertEquals(506.3, Parametros.CalculateDistance(41.3874, 2.1686), 0.01);
	}

	@Test
	public void horasSeparadasSinEspacios() {
		// Splits on the dash and drops the spaces around it; a single time gives a one-item list.
		assertEquals(java.util.Arrays.asList("16:00", "18:30", "21:00"), new HorariosCompartir().separarHorarios("16:00 - 18:30 - 21:00"));
		assertEquals(java.util.Arrays.asList("17:00"), new HorariosCompartir().separarHorarios("17:00"));
	}
}
