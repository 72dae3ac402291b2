/*
 * Runs the splash screen: it finds the device position through the network location provider and
 * downloads app-store links, and for new users the city list. When a city is already saved, CargaC
 * fetches only the store links and iniciaApp opens MainActivity. Otherwise CargaC also loads the
 * cities, obtenerCiudadcercana picks the one nearest to the shared Parametros.latlng, and the user
 * confirms it or picks another. A missing position gets one retry after six seconds. If the
 * network provider is off, the user is sent to the location settings.
 */
package ada.es.iralcine;

import Clases.clsCiudad;

import Database.Conexion;

import Utils.GuardaCiudadPreferencia;
import Utils.Parametros;
import Utils.PreferenceConnector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class Intro extends Activity {

    static ProgressBar pb;
    static TextView txtCarga;
    ArrayList<clsCiudad> ciudades;
    clsCiudad ciu;
    //Variable control online
    boolean conexioOK;
    //Flag que comprueba si es la primera vez o si ya habia ciudad guardada.
    boolean intro,primeraVez;
    /**
     * Set to true only by posicionarse, and only when the network provider is enabled; without it,
     * neither loading branch in onCreate starts.
     */
    boolean flagNetwork;

    static Context context;

    int myProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.AppThemeIntro);
        super.onCreate( savedInstanceState);
        setContentView(R.layout.intro);

        // Kept in a static field so that posicionarse, the delayed retry and onDestroy can reach
        // the location service.
        context=getBaseContext();
        pb=(ProgressBar)findViewById(R.id.pbIntro);
        txtCarga=(TextView)findViewById(R.id.txtCargaIntro);
        txtCarga.setText("Cargando...");
        pb.setVisibility(View.VISIBLE);

        // Must run before the checks below, because it is what sets flagNetwork; when the provider
        // is off it opens the settings dialog and CargaC never starts.
        posicionarse(context);

        //Verifica si hay ciudad guardada para obtener los datos guardados y se continúa directamente con MainActivity
        if(PreferenceConnector.readString(this, PreferenceConnector.COD, null)!=null &&
                PreferenceConnector.readString(this, PreferenceConnector.NOMBRE, null)!=null &&
                PreferenceConnector.readString(this, PreferenceConnector.LAT, null)!=null &&
                PreferenceConnector.readString(this, PreferenceConnector.LNG, null)!=null &&
                flagNetwork){

            // With intro set, CargaC downloads only the store links, and onPostExecute then calls
            // iniciaApp instead of searching for a city.
            intro=true;
            new CargaC().execute();
            //De lo contrario se obtiene la ciudad mas cercana

        }else if(flagNetwork) {
            // With primeraVez set, CargaC also downloads the city list, and onPostExecute then
            // runs obtenerCiudadcercana.
            primeraVez = true;
            //Se realiza asyncronia para buscar ciudades y url para las tiendas de la app
            new CargaC().execute();
        }

    }

     @Override
        protected void onStop() {
          super.onStop();
          // The splash closes as soon as it is hidden, for example when MainActivity starts over
          // it; the posted delayed tasks and onPostExecute check isFinishing and then do nothing.
          finish();

        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MainActivity keeps the position current from here on; this listener is no longer needed.
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locListener);
    }

    /**
     * Uses the last known network position right away when there is one. Otherwise it registers
     * locListener with no minimum time or distance, so the first fix fills Parametros.latlng.
     */
    public void posicionarse(Context c){
        LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);

        //Aseguramos obtener la ultima posicion
        if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))
        {
            String PROVfix = LocationManager.NETWORK_PROVIDER;
            //Eliminamos actualizaciones
            locationManager.removeUpdates(locListener);
            flagNetwork=true;
            Location location = locationManager.getLastKnownLocation(PROVfix);
            if (location != null) {
                obtenerUltimaPosicion(locationManager,PROVfix);
            }else{
                Log.e("info", "No hay ultima locaclizacion!");
                locationManager.requestLocationUpdates(PROVfix, 0L,0.0f, locListener);

            }
        }else{
            preguntaUbicacionPorRed();
        }

    }

    /**
     * Its only effect is to overwrite the shared Parametros.latlng, which obtenerCiudadcercana and
     * the delayed retry read; the other callbacks only log.
     */
    LocationListener locListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            //Posicion recibida
            Parametros.latlng=new LatLng(location.getLatitude(),location.getLongitude());
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Cuando se desactiva un provider
            Log.e("LocationListener","Provider OFF");
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Cuando se activa un provider
            Log.e("LocationListener","Provider ON");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            Log.e("LocationListener","Provider Status: " + status);
        }
    };

    /**
     * Used only on the saved-city path; conexioOK is true only when CargaC got both store links
     * without an exception.
     */
    private void iniciaApp(){
        //Si hay conexion con el servidor
        if(conexioOK){
            Log.e("Info","Ciudad ya estaba guardada");
            Handler handler = new Handler();
            // Waits 1000 ms before opening MainActivity and closing the splash.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The user may have left the splash meanwhile; it is then finished.
                    if (isFinishing()) return;
                    startActivity(new Intent(Intro.this,MainActivity.class));
                    txtCarga.setText("¡Bienvenido!");
                    pb.setVisibility(View.GONE);
                    finish();
                }
            }, 1000);
        //Si hay error con la conexion se avisa y cierra la app
        }else{
            errorConexion();
        }
    }
    //Mensaje y cierre por error de conexion
    public void errorConexion(){

        txtCarga.setText("Actualización en curso o error al conectar con el servidor. \n\n La aplicación se va a cerrar, \n inténtelo más tarde...");
        txtCarga.setBackgroundColor(Color.parseColor("#f4e6cb"));
        pb.setVisibility(View.GONE);
        //Tiempo previo moestrar error
        Handler handler = new Handler();
        // The error text stays on screen for 5000 ms before the splash closes; this runs when
        // conexioOK is false or the city list could not be loaded.
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 5000);

    }

    private void preguntaUbicacionPorRed(){
        pb.setVisibility(View.GONE);
        txtCarga.setText("Esperando activación de la ubicación por Red y WiFi.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The only button opens the system location settings and closes the splash, so the
        // provider check runs again only on the next start of the app.
        builder.setMessage(R.string.mensajeUbicacion)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                        startActivity(myIntent);
                        finish();

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Precondition: getLastKnownLocation must already have returned a non-null position for this
     * provider, because it is queried again here and used without a null check.
     */
    public static void obtenerUltimaPosicion(LocationManager locationManager, String PROVfix){
        Location location;
        location = locationManager.getLastKnownLocation(PROVfix);

        //Obtenemos la ulima latitud y longitud
        Log.e("info","ultima locaclizacion!"+location.getLatitude()+", "+location.getLongitude());

        //Alamcenamos latitud y longitud en Parametros
        Parametros.latlng=new LatLng(location.getLatitude(),location.getLongitude());

    }
    /*Compara la latitud y la longitud actuales con las ciudades obtenidas para quedarse con la mas cercana
     */
    public void obtenerCiudadcercana(){
        txtCarga.setText("Comprobando ciudad más cercana...");
        ciu=new clsCiudad();

        if(ciudades!=null) {
            Log.e("info", "c no es null");
            // Starting at Double.MAX_VALUE means the first city with any smaller distance becomes
            // the first candidate.
            double resultado = Double.MAX_VALUE;

            // There are three outcomes: with no city list the connection error shows; with no
            // position the position is requested again and checked after six seconds; otherwise
            // the nearest city is chosen.
            if (Parametros.latlng!=null) {
                for (int i = 0; i < ciudades.size(); i++) {
                    //cojo latitud y longitud de las ciudades
                    double dist=Parametros.CalculateDistance(Double.parseDouble(ciudades.get(i).getCiu_latitu()), Double.parseDouble(ciudades.get(i).getCiu_longit()));
                    //Comprueba si la distancia es menor
                    if (dist < resultado) {
                        resultado = dist;
                        ciu = ciudades.get(i);
                    }
                }
                Log.e("Info ", "Ciudad cercana: "+ ciu.getCiu_nombre().trim());

                // CompruebaCiudad is false whenever no city code is saved yet, so on a first run
                // the user is always asked to confirm the city.
                if (!CompruebaCiudad()){
                    pb.setVisibility(View.GONE);
                    preguntaCiudad(ciu);
                    return;
                }
                Log.e("Info","Ciudad ya estaba guardada");
                Toast.makeText(this, "Usted esta en "+ciu.getCiu_nombre(), Toast.LENGTH_SHORT).show();
                txtCarga.setText("¡Bienvenido!");
                // The splash is not closed here; onStop closes it once MainActivity covers it.
                startActivity(new Intent(this, MainActivity.class));
            }else{
                posicionarse(context);
                Log.e("info","Buscando posicion");
                txtCarga.setText("Localizando...");
                pb.setVisibility(View.VISIBLE);
                // The delayed task calls obtenerCiudadcercana again only if a position has arrived
                // by then, so this path retries just once and does not loop.
                esperarLocalizacion();

            }
        }else{

            errorConexion();
        }

    }
    //Esperar localizacion
    private void esperarLocalizacion(){
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                if (isFinishing()) return;
                // Calling posicionarse again copies into Parametros.latlng any last known position
                // that arrived during the wait.
                posicionarse(context);
                pb.setVisibility(View.GONE);
                // Acciones tras 6 segundos
                    if(Parametros.latlng != null){
                        obtenerCiudadcercana();
                    }else{
                        Toast.makeText(Intro.this,"Inserte la localización manulamente.",Toast.LENGTH_SHORT).show();
                        txtCarga.setText("Problema al localizar ...");
                        Intent i = new Intent(Intro.this,MainActivity.class);
                        // tabCiudad makes MainActivity open its fifth tab, where the user picks a
                        // city by hand.
                        i.putExtra("tabCiudad", true);
                        startActivity(i);
                }
            }
        }, 6000);
    }

    public boolean CompruebaCiudad(){
        String cod = PreferenceConnector.readString(this, PreferenceConnector.COD, null);

        if(ciu!=null) {
            // Compares the trimmed key of the nearest city with the saved COD; a saved code of
            // null never matches, so the result is false.
            if (ciu.getCiu_clave().trim().equals(cod)) {
                return true;


            }
            return false;
        }
        return false;
    }
    //Peguntar si esta de acuerdo con ciudad mas cerca
    public void preguntaCiudad(final clsCiudad ciudadPreferida){
        txtCarga.setText("¡Bienvenido!");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed, so one of the two buttons must be pressed. Both open
        // MainActivity, but only the positive one saves the city first.
        builder.setCancelable(false);
        builder.setMessage("Se ha detectado la ciudad de "+ciudadPreferida.getCiu_nombre().toString().trim()+".")
                .setPositiveButton("¡Está bien!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GuardaCiudadPreferencia gPref=new GuardaCiudadPreferencia();
                        gPref.GuardaPref(ciudadPreferida,Intro.this);
                        Intent i=new Intent(Intro.this, MainActivity.class);
                        startActivity(i);
                    }
                })
                .setNegativeButton("Elegir otra...", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(Intro.this, MainActivity.class);
                        i.putExtra("tabCiudad", true);
                        startActivity(i);

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * The branch is chosen by intro. The results go into the ciudades field and the static
     * Parametros links; onPostExecute ignores the returned list. Any exception is only logged, so
     * a failed download leaves ciudades null or conexioOK false, and both lead to errorConexion.
     */
    public class CargaC extends AsyncTask<Void, ArrayList<clsCiudad>, ArrayList<clsCiudad>> {
        Conexion saxparser;Conexion saxparser2;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Parametros p=new Parametros();

            // Both service URLs are built from method names kept in Parametros.
            saxparser = new Conexion( "http://servicio.example:8036/" + p.METODO_CIUDAD + p.COD_SP);

            txtCarga.setText("Cargando...");

            saxparser2 = new Conexion("http://servicio.example:8036/" + p.METODO_URLMARKETS);
        }

        @Override
        protected ArrayList<clsCiudad> doInBackground(Void... params) {
            try {

                if(intro){
                    ArrayList<String[]> UrlMarkets;

                    UrlMarkets= saxparser2.parseXMLUrlMarkets();
                    // The store list needs at least two entries, Apple at index 0 and Android at
                    // index 1. A shorter list throws, the exception is caught below, and conexioOK
                    // stays false.
                    Parametros.UrlMarketAndroid=UrlMarkets.get(1);
                    Parametros.UrlAppleStore=UrlMarkets.get(0);
                    if(Parametros.UrlMarketAndroid!=null && Parametros.UrlAppleStore!=null )
                        conexioOK=true;
                    else
                        conexioOK=false;
                }else{
                    ciudades = saxparser.parseXMLCiudad();

                    ArrayList<String[]> UrlMarkets = saxparser2.parseXMLUrlMarkets();
                    Parametros.UrlMarketAndroid = UrlMarkets.get(1);
                    Parametros.UrlAppleStore = UrlMarkets.get(0);
                }

            } catch (Exception e) {
                Log.e("Error",e+"");
            }

            return ciudades;
        }

        @Override
        protected void onPostExecute(ArrayList<clsCiudad> c) {
            super.onPostExecute(c);
            // The splash may have closed through onStop while the download ran; any further step
            // is then skipped.
            if (isFinishing()) return;

            // onCreate sets at most one of primeraVez and intro, so only one of these two
            // follow-ups runs.
            if (primeraVez){
                obtenerCiudadcercana();
            }
            if(intro)
                iniciaApp();

        }
    }
}
