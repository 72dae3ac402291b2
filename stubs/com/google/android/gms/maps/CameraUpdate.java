/* Stand-in for the maps SDK's camera move (see GoogleMap): a target and a zoom. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	LatLng getTarget() {
		return target;
	}

	float getZoom() {
		return zoom;
	}
}
