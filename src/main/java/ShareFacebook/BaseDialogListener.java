/*
 * Abstract listener for Facebook dialogs. It gives default handling for Facebook errors, dialog
 * errors and cancellation, each written to the log at error level under the "Facebook" tag, and
 * leaves onComplete to subclasses.
 */
package ShareFacebook;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Base de los listeners de los dialogos de Facebook: cada subclase escribe onComplete y, si lo
 * necesita, sustituye los avisos de error y cancelacion.
 */
public abstract class BaseDialogListener implements DialogListener {

	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("Facebook", "Error de Facebook: " + e.getMessage());
	}

	@Override
	public void onError(DialogError e) {
		Log.e("Facebook", "Error en el dialogo: " + e.getMessage());
	}

	@Override
	public void onCancel() {
		// Cancellation is logged at error level too, the same as real failures.
		Log.e("Facebook", "Dialogo cancelado");
	}
}
