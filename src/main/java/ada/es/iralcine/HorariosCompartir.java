/*
 * Shows a list of showtimes that can be shared, for one cinema and day, using data from the Intent
 * that started the screen. onCreate first reads the extras through importarCodigoCine, then fills
 * the header and title. It then splits the second received string into single times with
 * separarHorarios. The times, the cinema name, the third received string and the day go to an
 * adapter that fills the list.
 */
package ada.es.iralcine;

import ListAdapters.AdapterHorariosCompartidos;

import Utils.Parametros;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class HorariosCompartir extends Activity {

    private TextView txtTitulo, txtCabecera;
    String[] horariosRecibidos;
    String dia, nombreCine;

    //Lista para cada hora
    private ListView listaHoras;
 //Almacenamos las horas separadas
    ArrayList <String> horas;
    /**
     * Stays null when no "detallePelicula" extra arrives; the header then shows the cinema name
     * instead of a film name.
     */
    String nomPeli=null;
    boolean flagTipo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compartir_horas);

        importarCodigoCine();

        txtCabecera=(TextView)findViewById(R.id.txtCabecera);
        txtTitulo=(TextView)findViewById(R.id.txtTitulo);
        listaHoras=(ListView)findViewById(R.id.listaHorasCompartir);
        Parametros.publicidad(this);


        if(nomPeli!=null){
            txtCabecera.setText(nomPeli);
        }else{
            txtCabecera.setText(nombreCine);

        }
        // horariosRecibidos must hold at least three entries: index 0 is the title, index 1 the
        // joined times and index 2 a value handed on to the adapter. A missing "Horas" extra or a
        // shorter array makes these reads throw.
        txtTitulo.setText(horariosRecibidos[0]);

        horas=separarHorarios(horariosRecibidos[1]);


        //Rellenar la lista
        AdapterHorariosCompartidos adapter=new AdapterHorariosCompartidos(this,horas, nombreCine, horariosRecibidos[2], dia);

        listaHoras.setAdapter(adapter);



    }

    public void importarCodigoCine() {
        Intent startingIntent = getIntent();
        if (startingIntent != null)
        {
            if(getIntent().getStringExtra("detallePelicula")!=null)
                nomPeli = getIntent().getStringExtra("detallePelicula");

            horariosRecibidos = (String[]) getIntent().getSerializableExtra("Horas");
            nombreCine = (String) getIntent().getSerializableExtra("Cine");
            dia = (String) getIntent().getSerializableExtra("Dia");

        }}
    //Separar las horas de cada día
    public ArrayList<String> separarHorarios(String cadena){
        ArrayList<String> listaPalabrasSeparadas = new ArrayList<String>();

         // This matches one or more of the bracketed characters followed by a hyphen and any spaces
         // after it. For example, "a - b" splits into "a" and "b".
         String delimitadores = "[ .,;?!"+(char)161+(char)191+"'\"\\[\\]]+- *";

        // The limit of 20 caps the result at twenty pieces, and the last piece keeps any remaining
        // text unsplit. A hyphen with no space or listed mark before it, as in "17:00-19:00", is
        // not a separator, so that text stays one entry.
        String[] palabrasSeparadas = cadena.split(delimitadores, 20);

        for (int i=0;i<palabrasSeparadas.length;i++)

            listaPalabrasSeparadas.add(palabrasSeparadas[i]);

        return listaPalabrasSeparadas;
    }

}
