/*
 * Runs the whole start as a user would. It reads -Dposicion as "lat,lng" and sets the network
 * provider there. It builds Intro, snapshots it after create, then moves it on to visible. It
 * drives the looper until Intro starts the next activity, pressing the positive button of any
 * dialog that shows. It then opens MainActivity with that Intent, waits for its film list or
 * error, and snapshots it. Each snapshot prints the visible texts and writes a PNG.
 */
package ada.es.iralcine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (see README): the stub server behind the proxy setting, the network location provider
 * on at -Dposicion (default: central Madrid), then the launcher Intro, taking its own course. It
 * prints what each screen shows and saves a PNG of each screen in target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends AppTest {

	@Test
	public void arranca() throws Exception {
		// The value must hold a comma: without one, posicion[1] throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[] posicion = System.getProperty("posicion", "40.4168,-3.7038").split(",");
		redEnPosicion(Double.parseDouble(posicion[0]), Double.parseDouble(posicion[1]));

		org.robolectric.android.controller.ActivityController<Intro> arranque = Robolectric.buildActivity(Intro.class).create();
		muestra("Intro", arranque.get());
		Intro intro = arranque.start().postCreate(null).resume().visible().get();
		Intent siguiente = null;
		// Up to 200 passes of 50 ms looper time plus 20 ms real sleep: about 10 s of looper time
		// and 4 s of real waiting before giving up.
		for (int i = 0; i < 200 && siguiente == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog stays latest after it is dismissed, so isShowing keeps it from
			// being pressed twice.
			if (dialogo != null && dialogo.isShowing()) {
				muestra("Intro", intro);
				System.out.println("[Intro: diálogo] " + shadowOf(dialogo).getMessage() + " / "
						+ dialogo.getButton(DialogInterface.BUTTON_POSITIVE).getText() + " / " + dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
				System.out.println("[Intro: diálogo] se pulsa " + dialogo.getButton(DialogInterface.BUTTON_POSITIVE).getText());
				pulsa(dialogo, DialogInterface.BUTTON_POSITIVE);
			}
			siguiente = shadowOf(intro).getNextStartedActivity();
		}
		// Intro never moved on: only its screen is recorded and the test ends without failing.
		if (siguiente == null) {
			muestra("Intro", intro);
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
		Activity pestana = main.getCurrentActivity();
		ListView lista = (ListView) pestana.findViewById(R.id.listPelicula);
		// The current tab may have no film list; then there is nothing to wait for.
		if (lista != null)
			esperar(() -> lista.getVisibility() == View.VISIBLE || pestana.findViewById(R.id.txtErrorExt).getVisibility() == View.VISIBLE);
		// Extra looper time and a real pause let late work, such as poster downloads, finish
		// before the last snapshot.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		muestra("MainActivity", main);
	}

	private static void muestra(String nombre, Activity a) throws Exception {
		StringBuilder sb = new StringBuilder();
		textos(a.getWindow().getDecorView(), sb);
		System.out.println("[" + nombre + "]" + sb);
		View raiz = a.getWindow().getDecorView();
		// Before layout the decor view measures 0, and Bitmap.createBitmap rejects a zero width or
		// height, so no PNG is written then.
		if (raiz.getWidth() > 0 && raiz.getHeight() > 0) {
			Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
			raiz.draw(new Canvas(imagen));
			// The target directory must already exist, or FileOutputStream throws.
			File png = new File("target", "pantalla-" + nombre + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("[" + nombre + "] PNG: " + png.getAbsolutePath());
		}
	}

	private static void textos(View v, StringBuilder sb) {
		// A hidden view's whole subtree is skipped, so only what the screen shows is printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append("\n  ").append(((TextView) v).getText().toString().replace("\n", " / "));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				textos(((ViewGroup) v).getChildAt(i), sb);
	}
}
