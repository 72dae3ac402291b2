/*
 * Hosts the app's main screen as five tabs, each one running its own activity through an Intent.
 * Before building the tabs it starts the ads and keeps the shared position up to date with a
 * network location listener. The tabs are added in a fixed order, so their indices are fixed, and
 * a launch with the tabCiudad extra opens the Ciudades tab instead of the first one.
 */
package ada.es.iralcine;

import Clases.clsCiudad;

import Locations.MyLocationListener;

import Utils.Parametros;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.AdView;

import es.lannedor.iralcine.R;

public class MainActivity extends TabActivity  {


    /**
     * The application context is kept in a static field for the lifetime of the process.
     */
    static Context c;
    public static TabHost tabHost;
    TabHost.TabSpec spec;
    Intent intent;

    clsCiudad ciu;

    AdView adView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        c=getApplicationContext();
        Bundle b = getIntent().getExtras();

        Parametros.publicidad(this);

        // Keeps Parametros.latlng current with every network fix.
        MyLocationListener locationListener = new MyLocationListener();
        locationListener.setMainActivity(this);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must run on a TabHost found by id before any tab is added.
        tabHost.setup();

        TextView tv = new TextView(this);
        intent = new Intent().setClass(this, Pelicula.class);
        // The order of these setupTab calls fixes the tab indices from 0 (Peliculas) to 4
        // (Ciudades); the index 4 used below depends on it.
        setupTab(tv, "Peliculas", intent, "boton_pelicula_press");
        tv = new TextView(this);
        intent = new Intent().setClass(this, Cine.class);
        setupTab(tv, "Cines", intent, "boton_cine_press");

        tv = new TextView(this);
        intent = new Intent().setClass(this, Primicias.class);
        setupTab(tv, "Primicias", intent, "boton_primicias_press");

        tv = new TextView(this);
        intent = new Intent().setClass(this, Noticias.class);
        setupTab(tv, "Noticias", intent, "boton_noticias_press");

        tv = new TextView(this);
        intent = new Intent().setClass(this, Ciudad.class);
        setupTab(tv, "Ciudades", intent, "boton_config_press");

        // The extras are null when no extras were sent, and getBoolean returns false for a missing
        // key, so both cases open tab 0.
        if(b != null && b.getBoolean("tabCiudad")){
            tabHost.setCurrentTab(4);
        }else{
            tabHost.setCurrentTab(0);
        }

    }

    private void setupTab(final View view, final String tag, Intent i, String icon) {

        View tabview = createTabView(tabHost.getContext(), tag, icon);

        // The same string serves as the tab's tag and as its visible label.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(i);

        tabHost.addTab(tabSpec);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    private View createTabView(final Context context, final String text, String icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        ImageView img=(ImageView) view.findViewById(R.id.imgTabHostIcon);


        Resources res	= getResources();
        // getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then throws
        // Resources.NotFoundException, so each icon name passed to setupTab must match a drawable
        // resource.
        int id = getResources().getIdentifier(icon, "drawable", getPackageName());
        Drawable drawable; // object for holding resource
        drawable = res.getDrawable(id);

        img.setImageDrawable(drawable);




        tv.setText(text);

        return view;
    }


}
