/*
 * Lists the films for a chosen day, fetched in the background, with four day buttons and a refresh
 * button. cargarListaPeliculasPorDia builds the request URI from the stored code preference and
 * the day offset, keeps a new Conexion in saxparser and starts CargaPeliculas. Refresh reruns the
 * task on the same saxparser, so it repeats the last day's request. The task parses into
 * peliculas, and onPostExecute then shows the list, a no-data message or an error. Tapping a row
 * opens PeliculaDetalle with that film's key and image URLs.
 */
package ada.es.iralcine;

import Clases.clsPelicula;

import Database.Conexion;

import ListAdapters.AdapterPelicula;

import Utils.Parametros;
import Utils.PreferenceConnector;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class Pelicula extends Activity {
	private ListView list;
	TextView txtError;
	private ProgressBar pb;
	/**
	 * Written by the background task and read on the UI thread; rows map one-to-one to this list
	 * because the adapter is built from it.
	 */
	private ArrayList<clsPelicula> peliculas;
	Button btnDia1, btnDia2, btnDia3, btnDia4, btnActualiza;
	AdapterPelicula adapter;
	Conexion saxparser;
	ImageView img;
	/**
	 * Query suffix of the current request, "&dia=" followed by an offset from 0 (today) to 3.
	 */
	String dia = "&dia=";
	boolean primiciasFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pelicula);

		TextView txtCabecera = (TextView) findViewById(R.id.txtCabecera);
		txtCabecera.setText("PELICULAS");

		list = (ListView) findViewById(R.id.listPelicula);
		btnDia1 = (Button) findViewById(R.id.btnDia1);
		btnDia2 = (Button) findViewById(R.id.btnDia2);
		btnDia3 = (Button) findViewById(R.id.btnDia3);
		btnDia4 = (Button) findViewById(R.id.btnDia4);
		btnActualiza = (Button) findViewById(R.id.btnActualizar);
		txtError = (TextView) findViewById(R.id.txtErrorExt);

		// Colocamos el fondo apropiado
		btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);

		pb = (ProgressBar) findViewById(R.id.progressBar);

		// Lazy iniciamos con dia = 0 (hoy)
		cargarListaPeliculasPorDia("0");

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes peliculas directly, because the adapter was built from this same
				// list.
				clsPelicula clsPeli = peliculas.get(pos);
				Intent itemintent = new Intent(Pelicula.this,
						PeliculaDetalle.class);
				itemintent.putExtra("cod_pelicula", clsPeli.getPel_clave());
				itemintent.putExtra("url_foto", clsPeli.getAdj_url1());
				itemintent.putExtra("url_foto_ampliada", clsPeli.getAdj_url2()
						.toString().trim());
				// Request code 0; the detail screen receives the film key and both image URLs as
				// extras, with the enlarged image URL trimmed.
				Pelicula.this.startActivityForResult(itemintent, 0);
			}
		});

		// Shows the progress bar and hides the list and the error before the fetch; the reused
		// saxparser keeps the last selected day.
		btnActualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pb.setVisibility(View.VISIBLE);
				txtError.setVisibility(View.GONE);
				list.setVisibility(View.GONE);

				new CargaPeliculas().execute();
			}
		});
	}

	/**
	 * For example, diaSelec "2" sets dia to "&dia=2", and the URI becomes the base plus
	 * METODO_PELICULAS, the stored COD preference and "&dia=2". METODO_PELICULAS is read through a
	 * new Parametros instance.
	 */
	private void cargarListaPeliculasPorDia(String diaSelec) {
		dia = "&dia=" + diaSelec;
		String uri = "http://cine.example:8036/" + new Parametros().METODO_PELICULAS
				+ PreferenceConnector.readString(Pelicula.this,
						PreferenceConnector.COD, null) + dia;

		saxparser = new Conexion(uri);

		new CargaPeliculas().execute();
	}

	/**
	 * The four branches differ only in the day offset and in which button gets its "_over" image;
	 * the others get their plain images. Each branch starts the fetch before switching views,
	 * which works because onPostExecute runs later on the UI thread. Views with other ids do
	 * nothing.
	 */
	public void seleccionarDia(View v) {
		if (v.getId() == R.id.btnDia1) {
			String diaSelec = "0";
			cargarListaPeliculasPorDia(diaSelec);
			pb.setVisibility(View.VISIBLE);
			txtError.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia2) {
			String diaSelec = "1";
			cargarListaPeliculasPorDia(diaSelec);
			pb.setVisibility(View.VISIBLE);
			txtError.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1_over);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia3) {
			String diaSelec = "2";
			cargarListaPeliculasPorDia(diaSelec);
			pb.setVisibility(View.VISIBLE);
			txtError.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2_over);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia4) {
			String diaSelec = "3";
			cargarListaPeliculasPorDia(diaSelec);
			pb.setVisibility(View.VISIBLE);
			txtError.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3_over);
		}
	}

	/**
	 * A new instance runs for each fetch. onPreExecute does nothing, so callers set the progress
	 * and visibility state themselves.
	 */
	public class CargaPeliculas extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception is logged and leaves peliculas null, so onPostExecute shows the
				// error rather than the previous day's films.
				peliculas = saxparser.parseXMLPeli();
			} catch (Exception e) {
				Log.e("Error", "Fallo en doInBackground");
				peliculas = null;
			}
			return null;
		}

		/**
		 * Runs on the UI thread with the value doInBackground left in peliculas, and ends with
		 * exactly one of the list, the no-data message or the error text visible, and the progress
		 * bar hidden.
		 */
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// The shared copy is updated even when the result is empty, but kept when the request
			// failed.
			if (peliculas != null)
				Parametros.peliculas = peliculas;
			// An empty list means the connection worked but there is no current data. A null list
			// means the request failed.
			if (peliculas != null && peliculas.isEmpty()) {
				// Si la conexión es ok pero no hay datos actualizados
				Log.e("Peliculas", "isempty");
				txtError.setText(getString(R.string.textoSinActualizar));
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			} else if (peliculas != null) {
				Log.e("Peliculas", "!= null");
				pb.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);

				txtError.setVisibility(View.GONE);

				// pintamos la lista de pelis
				adapter = new AdapterPelicula(Pelicula.this, peliculas);
				list.setAdapter(adapter);
			} else {
				Log.e("Peliculas", "null");
				txtError.setText(getString(R.string.textoError));
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}
		}
	}
}
