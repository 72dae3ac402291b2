/*
 * Lists news titles from the news feed. onCreate finds the views, builds a Conexion for the news
 * URL and starts CargaNoticias. Its background step fills the noticias field. onPostExecute, on
 * the UI thread, either shows the titles and hides the progress bar or shows the error text. A row
 * click sends the matching clsNoticia to NoticiaDetalle.
 */
package ada.es.iralcine;

import Clases.clsNoticia;

import Database.Conexion;

import Utils.Parametros;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

/**
 * Listado de noticias del feed de noticias
 */
public class Noticias extends Activity {
	private ArrayList<clsNoticia> noticias;
	TextView txtError;
	Conexion saxparser;
	private ListView list;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticias);

		list = (ListView) findViewById(R.id.listNoticias);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		txtError = (TextView) findViewById(R.id.txtError);

		saxparser = new Conexion(new Parametros().URL_NOTICIAS);
		new CargaNoticias().execute();

		//Abre la noticia pulsada en "NoticiaDetalle"
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent itemintent = new Intent(Noticias.this, NoticiaDetalle.class);
				// The titles are built from noticias in list order, so row pos is item pos of the
				// same list. Passing it works because clsNoticia is Serializable.
				itemintent.putExtra("NOTICIA", noticias.get(pos));
				startActivity(itemintent);
			}
		});
	}

	/**
	 * Runs the feed parse off the UI thread. onPostExecute runs on the UI thread after
	 * doInBackground returns, so the views are touched only there.
	 */
	public class CargaNoticias extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any parsing or network exception only logs, leaving noticias null, and
				// onPostExecute then shows the error state.
				noticias = saxparser.parseXMLNoticias();
			} catch (Exception e) {
				Log.e("Error", "Fallo en doInBackground");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null list means the load failed. An empty list still takes this branch and shows
			// an empty list.
			if (noticias != null) {
				ArrayList<String> titulos = new ArrayList<String>();
				for (clsNoticia noticia : noticias)
					titulos.add(noticia.getTitulo());
				pb.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				list.setAdapter(new ArrayAdapter<String>(Noticias.this, android.R.layout.simple_list_item_1, titulos));
			} else {
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}
		}
	}
}
