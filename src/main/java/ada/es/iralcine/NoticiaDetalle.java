/*
 * Shows one news item passed in the Intent as the Serializable extra "NOTICIA", with its
 * description, publication date and link each rendered from HTML into its own text view.
 */
package ada.es.iralcine;

import Clases.clsNoticia;

import Utils.Parametros;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

public class NoticiaDetalle extends Activity{

	private TextView txtDescripcion;
	private TextView txtFecha;
	private TextView txtLink;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// -- definimos la vista
		setContentView(R.layout.noticias_detalle);
		
		//Publicidad
		Parametros.publicidad(this);

		this.txtDescripcion = (TextView) this.findViewById(R.id.txtDescripcion);

		this.txtFecha = (TextView) this.findViewById(R.id.txtFecha);
		this.txtLink = (TextView) this.findViewById(R.id.txtLink);
				
		obtenerNoticia();

	}

	/**
	 * Must run after onCreate binds the three views. With no extra it only shows a toast and
	 * leaves the views as the layout defines them; otherwise Html.fromHtml renders the markup in
	 * each field as styled text.
	 */
	public void obtenerNoticia() {
		// Obtenemos el Objeto
		clsNoticia noticia = (clsNoticia) getIntent().getSerializableExtra("NOTICIA");
		
		if (noticia==null)
			Toast.makeText(NoticiaDetalle.this, "Error de conexión", Toast.LENGTH_SHORT).show();
		
		else {
			this.txtDescripcion.setText(Html.fromHtml(noticia.getDescripcion()));
			this.txtFecha.setText(Html.fromHtml(noticia.getFechaPublicacion()));
			this.txtLink.setText(Html.fromHtml(noticia.getUrl()));
		}

	}
}
