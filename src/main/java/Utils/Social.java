/*
 * Builds Spanish share messages about one showtime or a list of showtimes and sends them either
 * through the Android share chooser or as a Facebook feed dialog. compartir shows the choice: item
 * 0 goes to Facebook, and items 1 and 2 go to the system share. Both paths look up the film by its
 * key in Parametros.peliculas and read the preferred city name from preferences. They also append
 * the store links Parametros.UrlMarketAndroid[1] and UrlAppleStore[1]. The static fields activity
 * and facebook are set by compartirFacebook and then read by mensaje_En_El_Muro and
 * SampleDialogListener.
 */
package Utils;

import Clases.clsPelicula;

import ShareFacebook.BaseDialogListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class Social extends Activity
{
	/**
	 * Set by compartirFacebook; it is the context for the feed dialog and for the listener's
	 * toasts.
	 */
	static Activity activity;
	/**
	 * Replaced on every compartirFacebook call; onActivityResult forwards results to whichever
	 * client is current.
	 */
	private static Facebook facebook; 
	private static String ID_FB = "YOUR_FACEBOOK_APP_ID";

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@SuppressLint("DefaultLocale")
	static public void share( Context ctx, String nombreCine, String hora, String pelClave, String dia, ArrayList<String[]> listaHorarios )
	{
		String text = "";
		String txtDia = diaTexto( dia );

		boolean peliculaclave = false;
		clsPelicula p = null;

		// Reads the city name that GuardaPref stored under NOMBRE, or null if none was stored.
		String ciudadPreferida = PreferenceConnector.readString( ctx, PreferenceConnector.NOMBRE, null );

		if( pelClave != null ) {
			peliculaclave = true;
			p = obtenterPelicula( pelClave );
		}
		if( hora != null && pelClave != null && peliculaclave ) {
			text = "En " + nombreCine + ".\n "+p.getPel_titulo() + ", "+txtDia+", a las " + hora + ".\n\n" +
			"@moviesapp #moviesapp\n\nAndroid: "+Parametros.UrlMarketAndroid[1]+"\nIphone: " + Parametros.UrlAppleStore[1];
		}
		else if( listaHorarios != null ) {
			for( String[] horarios : listaHorarios ) {
				text += horarios[ 0 ] + "\n" + horarios[ 1 ]+"\n\n";
			}
			if( nombreCine != null ) {
				text = "¿Te apetece ir a ver una peli en " + nombreCine + " "+txtDia+"?:\n\n" + text +"\n\n@moviesapp #moviesapp\n\nAndroid: "+Parametros.UrlMarketAndroid[1]+"\nIphone: " + Parametros.UrlAppleStore[1];
			}
			else
				text = "¿Te apetece ir a ver " + p.getPel_titulo() +" "+ txtDia+"?:\n\n" + text +"\n\n@moviesapp #moviesapp\n\nAndroid: "+Parametros.UrlMarketAndroid[1]+"\nIphone: " + Parametros.UrlAppleStore[1];
		}
		// ACTION_SEND with text/plain offers the subject and text to any app that accepts plain
		// text; the chooser title comes from tit_share.
		Intent waIntent = new Intent( Intent.ACTION_SEND );
		waIntent.setType( "text/plain" );
		if( waIntent != null ) {
			waIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, "Ir al cine en " + ciudadPreferida.toUpperCase() + ".\n".toString() );
			waIntent.putExtra( android.content.Intent.EXTRA_TEXT, text );
			ctx.startActivity( Intent.createChooser( waIntent, ctx.getString( R.string.tit_share ) ) );
		}
	}

	public void compartirFacebook( final Activity a, final String nombreCine, final String hora, final String pelClave, final String dia, final ArrayList<String[]> listaHorarios )
	{
		activity = a;
		facebook = new Facebook( ID_FB );
		new AsyncFacebookRunner( facebook );
		// Without a valid session, the post waits for the authorize callback: only onComplete goes
		// on to the wall message, while errors and cancel just show a toast.
		if( !facebook.isSessionValid() ) {
			Log.e( "fACEBOOK", "sesion no valida " );
			String[] losPermisos = {};
			facebook.authorize( a, losPermisos, -1, new Facebook.DialogListener() {
				@Override
				public void onComplete( Bundle values )
				{
					Log.e( "Completado", "Has iniciado la sesion correctamente." );
					Toast mensaje = Toast.makeText( a, "Has iniciado la sesion correctamente.", Toast.LENGTH_SHORT );
					mensaje.show();
					mensaje_En_El_Muro( a, nombreCine, hora, pelClave, dia, listaHorarios );
				}
				@Override
				public void onFacebookError( FacebookError error )
				{
					Log.e( "ErrorFaceBook", "Ha ocurrido un error al intentar iniciar sesión" );
					Toast mensaje = Toast.makeText( a, "Ha ocurrido un error al intentar iniciar sesión", Toast.LENGTH_SHORT );
					mensaje.show();
				}
				@Override
				public void onError( DialogError e )
				{
					Log.e( "Error", "Ha ocurrido un error al intentar iniciar sesión" );
					Toast mensaje = Toast.makeText( a, "Ha ocurrido un error al intentar iniciar sesión", Toast.LENGTH_SHORT );
					mensaje.show();
				}
				@Override
				public void onCancel()
				{
					Toast mensaje = Toast.makeText( a, "Cancelado", Toast.LENGTH_SHORT );
					mensaje.show();
				}
			} );
		}
		else {
			Log.e( "fACEBOOK", "sesion valida " );
			mensaje_En_El_Muro( a, nombreCine, hora, pelClave, dia, listaHorarios );
		}
	}

	/**
	 * Builds the same kinds of text as share, but here the schedule entries are joined with no
	 * blank line between them. The text is sent as the description of a feed dialog on the static
	 * activity.
	 */
	private static void mensaje_En_El_Muro( Activity a, final String nombreCine, final String hora, final String pelClave, final String dia, final ArrayList<String[]> listaHorarios )
	{
		String text = "";
		String txtDia = diaTexto( dia );

		boolean peliculaclave = false;
		clsPelicula pelicula = null;

		String ciudadPreferida = PreferenceConnector.readString( a, PreferenceConnector.NOMBRE, null );

		if( pelClave != null ) {
			peliculaclave = true;
			pelicula = obtenterPelicula( pelClave );
		}
		if( hora != null && pelClave != null && peliculaclave ) {
			// EL mensaje que mostrará debajo de la imagen de la película.
			text = "Voy a ver '" + pelicula.getPel_titulo().toString() + "' en '" + nombreCine + "' ("+txtDia+" a las " + hora + "h.)\n\n@moviesapp #moviesapp\n\nAndroid: "+Parametros.UrlMarketAndroid[1]+"\nIphone: " + Parametros.UrlAppleStore[1];
		}
		else if( listaHorarios != null ) {

			for( String[] horarios : listaHorarios )
				text += horarios[ 0 ] + "\n" + horarios[ 1 ];

			if( nombreCine != null ) {
				// EL mensaje que mostrará debajo de la imagen de la película.
				text = "¿Te apetece ir a ver una peli en " + nombreCine + " "+txtDia+"?:\n\n" + text + "Android: "+Parametros.UrlMarketAndroid[1]+"\n\nIphone: " + Parametros.UrlAppleStore[1];
			}
			else {
				// EL mensaje que mostrará debajo de la imagen de la película.
				text = "¿Te apetece ir a ver " + "\r" + pelicula.getPel_titulo() + " "+txtDia+"?:\n\n" + text + "\nAndroid: "+Parametros.UrlMarketAndroid[1]+"\nIphone: " + Parametros.UrlAppleStore[1];
			}
		}
		Bundle params = new Bundle();
		params.putString( "description", text );
		params.putString( "name", "Ir al Cine" );
		params.putString( "caption", "Ir al Cine en " + ciudadPreferida );
		// A film key selects the film's adj_url2 image; otherwise a fixed logo is used.
		if( peliculaclave )
			params.putString("picture", pelicula.getAdj_url2().toString() );
		else
			params.putString( "picture", "http://www.movies-app.example/wp-content/uploads/2012/10/logo1.jpg" );
		params.putString("link", "https://www.facebook.com/moviesapp?fref=ts" );
		// The listener is an inner class, so it needs a Social instance; it reads only the static
		// activity.
		facebook.dialog( activity, "feed", params, new Social().new SampleDialogListener() );
	}


	public class SampleDialogListener extends BaseDialogListener {

		public void onComplete( Bundle values )
		{
			Toast mensaje = Toast.makeText( activity, "¡Hecho!", Toast.LENGTH_SHORT );
			mensaje.show();
		}

		public void onCancel( Bundle values )
		{
			Toast mensaje = Toast.makeText( activity, "Cancelado", Toast.LENGTH_SHORT );
			mensaje.show();
		}
	}


	/**
	 * Passes activity results to the Facebook client's authorizeCallback, which completes an
	 * authorize flow started from this activity.
	 */
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		facebook.authorizeCallback( requestCode, resultCode, data );
	}

	/**
	 * Scans the whole list, so the last film with a matching key wins; the result is null when no
	 * film matches.
	 */
	private static clsPelicula obtenterPelicula( String pelClave )
	{
		clsPelicula pelicula = null;
		for( clsPelicula p : Parametros.peliculas )
			if( p.getPel_clave().equals( pelClave ) ) {
				pelicula = p;
			}
		return pelicula;
	}


	public void compartir( final Activity a, final String nombreCine, final String hora, final String pelClave, final String dia, final ArrayList<String[]> listaHorarios )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( a );
		builder.setTitle( "Selecciona una opción: " ).setItems( R.array.arrayOpcionesCompartir, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int which )
			{
				// Indices follow the order of arrayOpcionesCompartir.
				switch( which ) {
					case 0:
						compartirFacebook( a, nombreCine, hora, pelClave, dia, listaHorarios );
						break;
					case 1:
						share( a, nombreCine, hora, pelClave,dia, listaHorarios);
						break;
					case 2:
						share( a, nombreCine, hora, pelClave,dia, listaHorarios);
						break;
				}
			}
		} );
		builder.create();
		// show() creates the dialog itself, so the result of create() is not needed.
		builder.show();
	}

	// Texto del dia relativo a hoy ("0" = hoy, "1" = mañana...).
	public static String diaTexto(String dia)
	{
		// "0" through "3" map to a text; any other value returns null.
		String txtDia = null;
		if (dia.equals("0"))
			txtDia = "Hoy";
		if (dia.equals("1"))
			txtDia = "Mañana";
		if (dia.equals("2"))
			txtDia = "Pasado mañana";
		if (dia.equals("3"))
			txtDia = "Dentro de tres dias";
		return txtDia;
	}	

}
