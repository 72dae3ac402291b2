/*
 * Tests the premieres tab, reached as tab 2 with Madrid saved. A gallery shows one poster per
 * film, and selecting a poster fills the title, duration and synopsis fields and sets what the
 * trailer and web buttons open. Short looper idles after setting the adapter or the selection give
 * the gallery time to lay out and the screen time to update. A server that is down hides the whole
 * block and shows the error instead.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import es.lannedor.iralcine.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrimiciasTest extends AppTest {

	static Primicias abre() {
		guardaMadrid();
		MainActivity main = principal(false);
		main.getTabHost().setCurrentTab(2);
		return (Primicias) main.getCurrentActivity();
	}

	@Test
	public void galeriaDeCartelesYDetalleDelElegido() throws Exception {
		Primicias p = abre();
		Gallery galeria = (Gallery) p.findViewById(R.id.gallery);
		esperar(() -> galeria.getAdapter() != null);
		// The idle lets the gallery lay out its children after the adapter is set, so getChildAt
		// can reach the posters.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(3, galeria.getCount());
		for (int i = 0; i < galeria.getChildCount(); i++) {
			ImageView cartel = (ImageView) galeria.getChildAt(i);
			esperarCartel(cartel);
		}
		// Only the children that were laid out are checked for a poster, so at least two must
		// exist for the loop to have covered more than one.
		assertTrue(galeria.getChildCount() >= 2);

		// After the selection changes, the short idle lets the screen fill the title, duration and
		// synopsis for the new film.
		galeria.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("The Last Comet", texto(p, R.id.txtPrimiciasTitulo));
		assertEquals("131min. / Ciencia ficción. Aventura. ", texto(p, R.id.txtPrimiciasDuracion));
		// The field joins the description, "Actores: " with each name followed by ". ", and a tap
		// hint; the enlarged dialog opened by a tap ends at the actors, without the hint.
		assertEquals("Un equipo de astrónomos aficionados descubre que el cometa del siglo no pasará de largo.\n\nActores: Hugo Marín. Lía Serrano. Óscar Paz. \n\nClick en el texto para verlo más grande.",
				texto(p, R.id.txtPrimiciasSinopsis));
		p.findViewById(R.id.txtPrimiciasSinopsis).performClick();
		assertTrue(texto(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txtSinopsis).endsWith("Actores: Hugo Marín. Lía Serrano. Óscar Paz. "));
		p.findViewById(R.id.btnPrimicasTrailer).performClick();
		assertTrue(shadowOf(p).getNextStartedActivity().getDataString().endsWith("/trailer/the_last_comet.mp4"));
		p.findViewById(R.id.btnPrimicasWeb).performClick();
		assertEquals("http://www.thelastcomet.example", shadowOf(p).getNextStartedActivity().getDataString());

		// The film at position 2 has no web, so the web button only shows a toast.
		galeria.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		p.findViewById(R.id.btnPrimicasWeb).performClick();
		assertEquals("La pelicula no tiene Web disponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinFeedMuestraElError() throws Exception {
		servidorCaido();
		Primicias p = abre();
		esperar(() -> p.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, p.findViewById(R.id.RelPrimicias).getVisibility());
	}
}
