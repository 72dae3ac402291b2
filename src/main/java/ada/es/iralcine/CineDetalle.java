/*
 * Shows one cinema's showtimes for a chosen day, together with its name, distance, address and
 * phone. The cinema arrives as a Serializable extra. importarCodigoCine must run before the first
 * load because cargaCinesDetalle builds the request URL from the cinema's key and the selected
 * day. Each load runs a CargaCineDetalle task that replaces the shared listaHorarios; its
 * onPostExecute either shows an empty-schedule message or paints the header and fills the list
 * through pintaCineDetalles. The day buttons, refresh, sharing and row taps all read diaSelec and
 * listaHorarios, so they act on the last day loaded.
 */
package ada.es.iralcine;

import Clases.clsCine;

import Database.Conexion;

import ListAdapters.AdapterPeliculasyCineDetalle;

import Utils.Parametros;
import Utils.Social;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

/**
 * Cartelera de un cine
 */
public class CineDetalle extends Activity{
	private ListView listaPeliculaEnCines;
	private TextView txtError, txtTitulo, txtDistancia, txtCabecera, txtDireccion, txtTelf, txtErrorExt;
	private Button btnCompartir;
	private Button btnDia1, btnDia2, btnDia3, btnDia4;
	private ProgressBar pb;
	private clsCine cCine;
	Conexion saxparser;
	private RelativeLayout contenido;
	/**
	 * Query suffix for the day, rebuilt by cargaCinesDetalle on each load.
	 */
	String dia = "&dia=";
	

