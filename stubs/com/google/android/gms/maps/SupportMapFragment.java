/*
 * Stand-in for the maps SDK's map fragment (a renderer that needs the Play services app, not
 * rebuilt here). Its view is a plain list: the camera, one row per marker, then the info window.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout vista = new LinearLayout(getActivity());
		vista.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(vista);
		return vista;
	}

	/** Null until the fragment has its view, as with the real map. */
	public GoogleMap getMap() {
		return map;
	}
}
