/*
 * Shows pictures by URL. DisplayImage sets a cached bitmap at once. Otherwise it shows the default
 * poster and adds the view to the waiters for that URL. Only the first request for a URL starts a
 * download on the three-thread pool. The finished bitmap is posted back to the UI thread, where it
 * is cached and set on every waiting view whose tag still names the URL. Both maps are static, so
 * all loaders share them.
 */
package Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import es.lannedor.iralcine.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures by URL: the default poster until the picture is there, then the picture, fetched
 * and decoded off the UI thread. The maps below are only touched on the UI thread.
 */
public class ImageLoader {
	/** Decoded pictures by URL, shared by every loader, so a picture is fetched once. */
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/** Views waiting for a URL that is being fetched. */
	private static final HashMap<String, ArrayList<ImageView>> enCurso = new HashMap<String, ArrayList<ImageView>>();
	/**
	 * At most three downloads run at once; further requests queue in the pool.
	 */
	private static final ExecutorService descargas = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context) {
	}

	/**
	 * The caller tags the view with the URL first; the picture is set only while the tag still
	 * names that URL, so a recycled row never shows another row's picture.
	 */
	public void DisplayImage(final String url, final Activity activity, ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The default poster replaces whatever a recycled view showed before, until the download
		// ends.
		imageView.setImageResource(R.drawable.img_pelicula_default);
		ArrayList<ImageView> esperando = enCurso.get(url);
		// A download for this URL is already running: the view just joins its waiters, so the same
		// picture is never fetched twice at the same time.
		if (esperando != null) {
			esperando.add(imageView);
			return;
		}
		esperando = new ArrayList<ImageView>();
		esperando.add(imageView);
		enCurso.put(url, esperando);
		descargas.execute(new Runnable() {
			public void run() {
				final Bitmap descargada = descargar(url);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (descargada != null)
							cache.put(url, descargada);
						// remove both returns and clears the waiters. The entry was put before the
						// task started and is only removed here, so it is not null. After a failed
						// download nothing is cached, views keep the default poster, and a later
						// call downloads again.
						for (ImageView vista : enCurso.remove(url))
							if (descargada != null && url.equals(vista.getTag()))
								vista.setImageBitmap(descargada);
					}
				});
			}
		});
	}

	/**
	 * Opens the URL, decodes the stream and closes it in finally, even when decoding throws. Any
	 * exception is logged and gives null, which the caller treats as a failed download.
	 */
	private static Bitmap descargar(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader", "No se pudo descargar " + url + ": " + e);
			return null;
		}
	}
}
