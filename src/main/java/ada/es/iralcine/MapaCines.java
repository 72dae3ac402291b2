/*
 * Shows the cinemas received through the launching Intent as markers on a map, each with a custom
 * info window giving name, address and distance. onCreate binds one shared info view, loads the
 * map and centres the camera, draws the markers, then installs the info window adapter and the
 * click listener, so markers can only be drawn once cargaGoogleMap has set mMap. mapMarkers links
 * each marker id to its cinema's phone, so the click handler can dial it. Tapping an info window
 * opens a dialog to call, to ask the maps app for a route, or to send a location report by email.
 */
package ada.es.iralcine;

import Clases.clsCine;

import Utils.Parametros;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.lannedor.iralcine.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MapaCines extends FragmentActivity implements
		GoogleMap.OnInfoWindowClickListener {

	/**
	 * Cinemas read from the "cines" extra; both cargaGoogleMap (camera position) and PintarLista
	 * read it, so it must be set before either runs.
	 */
	ArrayList<clsCine> cines;
	/**
	 * Set once by cargaGoogleMap; when the fragment gives no map it stays null and onCreate
	 * returns before adding markers or listeners.
	 */
	GoogleMap mMap;
	/**
	 * Marker id to trimmed phone string, filled in PintarLista and read when the user picks the
	 * call option.
	 */
	HashMap<String, String> mapMarkers;
	/**
	 * One info view reused for every marker: getInfoContents refills its three text views and
	 * returns this same instance each time.
	 */
	View v;

	// custom info
	TextView txtNombre;
	TextView txtDir;
	TextView txtDist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_cines);
		// Publicidad del Mapa
		Parametros.publicidad(this);

		// Inflated with no parent because the map adapter returns it directly instead of attaching
		// it to a layout.
		v = getLayoutInflater().inflate(R.layout.cine_mapa_info, null);
		txtNombre = (TextView) v.findViewById(R.id.txtInfoCineNombre);

		txtDir = (TextView) v.findViewById(R.id.txtInfoCineDir);
		txtDist = (TextView) v.findViewById(R.id.txtInfoCineDist);

		// mapa de markers, relaciona el id del marker con el telf
		// y lo usaremos en onInfoWindowClick
		mapMarkers = new HashMap<String, String>();

		// Obtenemos la lista de cines
		cines = getIntent().getExtras().getParcelableArrayList("cines");
		// Runs after cines is read, since the initial camera target depends on how many cinemas
		// arrived.
		cargaGoogleMap();
		// Without a map (getMap() returned null) there is nothing to draw on.
		if (mMap == null)
			return;
		// si la lista ha llegado, pintamos los marker, en caso contrario
		// avisamos al usuario.
		if (cines != null) {
			PintarLista();
			Log.e("Info", "cines OK");
		} else
			Toast.makeText(this,
					"No se ha podido obtener la lista de cines...",
					Toast.LENGTH_SHORT).show();

		// getInfoWindow returns null so the map keeps its default window frame and only the inner
		// content comes from getInfoContents.
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				double dist = Parametros.CalculateDistance(marker.getPosition().latitude, marker.getPosition().longitude);
				txtNombre.setText(marker.getTitle());
				// The snippet holds address and phone on separate lines (built in PintarLista), so
				// both appear under the address label.
				txtDir.setText("Dirección:\n" + marker.getSnippet());
				txtDist.setText("Distancia: " + Parametros.formatearNumero(dist) + " km.\n\n+info");
				return v;
			}
		});

		// Clicks are handled by this activity's onInfoWindowClick.
		mMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * Adds one marker per cinema, in list order, centred on its point by anchor (0.5, 0.5).
	 * Coordinates are strings parsed after trim, e.g. " 40.4168 " gives 40.4168; a non-numeric
	 * value throws NumberFormatException and ends the loop.
	 */
	private void PintarLista() {
		for (int i = 0; i < cines.size(); i++) {

			// Añadimos el marker
			Marker marker = mMap.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(cines.get(i)
									.getCin_latitu().toString().trim()),
									Double.parseDouble(cines.get(i)
											.getCin_longit().toString()
											.trim())))
					.title(cines.get(i).getCin_nombre().trim())
					.snippet(cines.get(i).getCin_direcc().trim() + "\n"+cines.get(i).getCin_telf().trim())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icono_mapa_cine))
					.anchor(0.5f, 0.5f));
			// Pairs the new marker's id with the trimmed phone, so onInfoWindowClick can find the
			// number from the tapped marker alone.
			if (marker.getId() != null && cines.get(i).getCin_telf().trim() != null)
				mapMarkers.put(marker.getId(), cines.get(i).getCin_telf().trim());
			else
				Log.e("Error", "Fallo al crear el map, mapMarkers");

		}

	}

	/**
	 * Only acts while mMap is null, so a repeated call keeps the existing map. The camera zooms to
	 * level 13. With exactly one cinema it centres on that cinema. With none, several, or a null
	 * list it centres on Parametros.latlng.
	 */
	private void cargaGoogleMap() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (mMap != null) {

				// Establecemos tipo de mapa normal
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				// Turns on the my-location layer; lanzaGoogleMaps reads getMyLocation from it as
				// the route origin, and that value is null until a position fix arrives.
				mMap.setMyLocationEnabled(true);

				if (cines != null && cines.size() == 1)
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(Double.parseDouble(cines.get(0)
									.getCin_latitu()), Double.parseDouble(cines
									.get(0).getCin_longit())), 13));
				else
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							Parametros.latlng, 13));
				Log.d("Info", "GoogleMap cargado.");
			}
		}
	}

	/**
	 * Item indexes from R.array.arrayOpcionesMapa: 0 dials the cinema, 1 opens a second dialog
	 * with route modes, 2 opens an email report. marker is final so the nested listeners can use
	 * it.
	 */
	@Override
	public void onInfoWindowClick(final Marker marker) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selecciona una opción: ").setItems(
				R.array.arrayOpcionesMapa,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item
						switch (which) {
						case 0:
							// realizar llamada directa
							try {
								// The number comes from mapMarkers by marker id; ACTION_CALL dials
								// without a confirmation screen.
								String telf = mapMarkers.get(marker.getId());
								Intent callIntent = new Intent(Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:"+telf));
								startActivity(callIntent);
							} catch (ActivityNotFoundException activityException) {
								Log.e("Error", "Fallo al realizar llamada", activityException);
							}
							break;
						case 1:
							// ruta
							AlertDialog.Builder builder = new AlertDialog.Builder(MapaCines.this);
							builder.setTitle("Selecciona una opción: ").setItems(
									R.array.arrayOpcionesRuta,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
										case 0:
											lanzaGoogleMaps(marker, "w");
											break;
										case 1:
											lanzaGoogleMaps(marker, "d");
											break;
										case 2:
											lanzaGoogleMaps(marker, "r");
											break;
										default:
											break;
										}
										}
									});
							builder.create();
							builder.show();
							break;
						case 2:
							// mensaje al dev.
						
							Intent i = new Intent(Intent.ACTION_SEND);
							// Plain-text send intent through a chooser; the body carries the
							// marker's title and snippet, then empty latitude and longitude labels
							// for the user to fill in.
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_EMAIL, new String[] {"soporte@cines.example"});
							i.putExtra(Intent.EXTRA_SUBJECT, "Reporte IrAlCine: localización incorrecta");
							String cuerpoCorreo = marker.getTitle()+"\n"+marker.getSnippet()+"\n\n" +
									"Error de localización sobre el mapa. Las coordenadas correctas son:\n" +
									"Latitud:\n" +
									"Longitud:";
							i.putExtra(Intent.EXTRA_TEXT   , cuerpoCorreo);
							startActivity(Intent.createChooser(i, "Title of the chooser dialog"));
							
							break;
						default:
							break;
						}

					}
				});
		builder.create();
		builder.show();

	}

	/**
	 * Builds a directions URL from the current location to the marker. For example, a location at
	 * 40.4,-3.7, a marker at 40.42,-3.69 and mode "w" give the query
	 * saddr=40.4,-3.7&daddr=40.42,-3.69&dirflg=w. The intent is aimed at the maps app's activity.
	 * When that package is missing, the user sees a toast and the app's store page opens.
	 */
	public void lanzaGoogleMaps(Marker marker, String modoRuta) {
		// Before the first fix, or with location off, there is no origin for the route.
		if (mMap.getMyLocation() == null) {
			Toast.makeText(this, "Localización desconocida.", Toast.LENGTH_SHORT).show();
			return;
		}

		// Obtenemos la inforacion de las coordenadas origen y destino
		String uri = "http://maps.google.com/maps?saddr="
				+ mMap.getMyLocation().getLatitude() + ","
				+ mMap.getMyLocation().getLongitude() + "&daddr="
				+ marker.getPosition().latitude + ","
				+ marker.getPosition().longitude + "&dirflg=" + modoRuta;

		// Creamos un Intent
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(uri));
		// Hacemos una llamada explícita al comportamiento de maps
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		// Si google maps esta instalado ejecutamos la activity con la Action
		// VIEW y los datos GEO.
		if (isAppInstalled("com.google.android.apps.maps"))
			startActivity(intent);
		else {
			// Si no este instalado se notifica y se proporciona
			// una forma rápida de acceder a su instalación desde el Market.
			Toast.makeText(this, "Es necesario tener instalado GoogleMaps",
					Toast.LENGTH_LONG).show();
			Intent intent2 = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.google.android.apps.maps"));
			startActivity(intent2);
		}
	}

	/**
	 * Returns true when PackageManager finds the package and false on NameNotFoundException; the
	 * returned package info is discarded, so GET_ACTIVITIES only affects what gets loaded.
	 */
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
