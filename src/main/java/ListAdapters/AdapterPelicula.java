/*
 * Binds film objects to rows of the `lista_peliculas` layout showing title, duration with genre,
 * release date, a poster image and a trailer button. Recycled rows keep their views in a
 * `ViewHolder` stored as the tag, so the findViewById lookups run only when a row is first
 * inflated. Each bind sets the texts, attaches a trailer listener for the current position and
 * hands the poster URL to the adapter's single `ImageLoader`. A tap on the trailer button either
 * shows a toast or opens the trailer URL with an `ACTION_VIEW` intent started from the activity.
 */
package ListAdapters;

import Clases.clsPelicula;

import Utils.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class AdapterPelicula  extends BaseAdapter {
    private Context c;
    private  Activity activity;
    private ArrayList<clsPelicula> peliculas;
    private LayoutInflater inflater = null;
    /**
     * Created once in the constructor with the activity as context and shared by all rows; it is
     * public, so other code can reach the same instance.
     */
    public ImageLoader imageLoader;


    public AdapterPelicula(Activity a, ArrayList<clsPelicula> p) {
        // The same activity is kept both as a plain `Context`, for the inflater and the image
        // loader, and as an `Activity`, for toasts and `startActivity`.
        this.c = a;
        this.activity = a;
        this.peliculas = p;

        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(c);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder vh;
        if (convertView == null) {

            vi = inflater.inflate(R.layout.lista_peliculas, null);
            vh = new ViewHolder();
            vh.titulo = (TextView)vi.findViewById(R.id.item_pel_titulo);
            vh.descrip = (TextView)vi.findViewById(R.id.item_pel_descrip);
            vh.fecha = (TextView)vi.findViewById(R.id.item_pel_fecha);
            vh.img = (ImageView)vi.findViewById(R.id.imgPeli);
            vh.btntrailer = (Button)vi.findViewById(R.id.btnTrailer);


            vi.setTag(vh);
        } else {
            vh = (ViewHolder) vi.getTag();
        }


        vh.titulo.setText(this.peliculas.get(position).getPel_titulo().trim());
        // Duration and genre are joined into one line, e.g. a duration of "120" and genre "Drama"
        // give "120min. / Drama"; both getters must return non-null because they are trimmed.
        vh.descrip.setText(this.peliculas.get(position).getPel_duraci().trim() + "min. / " + this.peliculas.get(position).getGen_nombre().trim());
        vh.fecha.setText("Estreno: " + this.peliculas.get(position).getPel_fecha().trim());
        // The listener is replaced on each bind, so a recycled row's button reads the trailer of
        // the film at the current position.
        vh.btntrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // A missing URL, or one that is empty after trimming, shows a toast instead of
                // starting a viewer.
                String urlVideo = peliculas.get(position).getAdj_video();
                if (urlVideo == null || urlVideo.trim().equals("")){
                    // el video no esta disponbible
                    Toast.makeText(activity, "La pelicula no tiene Trailer disponible.", Toast.LENGTH_SHORT).show();
                }else {
                    //abrir en el navegador
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo.trim()));
                    // The trimmed URL is handed to whatever app handles `ACTION_VIEW` for that
                    // URI.
                    activity.startActivity(browserIntent);
                }
            }
        });
        // The view's tag is set to the trimmed poster URL before the same URL, the activity and
        // the view go to `DisplayImage`; `getAdj_url1` must not return null.
        vh.img.setTag(this.peliculas.get(position). getAdj_url1().toString().trim());
        imageLoader.DisplayImage(this.peliculas.get(position).getAdj_url1().toString().trim(), activity, vh.img);

        return vi;
    }

    @Override
    public int getCount() {
        return this.peliculas.size();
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
        ImageView img;
        TextView titulo;
        TextView descrip;
        TextView fecha;
        Button btntrailer;
    }
}
