/*
 * Shows the detail of one film for a chosen day: the film code from the launching intent, the
 * selected day index and a stored city code build a query URI, a Conexion built from it is parsed
 * off the UI thread by CargaPeliculasDetalle, and the result lands in the shared detallePeli field
 * that every later handler reads. A successful load paints the title, credits and poster and fills
 * the list of cinemas with their showtimes. The day buttons rebuild the URI and reload; the
 * refresh button repeats the last request. Further actions open the trailer or web page, show the
 * synopsis, share the showtimes, open a per-cinema screen, and download an enlarged poster over
 * HTTP into a dialog.
 */
package ada.es.iralcine;

import Clases.clsActor;
import Clases.clsDetallePelicula;

import Database.Conexion;

import ListAdapters.AdapterPeliculasyCineDetalle;

import Utils.ImageLoader;
import Utils.Parametros;
import Utils.PreferenceConnector;
import Utils.Social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The XML layout calls seleccionarDia and OpcionesPeliculaDetalle by name, so both must stay
 * public and keep their View parameter.
 */
public class PeliculaDetalle extends Activity {
	
	private RelativeLayout contenido;
	private ProgressBar pb;
	/**
	 * txtError is used both for error messages and for the "Cargando..." loading text shown while
	 * a day reloads.
	 */
	private TextView txtTitulo, 
					 txtTituloOri,
					 txtDirector, 
					 txtFechaTipo, 
					 txtActores, 
					 txtError,
					 txtErrorExt,
					 txtCabecera;
	
