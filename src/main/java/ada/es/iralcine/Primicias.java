/*
 * Loads a list of upcoming films from an RSS address on a background task and shows them in a
 * Gallery. Selecting or clicking an item fills the title, duration/genre and synopsis views. The
 * same event rebinds the synopsis, trailer and web handlers to that item's position. The list
 * field starts null and is written only by the background task, so every listener checks it before
 * use. The Gallery gets its adapter only after parsing succeeds, so item events cannot fire before
 * data exists.
 */
package ada.es.iralcine;

import Clases.clsPrimicias;

import Database.Conexion;

import Utils.ImageAdapter;
import Utils.Parametros;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class Primicias extends Activity implements OnItemClickListener {

	/**
	 * Built in onCreate from the feed address and used only by the background task to parse the
	 * feed.
	 */
	Conexion saxparser;
	/**
	 * Null until parsing succeeds; it stays null if the parse throws.
	 */
	ArrayList<clsPrimicias> primicias;

	Button btnWeb, btnTrailer;
	Gallery gallery;
	TextView txtTitulo, txtDuracion, txtSinopsis;
	ProgressBar pb;
	RelativeLayout relLayaout;

	int posicionActual;
	ImageView imagen;
	/**
	 * Actors suffix for the last item shown. The synopsis dialog reads this field when it opens
	 * rather than keeping its own copy.
	 */
	String actores = "";
	ScrollView scrvSinopsis;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.primicias);

		relLayaout = (RelativeLayout) findViewById(R.id.RelPrimicias);
		pb = (ProgressBar) findViewById(R.id.progressBarPrimicias);
		String rss = new Parametros().URL_PRIMICIAS;
		saxparser = new Conexion(rss);
		// Starting the task before the views are looked up is fine: onPostExecute runs on the main
		// thread, which is still busy finishing onCreate, so the fields are set first.
		new CargaPrimicias().execute();

		btnWeb = (Button) findViewById(R.id.btnPrimicasWeb);
		scrvSinopsis = (ScrollView) findViewById(R.id.srvSinopsisPrimicias);
		btnTrailer = (Button) findViewById(R.id.btnPrimicasTrailer);
		txtTitulo = (TextView) findViewById(R.id.txtPrimiciasTitulo);
		txtDuracion = (TextView) findViewById(R.id.txtPrimiciasDuracion);
		txtSinopsis = (TextView) findViewById(R.id.txtPrimiciasSinopsis);
		gallery = (Gallery) findViewById(R.id.gallery);

		gallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id)
			{

				if (primicias != null)
				{
					txtTitulo.setText(primicias.get(pos).getPel_titulo());
					// Builds text such as "120min. / Drama" for a duration of 120 and genre Drama.
					txtDuracion.setText(primicias.get(pos).getPel_duraci() + "min. / " + primicias.get(pos).getGen_nombre());
					// Assumes getActores returns a non-null string; an empty one adds no actors
					// line.
					if (!primicias.get(pos).getActores().equals(""))
						actores = "\n\nActores: " + primicias.get(pos).getActores();
					else
						actores = "";
					// Appends a hint that tapping the text opens it larger; the dialog text leaves
					// this hint out.
					final String textSin = primicias.get(pos).getPel_descri() + actores + "\n\nClick en el texto para verlo m\u00e1s grande.";

					txtSinopsis.setText(textSin);
					// Each click replaces the earlier listener, so the synopsis, trailer and web
					// handlers always act on the latest pos.
					txtSinopsis.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v)
						{

							final Dialog dialog = new Dialog(Primicias.this);
							dialog.setContentView(R.layout.pelicula_detalle_sinopsis);
							dialog.setTitle("Sinopsis: " + primicias.get(pos).getPel_titulo());
							TextView text = (TextView) dialog.findViewById(R.id.txtSinopsis);
							text.setText(primicias.get(pos).getPel_descri() + actores);

							// now that the dialog is set up, it's time to show
							// it
							dialog.show();

						}
					});

					btnTrailer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v)
						{
							// A null or empty trailer address shows a toast instead of opening a
							// browser.
							if (primicias != null && primicias.get(pos).getPel_trailer() != null && !primicias.get(pos).getPel_trailer().equals(""))
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primicias.get(pos).getPel_trailer()));
								startActivity(browserIntent);
							} else
							{
								Toast.makeText(Primicias.this, "La pelicula no tiene Trailer disponible.", Toast.LENGTH_SHORT).show();
							}

						}
					});

					btnWeb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v)
						{
							// Same rule as the trailer: the web address must be non-null and
							// non-empty to open it in the browser.
							if (primicias != null && primicias.get(pos).getPel_Web() != null && !primicias.get(pos).getPel_Web().equals(""))
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primicias.get(pos).getPel_Web()));
								startActivity(browserIntent);
							} else
							{
								Toast.makeText(Primicias.this, "La pelicula no tiene Web disponible.", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});

		// Repeats the click path so that scrolling the Gallery to an item also updates the details
		// and rebinds the buttons.
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id)
			{

				if (primicias != null)
				{
					txtTitulo.setText(primicias.get(pos).getPel_titulo());
					txtDuracion.setText(primicias.get(pos).getPel_duraci() + "min. / " + primicias.get(pos).getGen_nombre());
					if (!primicias.get(pos).getActores().equals(""))
						actores = "\n\nActores: " + primicias.get(pos).getActores();
					else
						actores = "";
					final String textSin = primicias.get(pos).getPel_descri() + actores + "\n\nClick en el texto para verlo m\u00e1s grande.";

					txtSinopsis.setText(textSin);
					txtSinopsis.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v)
						{

							final Dialog dialog = new Dialog(Primicias.this);
							dialog.setContentView(R.layout.pelicula_detalle_sinopsis);
							dialog.setTitle("Sinopsis: " + primicias.get(pos).getPel_titulo());
							TextView text = (TextView) dialog.findViewById(R.id.txtSinopsis);
							text.setText(primicias.get(pos).getPel_descri() + actores);
							dialog.show();
						}
					});
					btnTrailer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v)
						{
							if (primicias != null && primicias.get(pos).getPel_trailer() != null && !primicias.get(pos).getPel_trailer().equals(""))
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primicias.get(pos).getPel_trailer()));
								startActivity(browserIntent);
							} else
							{
								Toast.makeText(Primicias.this, "La pelicula no tiene Trailer disponible.", Toast.LENGTH_SHORT).show();
							}

						}
					});

					btnWeb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v)
						{
							if (primicias != null && primicias.get(pos).getPel_Web() != null && !primicias.get(pos).getPel_Web().equals(""))
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primicias.get(pos).getPel_Web()));
								startActivity(browserIntent);
							} else
							{
								Toast.makeText(Primicias.this, "La pelicula no tiene Web disponible.", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}

			// Nothing is cleared, so the last item's details stay on screen.
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

	}

	/**
	 * The Activity's own listener does nothing; the Gallery uses the anonymous listeners set in
	 * onCreate instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
	{
	}

	/**
	 * Runs the parse off the main thread and switches the screen from the progress bar to either
	 * the content or an error message.
	 */
	public class CargaPrimicias extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... arg0)
		{

			try
			{
				// Any exception is only logged, which leaves primicias null so onPostExecute takes
				// the error branch.
				primicias = saxparser.parseXMLPrimicias();
			} catch (Exception e)
			{
				Log.e("Error", "Fallo en doInBackground");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			// A non-null list, even an empty one, hides the progress bar and shows the content
			// layout with the Gallery adapter.
			if (primicias != null)
			{
				pb.setVisibility(View.GONE);
				relLayaout.setVisibility(View.VISIBLE);
				gallery.setAdapter(new ImageAdapter(Primicias.this, primicias));
			} else
			{
				// The error view is hidden until here; the progress bar and content layout are
				// both hidden so only the message remains.
				TextView txtError = (TextView) findViewById(R.id.txtError);
				txtError.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				relLayaout.setVisibility(View.GONE);
			}
		}
	}

}
