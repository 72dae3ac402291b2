/*
 * Lists the cinemas of the saved city, downloading them off the UI thread and showing them in a
 * list. onCreate builds one request URL from the saved city code. The first load and every refresh
 * run a CargaCines task, which fills the shared cines list and then replaces the progress bar with
 * either the list or the error text. A tap on a row passes that cinema to CineDetalle, and the map
 * button hands the whole list to MapaCines.
 */
package ada.es.iralcine;

import Clases.clsCine;

import Database.Conexion;

import ListAdapters.AdapterCine;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lista de los cines de la ciudad guardada
 */
public class Cine extends Activity {
	/**
	 * Filled by CargaCines on its background thread and read on the UI thread; it stays null until
	 * the first successful download, which the map button and onPostExecute both check.
	 */
	private ArrayList <clsCine> cines;
	TextView txtError;
	Conexion saxparser;
	AdapterCine adapter;
	private ListView list;
	private ProgressBar pb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cine);
		
		Button btnActualiza = (Button)findViewById(R.id.btnActualizar);
		txtError = (TextView)findViewById(R.id.txtError);

		//Carga cines de la ciudad guardada
		String url = "http://cine.example:8036/" + new Parametros().METODO_CINES +
						PreferenceConnector.readString(Cine.this, PreferenceConnector.COD, null);

		// Built once here, so every refresh repeats this same request, including the city code
		// read at creation.
		saxparser = new Conexion(url);
		list = (ListView) findViewById(R.id.list);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		
		list.setSelected(true); //fondo de seleccion en la lista
		new CargaCines().execute();
		
		btnActualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				actualizaCines();	
			}
		});

		//Selecciona el cine pulsado y abre la actividad "CineDetalle"
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Serializable cCine;
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The row position indexes cines directly, since the adapter was built from that
				// same list.
				cCine = cines.get(pos);
				Intent itemintent = new Intent(Cine.this, CineDetalle.class);
				itemintent.putExtra("Cine", cCine);
				startActivityForResult(itemintent, 0);
			}
		});
	}
	
	/**
	 * Actualizar
	 */
	public void actualizaCines(){
		pb.setVisibility(View.VISIBLE);
		txtError.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		new CargaCines().execute();
	}
	
	/**
	 * Cargar la actividad del mapa
	 */
	public void mostrarMapa(View v){
		if (v.getId() == R.id.btnMap){
			if (cines != null) {
				// With no known location, a position request and a reload are started, yet the map
				// still opens with the current list.
				if (Parametros.latlng == null){
					Intro i = new Intro();
					i.posicionarse(this);
				
					actualizaCines();
					Toast.makeText(this, "Localización desconocida.", Toast.LENGTH_SHORT).show();	
				}
				Intent i = new Intent(this, MapaCines.class);
				// The list goes as Parcelable extras while a row tap sends one cinema as
				// Serializable, so clsCine supports both.
				i.putParcelableArrayListExtra("cines", cines);
				startActivityForResult(i, 1);

			}else{
				Toast.makeText(this, "No se han cargado los cines.", Toast.LENGTH_SHORT).show();	
			}
		}
	}
	
	public class CargaCines extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On any exception cines keeps its previous value, null on the first load, so
				// onPostExecute shows the error text.
				cines = saxparser.parseXMLCine();
			} catch (Exception e) {
				Log.e("Error", "Fallo en doInBackground");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (cines != null) {	
				pb.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				adapter = new AdapterCine(Cine.this, cines);
				list.setAdapter(adapter);
			} else{
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}			
		}
	}
}
