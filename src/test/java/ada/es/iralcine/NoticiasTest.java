/*
 * Tests the news tab, reached as tab 3 of the main screen with Madrid saved. It checks the
 * headline list read from the feed, the detail screen built from the clicked item's intent, and
 * both error paths: a feed that cannot be loaded and a detail opened with no news item.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Clases.clsNoticia;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticiasTest extends AppTest {

	static Noticias abre() {
		guardaMadrid();
		MainActivity main = principal(false);
		// The tab's child activity is returned, so views are looked up through it rather than
		// through MainActivity.
		main.getTabHost().setCurrentTab(3);
		return (Noticias) main.getCurrentActivity();
	}

	@Test
	public void titularesDelFeedYSuDetalle() throws Exception {
		Noticias n = abre();
		ListView l = (ListView) n.findViewById(R.id.listNoticias);
		// The adapter appears once the feed has been read; by then the progress bar is gone.
		esperar(() -> l.getAdapter() != null);
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("Arranca la semana del cine español", ((TextView) fila(l, 0)).getText().toString());
		assertEquals("Los estrenos más esperados de Navidad", ((TextView) fila(l, 1)).getText().toString());
		assertEquals(View.GONE, n.findViewById(R.id.progressBar1).getVisibility());

		// Clicking a headline passes the whole clsNoticia as the serializable extra NOTICIA, and
		// the detail is built from that same intent.
		shadowOf(l).performItemClick(1);
		Intent i = shadowOf(n).getNextStartedActivity();
		assertEquals("http://www.movies-app.example/blogdecine/estrenos-navidad/", ((clsNoticia) i.getSerializableExtra("NOTICIA")).getUrl());
		NoticiaDetalle d = Robolectric.buildActivity(NoticiaDetalle.class, i).setup().get();
		TextView descripcion = (TextView) d.findViewById(R.id.txtDescripcion);
		assertEquals("Repasamos las películas que llegan a la cartelera estas fiestas.", descripcion.getText().toString().trim());
		// The description carries at least one StyleSpan, so it is shown as styled text rather
		// than plain characters.
		assertTrue(((Spanned) descripcion.getText()).getSpans(0, descripcion.length(), StyleSpan.class).length > 0);
		assertEquals("Tue, 10 Dec 2013 09:30:00 +0100", texto(d, R.id.txtFecha));
		assertEquals("http://www.movies-app.example/blogdecine/estrenos-navidad/", texto(d, R.id.txtLink));
	}

	@Test
	public void sinFeedOSinNoticiaLoDice() throws Exception {
		servidorCaido();
		Noticias n = abre();
		esperar(() -> n.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, n.findViewById(R.id.listNoticias).getVisibility());

		// Built with no intent, and so with no NOTICIA extra, the detail only shows the
		// connection-error toast.
		Robolectric.buildActivity(NoticiaDetalle.class).setup();
		assertEquals("Error de conexión", ShadowToast.getTextOfLatestToast());
	}
}
