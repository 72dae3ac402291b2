/*
 * Tests the cinema map, opened from the cinema list or from a single cinema's detail. The map
 * fragment's view is read as a LinearLayout of text rows. The helpers chain together: abre starts
 * MapaCines from the intent the calling screen really sends, mapa reaches that layout, and
 * opciones taps a marker row and then its info window to open the options dialog. The options are
 * then driven in turn: call, route with and without Google Maps installed, and the error report by
 * mail.
 */
package ada.es.iralcine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import es.lannedor.iralcine.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MapaCinesTest extends AppTest {

	/**
	 * Clicks the button in an activity that is already open, takes the intent it started, and
	 * builds MapaCines from it, so the map receives exactly the extras the calling screen sends.
	 */
	static MapaCines abre(android.app.Activity desde, int boton) {
		desde.findViewById(boton).performClick();
		Intent i = shadowOf(desde).getNextStartedActivity();
		// A device refuses to start an activity from an intent that says it carries file descriptors.
		assertFalse(i.hasFileDescriptors());
		return Robolectric.buildActivity(MapaCines.class, i).setup().get();
	}

	/**
	 * Child 0 of this layout holds the camera text and the children from 1 onwards are the markers
	 * in order, which is why opciones uses 1 + marcador.
	 */
	static LinearLayout mapa(MapaCines m) {
		View vista = ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
		return (LinearLayout) ((ViewGroup) vista).getChildAt(0);
	}

	/** Taps the marker's row, then its info window; the options dialog opens. */
	static ShadowAlertDialog opciones(MapaCines m, int marcador) {
		mapa(m).getChildAt(1 + marcador).performClick();
		((View) m.findViewById(R.id.txtInfoCineNombre).getParent()).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void marcadoresDeLosCinesConLlamadaRutaEInforme() throws Exception {
		posicionEnMadrid();
		redEnPosicion(40.4168, -3.7038);
		MapaCines m = abre(CineTest.abre(), R.id.btnMap);
		LinearLayout mapa = mapa(m);
		// Three cinema markers plus two other children; child 2 is the second marker.
		assertEquals(3 + 2, mapa.getChildCount());
		assertEquals("Cinema Retiro", ((TextView) mapa.getChildAt(2)).getText().toString());

		ShadowAlertDialog dialogo = opciones(m, 0);
		assertEquals("Cines Gran Vía Palace", texto(m, R.id.txtInfoCineNombre));
		assertEquals("Dirección:\nGran Vía 42, 28013 Madrid\n915221001", texto(m, R.id.txtInfoCineDir));
		// 0.42 km is the distance from the Madrid fix 40.4168,-3.7038 to the cinema at
		// 40.4203,-3.7058, the same pair that appears as saddr and daddr in the route below.
		assertEquals("Distancia: 0.42 km.\n\n+info", texto(m, R.id.txtInfoCineDist));

		// Item 0 calls the cinema's phone with ACTION_CALL, item 1 opens a second dialog for the
		// route, and item 2 sends a report by mail.
		dialogo.clickOnItem(0);
		Intent llamada = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:915221001", llamada.getDataString());

		opciones(m, 0).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Without the Maps package installed, the route choice only warns and opens its store
		// page; once the package is installed, the same choice starts a walking route (dirflg=w)
		// from the current fix to the cinema.
		assertEquals("Es necesario tener instalado GoogleMaps", ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(m).getNextStartedActivity().getDataString());

		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(m.getPackageManager()).installPackage(maps);
		opciones(m, 0).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("http://maps.google.com/maps?saddr=40.4168,-3.7038&daddr=40.4203,-3.7058&dirflg=w", shadowOf(m).getNextStartedActivity().getDataString());

		opciones(m, 0).clickOnItem(2);
		Intent correo = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("soporte@cines.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cines Gran Vía Palace\nGran Vía 42, 28013 Madrid\n915221001\n\nError de localización"));
	}

	@Test
	public void desdeElDetalleUnSoloCineConLaCamaraEnEl() throws Exception {
		// Unlike the test above, redEnPosicion is not called, which is what leaves the route
		// without a location fix further down.
		posicionEnMadrid();
		MapaCines m = abre(CineTest.detalle(1), R.id.btnCineMapa);
		LinearLayout mapa = mapa(m);
		assertEquals(1 + 2, mapa.getChildCount());
		assertEquals("Cinema Retiro", ((TextView) mapa.getChildAt(1)).getText().toString());
		// Opened from a detail, the camera centres on that one cinema at zoom 13.
		assertEquals("Centro: 40.423, -3.676 (zoom 13.0)", ((TextView) mapa.getChildAt(0)).getText().toString());

		// No location fix yet: no route can start from it.
		opciones(m, 0).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Localización desconocida.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
	}
}