	/**
	 * Only the button of the selected day gets its "_over" background, which marks it as
	 * highlighted.
	 */
	Button btnDia1, btnDia2, btnDia3, btnDia4, btnCompartir;
	//Imagen ampliada dialog
	Dialog dialog;
	/**
	 * Kept as fields because the click handler builds the poster dialog but ImageDownloader fills
	 * and shows it later, from onPostExecute.
	 */
	ImageView imgAmpliada;
    //Descargar imagenes
	ImageLoader imageLoader;
	private ImageView imgPeliculaDetalle;
	Activity activity;
	Conexion saxparser;
	/**
	 * dia holds the query fragment for the day, for example "&dia=2"; diaSelec is the index "0" to
	 * "3" and is also sent when sharing and to HorariosCompartir.
	 */
	String dia = "&dia=",
		   diaSelec = "0";
	/**
	 * Starts non-null; it is null after a failed load, until a load succeeds.
	 */
	public clsDetallePelicula detallePeli = new clsDetallePelicula();
	private ListView listaPeliculaEnCines;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pelicula_detalle);

		// The load starts before the views are looked up; onPostExecute runs on the UI thread only
		// after onCreate returns, so the view fields are assigned by then.
		cargaPeliculasDetalle(diaSelec);
	   
	    activity = this;	   		
	    Parametros.publicidad(activity);	    
	    
	    txtErrorExt= (TextView)findViewById(R.id.txtErrorExt);
	    
	    btnCompartir= (Button)findViewById(R.id.btnCompartirCarteleraCine);
		
	    txtCabecera	=	(TextView) findViewById(R.id.txtCabecera);
		txtTitulo	=	(TextView) findViewById(R.id.txtTituloPeliculaDetalle);
		txtTituloOri =	(TextView) findViewById(R.id.txtTituloOri);
		txtFechaTipo=	(TextView) findViewById(R.id.txtFechaTipo);
		txtDirector	=	(TextView) findViewById(R.id.txtDirector);
		txtActores	=	(TextView) findViewById(R.id.txtActores);
		imgPeliculaDetalle = (ImageView) findViewById(R.id.imgPeliculaDetalle);
		listaPeliculaEnCines = (ListView) findViewById(R.id.listaPeliculaEnCines);	
		
		pb			=	(ProgressBar) findViewById(R.id.pbarPeliculaDetalle);
		txtError	=	(TextView) findViewById(R.id.txtError);
		contenido	= 	(RelativeLayout) findViewById(R.id.ReLayContenidoPeliculaDetalle);	
		
		btnDia1		=	(Button) findViewById(R.id.btnDia1);
		btnDia2		=	(Button) findViewById(R.id.btnDia2);
		btnDia3		=	(Button) findViewById(R.id.btnDia3);
		btnDia4		=	(Button) findViewById(R.id.btnDia4);
		
		
		// Day "0" is the initial selection, so its button starts highlighted to match diaSelec.
		btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);
		Button btnActualiza	= (Button) findViewById(R.id.btnActualizar);	
		
		imageLoader=new ImageLoader(this);
		
		btnCompartir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Social compartir	=	new Social();	
				// Sends the film key, the selected day and the showtime rows; the first two
				// arguments are passed as null.
				compartir.compartir(PeliculaDetalle.this,
				null, 
				null, 
				detallePeli.getPel_clave(),
				diaSelec, 
				detallePeli.getCar_horari());											
			}
		});
		
	    btnActualiza.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pb.setVisibility(View.VISIBLE);
				txtError.setVisibility(View.GONE);
				contenido.setVisibility(View.GONE);
				txtErrorExt.setVisibility(View.GONE);
				// Re-executes against the existing saxparser, so the refresh repeats the URI of
				// the last selected day rather than building a new one.
				new CargaPeliculasDetalle().execute();				
			}
		});
	    
	    listaPeliculaEnCines.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For the tapped row, the first two strings of that showtime entry plus the film
				// key go to HorariosCompartir; the first string also goes separately as "Cine".
				String[] horas = {detallePeli.getCar_horari().get(position)[0], 
								  detallePeli.getCar_horari().get(position)[1],
								  detallePeli.getPel_clave()};
			
		    	Intent itemintent = new Intent(PeliculaDetalle.this, HorariosCompartir.class);
		    	itemintent.putExtra("Horas", horas);
		    	itemintent.putExtra("Cine", detallePeli.getCar_horari().get(position)[0]);
		    	itemintent.putExtra("Dia", diaSelec);
		    	itemintent.putExtra("detallePelicula", detallePeli.getPel_titulo().toString());
		        // Started with request code 0.
		        startActivityForResult(itemintent, 0);
				
			}
	    	
		});		
	}
	  
	
	//Cargar pelicula seleccionada
	private void cargaPeliculasDetalle(String diaSelec) {
		// For diaSelec "2" this sets dia to "&dia=2".
		this.dia	="&dia="+diaSelec;
		
		// The URI joins host, detail method, film code, day fragment and "&claveCiudad=" plus the
		// stored city code; a missing extra or preference appears as the text "null".
		String uri	=	"http://cine.example:8036/"+
						new Parametros().METODO_DETALLE_PELICULAS	+	 importarCodigoPelicula()				+
						dia											+
						"&claveCiudad="				+	 PreferenceConnector.readString(PeliculaDetalle.this, PreferenceConnector.COD, null);												
		
		// A new Conexion is built for every day change, and later refreshes reuse it.
		saxparser	=	new Conexion(uri);
		new CargaPeliculasDetalle().execute();
			
	}	
	
	//Seleccionar día
	public void seleccionarDia(View v){
				
		// Each branch stores the day, starts the reload, shows "Cargando...", hides the showtime
		// list and highlights only the pressed button.
		if(v.getId() == R.id.btnDia1){
			diaSelec = "0";
			cargaPeliculasDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			txtErrorExt.setVisibility(View.GONE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy_over);				
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if(v.getId() == R.id.btnDia2){
			diaSelec = "1";
			cargaPeliculasDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			txtErrorExt.setVisibility(View.GONE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);				
			btnDia2.setBackgroundResource(R.drawable.dia_1_over);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}		
		if(v.getId() == R.id.btnDia3){
			diaSelec = "2";
			cargaPeliculasDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtError.setVisibility(View.VISIBLE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);				
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2_over);
			btnDia4.setBackgroundResource(R.drawable.dia_3);
		}
		if(v.getId() == R.id.btnDia4){
			diaSelec = "3";
			cargaPeliculasDetalle(diaSelec);
			txtError.setText("Cargando...");
			txtErrorExt.setVisibility(View.GONE);
			txtError.setVisibility(View.VISIBLE);
			listaPeliculaEnCines.setVisibility(View.GONE);
			btnDia1.setBackgroundResource(R.drawable.dia_hoy);				
			btnDia2.setBackgroundResource(R.drawable.dia_1);
			btnDia3.setBackgroundResource(R.drawable.dia_2);
			btnDia4.setBackgroundResource(R.drawable.dia_3_over);
		}
	}
	
	//Seleccionar opcion
	public void OpcionesPeliculaDetalle(View v){
		
		// The trailer opens in a browser only when the URL is non-null and non-empty; otherwise a
		// toast explains it is missing.
		if(v.getId() == R.id.btnTrailer){
			if (this.detallePeli != null && detallePeli.getAdj_url() != null  &&  detallePeli.getAdj_url().equals("")!=true ) {
			Intent browserIntent= new Intent(Intent.ACTION_VIEW, Uri.parse(detallePeli.getAdj_url().toString()));
            startActivity(browserIntent);
			}else{            
			  Toast.makeText(this, "La pelicula no tiene Trailer disponible.", Toast.LENGTH_SHORT).show();
			}
		}
		if(v.getId() == R.id.btnSinopsis){
			dialogSinopsis();
		}
		if(v.getId() == R.id.btnWeb){
			// Same rule as the trailer: a null or empty web address only produces a toast.
			if (this.detallePeli != null && detallePeli.getPel_Web() != null  &&  detallePeli.getPel_Web().equals("") != true ) {
			Intent browserIntent= new Intent(Intent.ACTION_VIEW, Uri.parse(detallePeli.getPel_Web()));
            startActivity(browserIntent);
			}else{
			    Toast.makeText(this, "La pelicula no tiene Web disponible.", Toast.LENGTH_SHORT).show();
			}
		}		
	}	
	
	//Diálogo Sinopsis
	private void dialogSinopsis() {
		// A null synopsis shows a toast instead of the dialog.
		if (detallePeli.getPel_descri() != null ) {
			Dialog	dialog	=	new Dialog(this);									
			dialog.setContentView(R.layout.pelicula_detalle_sinopsis);
			dialog.setTitle("Sinopsis: "+this.detallePeli.getPel_titulo());			
			TextView text	=	(TextView)dialog.findViewById(R.id.txtSinopsis);
			text.setText(detallePeli.getPel_descri().toString());			
			dialog.show();		
		}else{
		  Toast.makeText(PeliculaDetalle.this, "La pelicula no tiene sinopsis disponible.", Toast.LENGTH_SHORT).show();
		}
	}
	
	//Importar datos de la pelicula desde el intent
	public String importarCodigoPelicula() {
		// Returns null when the intent has no extras or lacks "cod_pelicula"; the three import
		// methods read the intent again on each call.
		String cod_peli	=	null;
		Bundle	extras	=	getIntent().getExtras();	    
	    if (extras	!=	 null) {cod_peli	=	extras.getString("cod_pelicula");}		
		return cod_peli;
	}	

	public String importarUrlFoto() {
		String url	=	null;
		Bundle	extras	=	getIntent().getExtras();	    
	    if (extras	!=	 null) {url	=	extras.getString("url_foto");}		
		return url;
	}
	
	public String importarUrlFotoAmpliada() {
		String url	=	null;
		Bundle	extras	=	getIntent().getExtras();	    
	    if (extras	!=	 null) {url	=	extras.getString("url_foto_ampliada");}		
		return url;
	}
	
	//Pintar Peliculas
	@SuppressLint("DefaultLocale")	
	public void pintarDetallePelicula() {
		
		// With no data nothing is painted and the screen keeps its previous contents; only a log
		// entry is written.
		if (this.detallePeli != null ) {	
			this.txtCabecera.setText("Info Pelicula");
			this.txtTitulo.setText(this.detallePeli.getPel_titulo().toUpperCase());
			this.txtTituloOri.setText("("+this.detallePeli.getPel_tituloOri()+")");			
			this.txtFechaTipo.setText(this.detallePeli.getPel_anorea()+". "+this.detallePeli.getPel_duraci()+" min. "+this.detallePeli.getGen_nombre()+". ");
			this.txtDirector.setText(this.detallePeli.getDirector().getNom_actor());
			
			// "*" means no actor has been added yet, so the first name has no leading comma; names
			// "Ana " and " Luis" give "Ana, Luis". An empty list leaves "Actores: *", and a null
			// list leaves the previous actor text unchanged.
			String actores = "*";
			if (detallePeli.getActores() != null ) {
			for (clsActor actor: detallePeli.getActores()) {	
				if (actores.equals("*")) {
					actores = actor.getNom_actor().trim();					
				} else {
					actores = actores + ", " + actor.getNom_actor().trim();	
				}
			}		
			this.txtActores.setText("Actores: "+actores);
			}
	
			// The view is tagged with the same poster URL that is passed to the loader.
			this.imgPeliculaDetalle.setTag(importarUrlFoto());
			this.imageLoader.DisplayImage(importarUrlFoto().toString(), this, this.imgPeliculaDetalle);
	
			// Registers the enlarged-poster click handler on each paint; each registration
			// replaces the previous listener.
			verPortada();				
			
			// A new adapter is built from the loaded day's showtime rows, replacing the previous
			// day's list.
			AdapterPeliculasyCineDetalle	adapter	=	new AdapterPeliculasyCineDetalle(this, detallePeli.getCar_horari());
			listaPeliculaEnCines.setAdapter(adapter);
		}else{
			Log.e("Info Detalle Pelicula","Detalle peliculas NULL");			
		}
	}
	
	//Ver portada en diálogo.
	public void verPortada(){
		
		this.imgPeliculaDetalle.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The dialog is created now but shown only after the download returns a bitmap;
				// without a "url_foto_ampliada" extra a toast is shown instead.
				if (importarUrlFotoAmpliada() != null ){
					String	urlImgAmpliada	=	importarUrlFotoAmpliada();
					dialog = new Dialog(activity);
					dialog.setContentView(R.layout.pelicula_detalle_portada);
					dialog.setTitle("Portada: "+detallePeli.getPel_titulo());
					imgAmpliada= (ImageView) dialog.findViewById(R.id.imgAmpliada);
					
					new ImageDownloader().execute(urlImgAmpliada);
					
				}else{
				Toast.makeText(PeliculaDetalle.this, "Portada no disponible.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}	
	
	//Clase descarga de detalle de la pelicula
	public class CargaPeliculasDetalle extends AsyncTask<Void, Void, clsDetallePelicula>{
		@Override
		protected clsDetallePelicula doInBackground(Void... params) {
			try {
				// The background thread writes the shared detallePeli field directly, and
				// onPostExecute reads that field rather than its parameter.
				detallePeli	= saxparser.parseXMLDetallePeli();
			}catch (Exception e){
				Log.e("Error","Fallo en doInBackground");
				detallePeli = null;
			}
			// On a parse exception detallePeli is null, so no earlier day's data is painted as
			// this day's.
			return detallePeli;			
		}	
		
		@Override
		protected void onPostExecute(clsDetallePelicula listaPeliculasymasdetalle) {
			super.onPostExecute(listaPeliculasymasdetalle);
	
			// An empty schedule shows the "not updated" text with the content visible but the list
			// hidden and nothing repainted; a non-empty one paints; null shows the error text and
			// hides the content.
			if(detallePeli != null && detallePeli.getCar_horari().size() == 0){
				txtError.setVisibility(View.VISIBLE);
				txtError.setText(getString(R.string.textoSinActualizar));
				contenido.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				listaPeliculaEnCines.setVisibility(View.GONE);
			}else if(detallePeli != null){
				pb.setVisibility(View.GONE);
				txtError.setVisibility(View.GONE);
				contenido.setVisibility(View.VISIBLE);
				listaPeliculaEnCines.setVisibility(View.VISIBLE);
				pintarDetallePelicula();
			}else{
				txtError.setText(getString(R.string.textoError));
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				contenido.setVisibility(View.GONE);
			}
		}
	}
	
	//Clase descargar imagen y ampliar
	class ImageDownloader extends AsyncTask<String, String, Bitmap>{
		
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute whether or not the download worked.
		 */
		private ProgressDialog	simpleWaitDialog;

		@Override
		protected void onPreExecute() {
			
			simpleWaitDialog=ProgressDialog.show(PeliculaDetalle.this, "Epere", "Descargando Imagen...");
			simpleWaitDialog.show();
		}
		
		@Override
		protected Bitmap doInBackground(String... param) {
			//url: varibale que se envia como parametro  
			return downloadBitmap(param[0]);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			simpleWaitDialog.dismiss();
			// A null bitmap (HTTP error, exception or undecodable data) means the poster dialog is
			// never shown.
			if(result!=null){
			imgAmpliada.setImageBitmap(result);
			dialog.show();							
			}
		}
		
		// codigo para realizar la descarga

		private Bitmap downloadBitmap(String url) {
			// A new client is created for each download, and its connection manager is shut down
			// in the outer finally.
			DefaultHttpClient	client		=	new DefaultHttpClient();
			HttpGet	getRequest	=	new HttpGet(url);

			try {
			HttpResponse	response = client.execute(getRequest);//enviamos el url
			//1 obtenemos el codigo de estado de la respuesta del servidor web
				final int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 aborts with a warning and returns null.
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
					return null;
				}
				//2 si no hubo ningun problema y cargo en la respuesta el obj HttpEntity,
				//extraemos del objeto un stream de entrada utilizando el método HttpEntity.getContent()
				HttpEntity entity = response.getEntity();
			       if (entity != null) {
			    	   InputStream	inputStream	=	null;
			               try {
			                   inputStream = entity.getContent(); 
			                   //En este punto tenemos es inputStream con nuestra imagen
			                   // Convierte InputStream en un mapa de bits
			                   return BitmapFactory.decodeStream(inputStream);
			               } finally {
			                   // Runs even after the return above, closing the stream and
			                   // consuming the entity so the connection is released.
			                   if (inputStream != null) {
			                       inputStream.close();  
			                   }
			                   entity.consumeContent();
			               }
			       }
			} catch (Exception e) {
			           // No puede conectarse a la URL
				   getRequest.abort();
				   Log.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + url + e.toString());
			} finally {
				client.getConnectionManager().shutdown();
			}
			// Also reached when the response carried no entity.
			return null;
		}
		
		}
}
