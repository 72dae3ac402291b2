package Utils;

import Clases.clsCiudad;
import Clases.clsPelicula;

import android.app.Activity;
import android.location.Location;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.gms.maps.model.LatLng;

import es.lannedor.iralcine.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Parametros {
	public final String IP_in 					= "http://192.168.15.80:8036/";
	public final String IP_ex 					= "http://api.cinema-service.example:8036/";

	// Los metodos
	
	public final String METODO_PELICULAS 		= "Servicios.asmx/listadoPeliculas?claveCiudad=";
	public final String METODO_DETALLE_PELICULAS= "Servicios.asmx/pelicula?clavePelicula=";
	public final String METODO_DETALLE_CINES	= "Servicios.asmx/peliculasEnCine?claveCine=";
	public final String METODO_CINES 			= "Servicios.asmx/listadoCines?claveCiudad=";
	public final String METODO_CIUDAD 			= "Servicios.asmx/listadoCiudades?clavePais=";
	public final String METODO_URLMARKETS 		= "Servicios.asmx/urlsMarkets";
	
	/**
	 * Every METODO_ path is appended to this base. Paths ending in '=' expect the key right after,
	 * e.g. URL + METODO_CINES + key.
	 */
	public final String URL						= IP_ex;		// IP EXTERIOR
	
	public final String COD_SP					= "0000000000000034";
	public final String URL_PRIMICIAS 			= "http://es.feed.previewnetworks.com/v3.1/cinema/coming-24/341100422-1";
	public final String URL_NOTICIAS 			= "http://www.movies-app.example/blogdecine/feed/";

	public static ArrayList<clsCiudad> ciudades; // todas las ciudades.
	public static clsCiudad ciudadePredeterminada; // Ciudad principal que el usuario haya seleccionado.
	public static ArrayList<clsPelicula> peliculas; // Todas las peliculas
	/**
	 * Null until the first location fix, and CalculateDistance returns 0 while it is.
	 */
	public static LatLng latlng; // Posicion actual del usuario.
	/**
	 * Share texts read index 1 of both arrays, so each must hold at least two entries before
	 * sharing.
	 */
	public static String [] UrlMarketAndroid;
	public static String  [] UrlAppleStore;
	
	// La llamada para los anuncios
	public static void publicidad(Activity a)
	{
		AdView adView = (AdView)a.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
	}
	
	// Distancia en km hasta la posicion actual del usuario, o 0 si no se conoce.
	public static double CalculateDistance( double lat, double lng )
	{
		// distanceBetween writes metres into the first element; dividing by 1000 gives km, e.g.
		// 2350 m becomes 2.35.
		float [] dist =new float[ 1 ];
		if( latlng != null ) {
			Location.distanceBetween( lat, lng, latlng.latitude, latlng.longitude, dist );
			return dist[ 0 ]/1000.0;
		} return 0.0;		
	}

	// Formatea con dos decimales como maximo; el 0 se muestra como no disponible.
	public static String formatearNumero( double valor )
	{
		String v = null;
		// Exactly 0 is taken as unknown, which is what CalculateDistance returns without a
		// position.
		if ( valor == 0 )
		{
			v = "No disponible.";
		}
		else
		{
			// Keeps up to two decimals and drops trailing zeros, e.g. 2.3456 gives 2.35 and 3.0
			// gives 3; the decimal separator follows the default locale.
			DecimalFormat df = new DecimalFormat( "##.##" );
			v = df.format( valor );
		}
		return v;
	}
}
