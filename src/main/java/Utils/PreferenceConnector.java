/*
 * Stores the saved city as four string entries (name, key, latitude, longitude) in one private
 * shared-preferences file. Writes and reads go through the same static accessor.
 */
package Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the saved city (name, key and coordinates) in the app's shared preferences.
 */
public class PreferenceConnector {
	private static final String PREF_NAME = "IRALCINE_PREFERENCES";

	public static final String NOMBRE = "NOMBRE";
	public static final String COD = "COD";
	public static final String LAT = "LAT";
	public static final String LNG = "LNG";

	public static void writeString( Context context, String key, String value )
	{
		// commit writes synchronously, so a readString right after this call returns the new
		// value.
		getPreferences( context ).edit().putString( key, value ).commit();
	}

	public static String readString( Context context, String key, String defValue )
	{
		// Returns defValue when the key has never been written.
		return getPreferences( context ).getString( key, defValue );
	}

	private static SharedPreferences getPreferences( Context context )
	{
		return context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
	}
}
