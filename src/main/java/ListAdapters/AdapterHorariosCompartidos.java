/*
 * Lists the show times of one film at one cinema on one day, each row holding the time and three
 * share buttons. The cinema name, film key and day come from the constructor and are the same for
 * every row; only the hour changes with the position. The Twitter and generic buttons both call
 * the static `Social.share`, while the Facebook button creates a `Social` instance and calls
 * `compartirFacebook`, in each case with the activity, cinema, hour, film key, day and a null
 * final argument. Rows are recycled through a `ViewHolder`, and the count follows the size of the
 * hours list.
 */
package ListAdapters;

import Utils.Social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class AdapterHorariosCompartidos extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Forwarded unchanged to every share call, whichever row is tapped.
     */
    private String pelClave,dia;
    private ArrayList<String> horas ;
    private String nombreCine;
    private Activity a;

    public AdapterHorariosCompartidos(Activity a, ArrayList<String> horas, String nombreCine, String pelClave, String dia) {
        this.dia=dia;
        this.a = a;
        this.nombreCine = nombreCine;
        this.horas = horas;
        this.pelClave = pelClave;
        inflater = (LayoutInflater)a.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder vh;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.lista_horas_compartir, null);
            vh = new ViewHolder();
            vh.hora = (TextView)vi.findViewById(R.id.item_hora);
            vh.btnCompartir = (Button)vi.findViewById(R.id.btnCompartir);
            vh.btnFacebook = (Button)vi.findViewById(R.id.btnFacebook);
            vh.btnTwitter = (Button)vi.findViewById(R.id.btnTwitter);
            vi.setTag(vh);
        } else {
            vh = (ViewHolder) vi.getTag();
        }
        // The listeners below are set again on every bind, so a recycled row's buttons always act
        // on the hour of the row now shown, read through the captured final `position`.
        vh.hora.setText(this.horas.get(position).toString());
        vh.btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The Twitter button and the generic share button make the same `Social.share`
                // call with identical arguments.
                Social.share(a,nombreCine,horas.get(position),pelClave,dia,null);

            }
        });
        vh.btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Unlike the other two buttons, Facebook sharing goes through an instance method,
                // so a new `Social` object is built on each tap.
                Social  s = new Social();
                s.compartirFacebook(a,nombreCine,horas.get(position),pelClave,dia,null);
            }
        });
        vh.btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Social.share(a,nombreCine,horas.get(position),pelClave,dia,null);
            }
        });

        return vi;
    }

    @Override
    public int getCount() {
        return horas.size();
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
        TextView hora;
        Button btnTwitter;
        Button btnFacebook;
        Button btnCompartir;
    }
}