	/**
	 * One String[] per row as returned by the parser; row taps and sharing index and send these
	 * same arrays.
	 */
	ArrayList<String[]> listaHorarios;
	ArrayList<clsCine> cines = new ArrayList<clsCine>();
	/**
	 * Day offset as text, from "0" for today up to "3", sent as the dia parameter.
	 */
	String diaSelec = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cine_detalle);
		importarCodigoCine();		
		// The load starts before the views below are looked up. This works because onPostExecute
		// runs later on the UI thread, after onCreate has returned and those fields are set.
		cargaCinesDetalle(diaSelec);

		pb = (ProgressBar)findViewById(R.id.pbarCineDetalle);
		txtErrorExt = (TextView)findViewById(R.id.txtErrorExt);
		contenido = (RelativeLayout)findViewById(R.id.ReLayContenidoCineDetalle);
		btnDia1 = (Button)findViewById(R.id.btnDia1);
		btnDia2 = (Button)findViewById(R.id.btnDia2);
		btnDia3 = (Button)findViewById(R.id.btnDia3);
		btnDia4 = (Button)findViewById(R.id.btnDia4);
		btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);
		txtError = (TextView)findViewById(R.id.txtError);
		txtCabecera = (TextView)findViewById(R.id.txtCabecera);
		txtTitulo = (TextView)findViewById(R.id.txtTituloCineDetalle);
		txtDistancia = (TextView)findViewById(R.id.txtDistancia);
		txtDireccion = (TextView)findViewById(R.id.txtDireccion);
		txtTelf = (TextView)findViewById(R.id.txtTelf);
		btnCompartir = (Button)findViewById(R.id.btnCompartirCarteleraCine);
		listaPeliculaEnCines = (ListView) findViewById(R.id.listaPeliculaEnCines);
		Parametros.publicidad(this);
		
		Button btnActualiza = (Button)findViewById(R.id.btnActualizar);
		
		btnActualiza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				actualiza();	
			}
		});
		
		btnCompartir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Social social = new Social();
				// Shares the cinema name together with the day and the showtimes last loaded.
				social.compartir(CineDetalle.this, cCine.getCin_nombre(), null, null, diaSelec, listaHorarios);
			}
		});
		
		
		/**
		 * Si seleccionas unas de las peliculas te abre una activity con los datos de la pelicula y con opcion de compartir
		 */
		listaPeliculaEnCines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent itemintent = new Intent(CineDetalle.this, HorariosCompartir.class);
				// pos matches listaHorarios because pintaCineDetalles builds the adapter from that
				// list.
				itemintent.putExtra("Horas", listaHorarios.get(pos));
				itemintent.putExtra("Cine", cCine.getCin_nombre());
				itemintent.putExtra("Dia", diaSelec);
				itemintent.putExtra("De donde viene", "cineDetalle");
				startActivityForResult(itemintent, 0); //ABRIMOS ESA ACTIVITY					
			}
		});
	}
	
	public void actualiza(){
		pb.setVisibility(View.VISIBLE);
		txtError.setVisibility(View.GONE);
		contenido.setVisibility(View.GONE);
		txtErrorExt.setVisibility(View.GONE);
		// Reuses saxparser, so a refresh repeats the last URL, meaning the day currently selected.
		new CargaCineDetalle().execute();
	}
	
	/**
	 * Recibe clsCine desde vista anterior
	 */
	public void importarCodigoCine(){
		Intent startingIntent = getIntent(); 
	    if (startingIntent != null){    
	        // The received cinema is also added to cines, so the map button can send it as a
	        // one-element list.
	        cCine = (clsCine) this.getIntent().getSerializableExtra("Cine");	
	        cines.add(cCine);
	        
	    }
	}
	
	/**
	 * Abrir la actividad del mapa
	 */
	public void mostrarMapa(View v){
		if (v.getId() == R.id.btnCineMapa){
			if (cines != null) {
				// As in the cinema list, a missing location triggers a position request and a
				// toast, but the map opens anyway.
				if (Parametros.latlng == null){
					Intro i = new Intro();
					i.posicionarse(this);
					Toast.makeText(this, "Localización desconocida.", Toast.LENGTH_SHORT).show();	
				}
				Intent i = new Intent(this, MapaCines.class);
				i.putParcelableArrayListExtra("cines", cines);
				startActivityForResult(i, 1);

			}else{
				Toast.makeText(this, "No se han cargado los cines.", Toast.LENGTH_SHORT).show();	
			}
		}
	}
	
	/**
	 * Seleccionar dia para los horarios
	 */
	public void seleccionarDia(View v){
		// Each day button sets diaSelec, starts a load for that day, shows "Cargando..." in place
		// of the list and gives only the pressed button its highlighted drawable; the four blocks
		// differ mainly in these values.
		if (v.getId() == R.id.btnDia1){
			diaSelec = "0";
			cargaCinesDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			txtErrorExt.setVisibility(View.GONE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia2){
			diaSelec = "1";
			cargaCinesDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtErrorExt.setVisibility(View.GONE);
			txtError.setVisibility(View.VISIBLE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1_over);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia3){
			diaSelec = "2";
			cargaCinesDetalle(diaSelec);
			
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2_over);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if (v.getId() == R.id.btnDia4){
			diaSelec = "3";
			cargaCinesDetalle(diaSelec);
			txtErrorExt.setVisibility(View.GONE);
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3_over);
		}

	}
	
	private void cargaCinesDetalle(String diaSelec) {
		// Example: day "2" gives dia "&dia=2", so the URL ends with the trimmed cinema key
		// followed by "&dia=2".
		dia = "&dia=" + diaSelec;
		
		String url = "http://cine.example:8036/" + new Parametros().METODO_DETALLE_CINES + cCine.getCin_clave().trim() + dia;
		
		// A new Conexion per call holds the URL for the chosen day, which actualiza later reuses.
		saxparser = new Conexion(url);
		new CargaCineDetalle().execute();
	}

	
	@SuppressLint("DefaultLocale") public void pintaCineDetalles(){
		txtCabecera.setText("Info Cine");
		// Uppercasing uses the default locale, the case the lint suppression on this method
		// covers.
		txtTitulo.setText(cCine.getCin_nombre().trim().toUpperCase());
		
		// Latitude and longitude are stored as strings and must parse as doubles, or parseDouble
		// throws NumberFormatException; the computed distance is formatted and shown in km.
		double resul = Parametros.CalculateDistance(Double.parseDouble(cCine.getCin_latitu()), Double.parseDouble(cCine.getCin_longit()));
		txtDistancia.setText(Parametros.formatearNumero(resul) + " km.");
		
		txtDireccion.setText(cCine.getCin_direcc());
		txtTelf.setText(cCine.getCin_telf());

		listaPeliculaEnCines = (ListView) findViewById(R.id.listaPeliculaEnCines);
		// A new adapter is built on every load, so the list always matches the latest
		// listaHorarios.
		AdapterPeliculasyCineDetalle adapter = new AdapterPeliculasyCineDetalle(CineDetalle.this, listaHorarios);
		listaPeliculaEnCines.setAdapter(adapter);
	}
	
	/**
	 * Cargar cartelera de un cine
	 */
	public class CargaCineDetalle extends AsyncTask<Void, Void, ArrayList<String[]>> {		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<String[]> doInBackground(Void... params) {
			try {
				// If parsing throws after this line, listaHorarios stays this empty list rather
				// than the previous day's, so onPostExecute shows the no-data message.
				listaHorarios = new ArrayList<String[]>(); 
				listaHorarios = saxparser.parseXMLDetalleCine();
			} catch (Exception e) {
				Log.e("Error", "Fallo en doInBackground");
			}
			return listaHorarios;
		}

		@Override
		protected void onPostExecute(ArrayList<String[]> result) {
			super.onPostExecute(result);
			if (listaHorarios != null && listaHorarios.isEmpty() || listaHorarios.size() == 0) {
				// An empty schedule keeps the content area visible but hides the list and shows
				// the message in its place.
				txtError.setText(getResources().getString(R.string.textoSinActualizar)); 
				pb.setVisibility(View.GONE);
				txtError.setVisibility(View.VISIBLE);
				contenido.setVisibility(View.VISIBLE);
				listaPeliculaEnCines.setVisibility(View.GONE);
			} else if (listaHorarios != null){
				txtError.setVisibility(View.GONE);
				txtErrorExt.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);
				listaPeliculaEnCines.setVisibility(View.VISIBLE);
				contenido.setVisibility(View.VISIBLE);
				
				// Only a non-empty schedule reaches pintaCineDetalles, which fills the header and
				// the list.
				pintaCineDetalles();
			}else{
				txtError.setText(getResources().getString(R.string.textoSinActualizar)); 
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				contenido.setVisibility(View.GONE);
			}
		}
	}
}
