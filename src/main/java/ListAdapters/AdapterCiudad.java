/*
 * Shows a list of cities with the distance to each in rows of the `lista_ciudades` layout, reusing
 * recycled rows through a `ViewHolder` kept in the view tag. The distance is shown only when
 * `Parametros.latlng` is set; otherwise the row reads "No disponible". The static
 * `CalculateDistance` helper turns two coordinate pairs into a kilometre string on its own and is
 * not called by `getView`.
 */
package ListAdapters;

import Clases.clsCiudad;

import Utils.Parametros;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterCiudad  extends BaseAdapter {
    private Context c;
    private LayoutInflater inflater = null;
    /**
     * Starts as `Parametros.ciudades`, but the constructor always replaces it with the list it
     * receives.
     */
    private ArrayList<clsCiudad> ciudades = Parametros.ciudades;

    public AdapterCiudad(Activity a, ArrayList<clsCiudad> c) {
        this.c = a;
        this.ciudades = c;
        inflater = (LayoutInflater) this.c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return this.ciudades.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder vh;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.lista_ciudades, null);
            vh = new ViewHolder();
            vh.ciu_nombre = (TextView)vi.findViewById(R.id.item_ciu_nombre);
            vh.dist = (TextView)vi.findViewById(R.id.item_ciu_dist);
            vi.setTag(vh);
        } else {
            vh = (ViewHolder) vi.getTag();
        }

        vh.ciu_nombre.setText( this.ciudades.get(position).getCiu_nombre().trim());
        // When `latlng` is set, each city's latitude and longitude strings are trimmed and parsed,
        // so they must be non-null and numeric.
        if(Parametros.latlng != null){
            double  resul = Parametros.CalculateDistance(Double.parseDouble(this.ciudades.get(position).getCiu_latitu().trim()), Double.parseDouble(this.ciudades.get(position).getCiu_longit().trim()));
            vh.dist.setText(Parametros.formatearNumero(resul) + " km." );
        }else {
             vh.dist.setText( "No disponible" );
        }

        return vi;
    }
    /**
     * `Location.distanceBetween` writes metres into `results[0]`; dividing by 1000 gives
     * kilometres, and "##.##" keeps at most two decimals without trailing zeros, e.g. 1500 m gives
     * "1.5" with the default locale's decimal separator.
     */
    public static String CalculateDistance(double latFrom,double lonFrom, double latTo, double lonTo)
    {
        float results[] = new float[1];
        Location.distanceBetween(latFrom,lonFrom, latTo,lonTo,results);
        DecimalFormat df = new DecimalFormat("##.##");
        return  df.format(results[0]/1000);
    }
    static class ViewHolder {
        TextView ciu_nombre;
        TextView dist;
    }
}
