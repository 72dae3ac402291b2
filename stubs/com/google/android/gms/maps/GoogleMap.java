/*
 * Stand-in for the maps SDK's map (a renderer that needs the Play services app, not rebuilt
 * here). It keeps the markers added, shows each as a plain row, and tapping a row shows the view
 * of the InfoWindowAdapter (getInfoWindow, then getInfoContents); tapping that view calls the
 * OnInfoWindowClickListener, as the real map does.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final LinearLayout vista;
	private final TextView camara;
	private final FrameLayout ventana;
	private boolean myLocationEnabled;
	private int siguienteId;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap(LinearLayout vista) {
		this.vista = vista;
		camara = new TextView(vista.getContext());
		ventana = new FrameLayout(vista.getContext());
		vista.addView(camara);
		vista.addView(ventana);
	}

	/**
	 * Ignores type, unlike the SDK, which switches the map tiles.
	 */
	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** The device's last known position, while the location layer is on. */
	public Location getMyLocation() {
		if (!myLocationEnabled)
			return null;
		LocationManager lm = (LocationManager) vista.getContext().getSystemService(Context.LOCATION_SERVICE);
		// The SDK gives its location layer's own fix; here it is the network provider's last known
		// one, which may be null.
		return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public void moveCamera(CameraUpdate update) {
		LatLng centro = update.getTarget();
		camara.setText(centro == null ? "Centro: desconocido" : "Centro: " + centro.latitude + ", " + centro.longitude + " (zoom " + update.getZoom() + ")");
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker("m" + siguienteId++, options);
		TextView fila = new TextView(vista.getContext());
		fila.setText(options.getTitle());
		fila.setPadding(8, 8, 8, 8);
		if (options.getIcon() != null)
			fila.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
		fila.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mostrarInfoWindow(marker);
			}
		});
		vista.addView(fila, vista.indexOfChild(ventana));
		return marker;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	private void mostrarInfoWindow(final Marker marker) {
		View info = null;
		if (infoWindowAdapter != null) {
			info = infoWindowAdapter.getInfoWindow(marker);
			if (info == null)
				info = infoWindowAdapter.getInfoContents(marker);
		}
		if (info == null) {
			TextView texto = new TextView(vista.getContext());
			texto.setText(marker.getTitle() + "\n" + marker.getSnippet());
			info = texto;
		}
		if (info.getParent() != null)
			((ViewGroup) info.getParent()).removeView(info);
		ventana.removeAllViews();
		ventana.addView(info);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onInfoWindowClickListener != null)
					onInfoWindowClickListener.onInfoWindowClick(marker);
			}
		});
	}
}
