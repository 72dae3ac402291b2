/*
 * Feeds a Gallery with one image per clsPrimicias item and loads each picture through an
 * ImageLoader created in the constructor. getView reuses a recycled view when one is passed in,
 * finding its ImageView through a ViewHolder kept in the view's tag. It then points that view at
 * the item's image URL and returns the image view at a fixed size of 180 by 215.
 */
package Utils;

import Clases.clsPrimicias;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import es.lannedor.iralcine.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	ArrayList<clsPrimicias> primicias;
	

	int mGalleryItemBackground;

	public ImageAdapter( Activity a, ArrayList<clsPrimicias> primicias ) {
		this.primicias = primicias;
		activity = a;
        imageLoader=new ImageLoader(a);
    	inflater = ( LayoutInflater )a.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	public int getCount() {
		return primicias.size();
	}

	/**
	 * Returns the position itself, not the clsPrimicias element at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		public ImageView img;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView( int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ViewHolder vh;
		// A layout is inflated only when there is no recycled view; otherwise the holder is taken
		// from the tag.
		if (convertView == null) {
			   vi = inflater.inflate( R.layout.primicias, parent, false );
			   vh = new ViewHolder();
            vh.img = (ImageView) vi.findViewById( R.id.imagenGallery );
			   vi.setTag(vh);
		}
		else
		  vh = (ViewHolder) vi.getTag();
		
		
        // The view is tagged with the URL of the item it now shows before the loader is asked to
        // fill it.
        vh.img.setTag(primicias.get(position).getPel_img());
        imageLoader.DisplayImage(primicias.get(position).getPel_img(), activity, vh.img);

		// The parameters are Gallery.LayoutParams because the returned view is placed directly in
		// a Gallery.
		vh.img.setLayoutParams( new Gallery.LayoutParams( 180, 215 ));
		vh.img.setScaleType( ImageView.ScaleType.CENTER );
		return vh.img;
	}

	
}
