/*
 * Binds a list of cinema objects to rows of the `lista_cines` layout, showing each cinema's name,
 * its distance and its address with phone. `getView` inflates a row only when no recycled view is
 * offered and keeps the row's text views in a `ViewHolder` stored as the view tag. The distance
 * comes from `Parametros.CalculateDistance`, fed with the cinema's latitude and longitude strings,
 * and stays 0 when either is null. The row count follows the list size, and `getItem` and
 * `getItemId` both return the position.
 */
package ListAdapters;

import Clases.clsCine;

import Utils.Parametros;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class AdapterCine extends BaseAdapter {
    static class Cache {
        static Drawable add = null;
    };

    private Context c;
    private LayoutInflater inflater = null;
    private ArrayList<clsCine> cines ;

    public AdapterCine(Context c, ArrayList<clsCine> cines) {
        this.c = c;
        this.cines = cines;
        // The inflater is fetched once here and reused by every `getView` call that needs a new
        // row.
        inflater = (LayoutInflater)this.c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder vh;
        // A recycled view always carries the `ViewHolder` set below, so the cast in the else
        // branch relies on every row coming from this adapter.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.lista_cines, null);
            vh = new ViewHolder();
            vh.cNombre = (TextView)vi.findViewById(R.id.item_cin_nombre);
            vh.cDist = (TextView)vi.findViewById(R.id.item_cin_dist);
            vh.cDir = (TextView)vi.findViewById(R.id.item_cin_dir);
            vi.setTag(vh);
        } else {
            vh = (ViewHolder) vi.getTag();
        }
        vh.cNombre.setText(cines.get(position).getCin_nombre().trim());
        // If either coordinate is null the value stays 0, so the row reads as 0 km formatted by
        // `Parametros.formatearNumero`; non-numeric coordinate text makes `parseDouble` throw
        // `NumberFormatException`.
        double resul = 0;
        if (cines.get(position).getCin_latitu() != null && cines.get(position).getCin_longit() != null ){
            resul = Parametros.CalculateDistance(Double.parseDouble(cines.get(position).getCin_latitu().trim()), Double.parseDouble(cines.get(position).getCin_longit().trim()));
        }
        vh.cDist.setText(Parametros.formatearNumero(resul) + " km.");
        // Address and phone are joined by a comma and a line break; both are trimmed, so neither
        // may be null.
        vh.cDir.setText(cines.get(position).getCin_direcc().trim() + ",\n " + cines.get(position).getCin_telf().trim() );

        return vi;
    }

    @Override
    public int getCount() {
        return cines.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    static class ViewHolder {
        TextView cNombre;
        TextView cDist;
        TextView cDir;
    }
}
