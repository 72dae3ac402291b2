/*
 * Shows a list of two-string entries, each a title at index 0 and an hours text at index 1, in
 * rows of the `lista_horarios` layout. `getView` reuses recycled rows through a `ViewHolder` tag
 * and counts rows by the list size. A row's texts are set only when the entry and both of its
 * strings are non-null; otherwise the row keeps whatever text its views already hold.
 */
package ListAdapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class AdapterPeliculasyCineDetalle extends BaseAdapter{

	ArrayList<String[]> listaHorarios ;
	LayoutInflater inflater;

	public AdapterPeliculasyCineDetalle(Activity a, ArrayList<String[]> listaHorarios)
	{
		this.listaHorarios = listaHorarios;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return listaHorarios.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{

		View vi = convertView; 
		ViewHolder holder;

		if(convertView == null)
		{
			vi = inflater.inflate(R.layout.lista_horarios, null);

			holder = new ViewHolder();

			holder.titulo = (TextView)vi.findViewById(R.id.item_titulo);
			holder.horas = (TextView)vi.findViewById(R.id.item_horas);

			vi.setTag(holder);
		} 
		else  
			holder = (ViewHolder) vi.getTag();

		// When this test fails nothing is written, so a recycled view still shows the previous
		// row's title and hours.
		if (listaHorarios.get(position)!=null  &&  position <= listaHorarios.size()  && listaHorarios.get(position)[0]!=null && listaHorarios.get(position)[1]!=null)
		{
			holder.titulo.setText(listaHorarios.get(position)[0]);
			holder.horas.setText(listaHorarios.get(position)[1]);
		}

		return vi;
	}

	public class ViewHolder
	{
		TextView titulo;
		TextView horas;		
	}
}
