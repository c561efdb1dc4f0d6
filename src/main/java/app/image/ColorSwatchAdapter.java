/*
 * Shows one colored cell per hex color string. The view holder pattern keeps each cell's ImageView
 * in the view's tag, and both getView and getItem parse the same string with Color.parseColor, so
 * getItem returns the packed int color of the cell.
 */
package app.image;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dorlenor.touchbar.babyphotoeditor.R;

public class ColorSwatchAdapter extends BaseAdapter {
	public Context context;
	public final String[] colorHexes; // each item is a color string

	public ColorSwatchAdapter(Context context, String[] colorHexes) {
		this.context = context;
		this.colorHexes = colorHexes;
	}

	@Override
	public int getCount() {
		return colorHexes.length;
	}

	@Override
	public Object getItem(int position) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
		// example "#12345".
		return Color.parseColor(colorHexes[position]);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ColorHolder {
		public ImageView swatch;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ColorHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.btxt_lst_item, parent, false);

			holder = new ColorHolder();
			holder.swatch = (ImageView) convertView.findViewById(R.id.grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ColorHolder) convertView.getTag();
		}

		// The color is applied as the view background, not as image content.
		holder.swatch.setBackgroundColor(Color.parseColor(colorHexes[position]));
		return convertView;
	}

}
