/*
 * Saves a chosen city's name, code, latitude and longitude as strings in preferences through
 * PreferenceConnector, each under its own key.
 */
package Utils;

import Clases.clsCiudad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class GuardaCiudadPreferencia extends Activity
{
	clsCiudad ciudadPreferida;
	AlertDialog.Builder builder;

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	public void GuardaPref( clsCiudad ciudadPreferida, Context c )
	{
		// A null city writes nothing, so the values saved earlier stay in place; each value is
		// trimmed before it is stored.
		if( ciudadPreferida != null ) {
			PreferenceConnector.writeString( c, PreferenceConnector.NOMBRE, ciudadPreferida.getCiu_nombre().trim() );
			PreferenceConnector.writeString( c, PreferenceConnector.COD, ciudadPreferida.getCiu_clave().trim() );
			PreferenceConnector.writeString( c, PreferenceConnector.LAT, ciudadPreferida.getCiu_latitu().trim() );
			PreferenceConnector.writeString( c, PreferenceConnector.LNG, ciudadPreferida.getCiu_longit().trim() );
		}
	}
}
