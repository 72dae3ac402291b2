/*
 * Receives location updates from Android's location service, keeps the newest fix in the shared
 * static Parametros.latlng and shows its coordinates in a toast. The toast uses the stored
 * MainActivity as its context, so setMainActivity has to be called before the first update
 * arrives. Provider enable and disable events are only logged.
 */
package Locations;

import Utils.Parametros;

import ada.es.iralcine.MainActivity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

/** Clase que escucha los cambios de posicion del usuario. */
public class MyLocationListener implements LocationListener {

	/**
	 * Context for the toast; it stays null until setMainActivity is called.
	 */
	MainActivity mainActivity;
	
	public MainActivity getMainActivity() {
		return mainActivity;
	}
	
	public void setMainActivity( MainActivity m ) {
		this.mainActivity = m;
	}

	// Metodo que es llamado cuando la localizacion del usuario cambia.
	@Override
	public void onLocationChanged(Location loc) {
		loc.getLatitude();
		loc.getLongitude();
		// Verificamos que no sea un valor nulo.
		if (loc != null) {
			// Each fix overwrites the shared position, which CalculateDistance reads when it
			// measures distances to the user.
			Parametros.latlng = new LatLng(loc.getLatitude(), loc.getLongitude());
			String Text = "Mi LatLng actual es: \n" + " Lat = " + loc.getLatitude() + "\n" + " Long = " + loc.getLongitude();
			Toast.makeText(mainActivity, Text, Toast.LENGTH_SHORT).show();
			Log.e("Info", Text);
		}
		else Log.e("Info","Loc es null");
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e("Error", provider + " Desactivado");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e("Error", provider + " Activado");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
