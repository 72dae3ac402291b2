/*
 * Lists all cities, lets the user filter them by name prefix and, after a confirm dialog, saves
 * the chosen one as the current city and opens MainActivity. A CargaC task downloads the cities
 * each time the screen starts or the refresh button is pressed. Its onPostExecute stores them in
 * ciudades, and obtenerCiudades sorts them and shows them through the adapter field. Typing
 * replaces the list's adapter with one over array_sort, and a row tap compares the shown adapter
 * with that field to decide which list the position belongs to.
 */
package ada.es.iralcine;

import Clases.clsCiudad;

import Database.Conexion;

import ListAdapters.AdapterCiudad;

import Utils.GuardaCiudadPreferencia;
import Utils.Parametros;
import Utils.PreferenceConnector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;

/**
 * Listado de ciudades
 */
public class Ciudad extends Activity {
	/**
	 * The adapter over the full sorted list; comparing against it is how a tap tells the full list
	 * from a filtered one.
	 */
	AdapterCiudad adapter;
	private ListView list;
	private ArrayList<clsCiudad> ciudades;
	private ProgressBar pb;
	TextView txtError;
	private EditText txtBuscar;
	private Button btnActualiza;
	/**
	 * Holds the current filter matches; clicks use it only while the list shows its adapter.
	 */
	ArrayList<clsCiudad> array_sort;
	Conexion saxparser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ciudad);
		list = (ListView) findViewById(R.id.list);
		pb = (ProgressBar) findViewById(R.id.progressBar);
		txtBuscar = (EditText)findViewById(R.id.txtBuscar);
		btnActualiza = (Button)findViewById(R.id.btnActualizar);
		txtError = (TextView)findViewById(R.id.txtError);  
		
		txtBuscar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Tapping the box clears it, and through the watcher below that lists every city
				// again.
				txtBuscar.setText(""); //borramos el cuadro de texto al pulsar sobre el
			}
		});
		
		btnActualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pb.setVisibility(View.VISIBLE);
				txtError.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
				Intro i = new Intro();
				// A position request is started along with the reload.
				i.posicionarse(Ciudad.this);
				
				new CargaC().execute();
			}
		});
		
		/**	
		 * Selecciona una ciudad de la lista y muestra la actividad "MainActivity"
		 */
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The position refers to the list shown: the filtered one set in onTextChanged, or
				// the full one that a reload sets even with text in the box.
				if (parent.getAdapter() != adapter) {
					Toast.makeText(Ciudad.this, array_sort.get(pos).getCiu_nombre().trim(), Toast.LENGTH_SHORT).show();
					cambioCiudad(array_sort.get(pos));
				} else {
					Toast.makeText(Ciudad.this, ciudades.get(pos).getCiu_nombre().trim(), Toast.LENGTH_SHORT).show();
					cambioCiudad(ciudades.get(pos));
				}
			}
		});
		
		txtBuscar.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				array_sort = new ArrayList<clsCiudad>();
				// Example: the text " ma " trims to "ma", of length 2.
				int textlength = txtBuscar.getText().toString().trim().length();
				String busqueda = txtBuscar.getText().toString().trim();
                  
				array_sort.clear();
				// Text restored before the cities have loaded filters nothing.
				for (int i = 0; ciudades != null && i < ciudades.size(); i++) {
					// Names shorter than the text are skipped, which also keeps subSequence within
					// range.
					if (textlength <= ciudades.get(i).getCiu_nombre().toString().trim().length()) {
						
						String resul = (String) ciudades.get(i).getCiu_nombre().toString().trim().subSequence(0, textlength);
  						// Case-insensitive prefix test: "Madrid" yields "Ma", equal to "ma", so it
  						// stays; "Almería" yields "Al" and is left out.
  						if (busqueda.equalsIgnoreCase(resul)){
  	   						array_sort.add(ciudades.get(i));							
						}
					}
				}
				// Even empty text builds a new adapter listing every city in ciudades order, and
				// clicks then read array_sort.
				list.setAdapter(new AdapterCiudad(Ciudad.this, array_sort));
			}
		});
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen reloads the cities and resets the list
		// to the full adapter.
		new CargaC().execute();
	}
	
	/**
	 * Permite seleccionar una nueva ciudad
	 * @param ciudadSeleccionada
	 */
	protected void cambioCiudad(final clsCiudad ciudadSeleccionada) {
	    String ciudadGuardada = PreferenceConnector.readString(Ciudad.this, PreferenceConnector.NOMBRE, null);
	    String titulo;
	    
	    // The saved name decides the title; null and empty both mean no city has been chosen yet.
	    if (ciudadGuardada != null && !ciudadGuardada.equals("")){
	    	titulo = "Ciudad actual: " + PreferenceConnector.readString(Ciudad.this, PreferenceConnector.NOMBRE, null);
	    } else{
	    	titulo = "Selecciona una ciudad.";
	    }
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only Si or No closes the dialog.
		builder.setCancelable(false);
		builder.setTitle(titulo);
		builder.setMessage("¿Desea cambiar su ciudad por " + ciudadSeleccionada.getCiu_nombre().trim() + "?")
			   .setPositiveButton("Si", new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    		   GuardaCiudadPreferencia gPref = new GuardaCiudadPreferencia();
			    		   gPref.GuardaPref(ciudadSeleccionada, Ciudad.this);

			    		   Intent i = new Intent(Ciudad.this, MainActivity.class);
			    		   startActivity(i);
			    		   // Finishing removes this screen, so Back from MainActivity does not
			    		   // return to the city list.
			    		   finish();

			       }
			  }).setNegativeButton("No",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.dismiss();
			       }
			  });
		builder.create();
		builder.show();
	}

	 /**
	   * Muestra la lista de ciudades ordenada
	   */
    public void obtenerCiudades(){
	    if(ciudades != null){	    		    	
	    	// Sorts in place, case-insensitively by name, so ciudades and any later tap on the
	    	// full list share this order.
	    	Collections.sort(ciudades, new Comparator<Object>(){
	       		public int compare(Object o1, Object o2) { //ordena la lista alfabeticamente
	       		   clsCiudad p1 = (clsCiudad) o1;
	       		   clsCiudad p2 = (clsCiudad) o2;
	       		   return p1.getCiu_nombre().compareToIgnoreCase(p2.getCiu_nombre());
	       		}
	     	});
    		
			adapter = new AdapterCiudad(Ciudad.this, ciudades);
			list.setAdapter(adapter);
			
			pb.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			txtBuscar.setEnabled(true);
    	}else{
    		Intro i = new Intro();
    		try {
    			// Uses the download task from Intro and blocks in get() until it returns, then
    			// stores its list; an interruption or a failure inside the task is only printed.
    			ciudades = i.new CargaC().execute().get();
    		} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
    }
	
	
	/**
	 * Obtenemos todas las ciudades
	 */
	public class CargaC extends AsyncTask<Void, ArrayList<clsCiudad>, ArrayList<clsCiudad>> {
		/**
		 * Shadows the activity's saxparser field; each task builds its own in onPreExecute, on the
		 * UI thread, before doInBackground uses it.
		 */
		Conexion saxparser;
		
		@Override
		protected void onPreExecute() {
			//cuando empieza la tarea
			super.onPreExecute();
			Parametros p = new Parametros();
			// Unlike the cinema list, no saved preference enters this URL, only constants from
			// Parametros.
			String url = "http://cine.example:8036/" + p.METODO_CIUDAD + p.COD_SP;
			
			saxparser = new Conexion(url);
		}

			//Obtenemos las ciudades
		@Override
		protected ArrayList<clsCiudad> doInBackground(Void... params) {
			try {
				// The field is replaced on the UI thread in onPostExecute, where it is sorted before
				// a click can read it. On an exception the previous value is returned.
				return saxparser.parseXMLCiudad();
			} catch (Exception e) {
				Log.e("Error", "" + e);
			}
			return ciudades;
		}

			//cuando termina la tarea
		@Override
		protected void onPostExecute(ArrayList<clsCiudad> result) {
			super.onPostExecute(result);
			// Because a failure hands back the earlier list, a refresh after a success still shows
			// cities; the error text appears only when nothing has been loaded yet.
			ciudades = result;
			if (ciudades != null) {	
				pb.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				obtenerCiudades();	
			} else{
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}			
		}
	}
}
