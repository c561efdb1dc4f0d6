/*
 * Fills a grid with bitmap drawable resources. getView inflates a cell only when no recycled view
 * is given and keeps the cell's ImageView in an ImageHolder stored as the view's tag, so a
 * recycled cell skips findViewById. Glide then loads the resource at that position into the cell.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dorlenor.touchbar.babyphotoeditor.R;

public class BitmapGridAdapter extends BaseAdapter {
	public Context context;
	public final int[] resIds; // each item is a resource id of a bitmap

	public BitmapGridAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed; callers get only the count and the views.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ImageHolder {
		public ImageView image;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bg_lst_item, parent, false);

			holder = new ImageHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
			convertView.setTag(holder);
		} else {
			// A recycled view always carries the ImageHolder set when it was first inflated.
			holder = (ImageHolder) convertView.getTag();
		}

		int resId = resIds[position];
		ImageView imageView = holder.image;

		RequestManager manager = Glide.with(context);
		RequestBuilder<Drawable> request = manager.load(resId);
		request.thumbnail(0.6f);
		// Each image is decoded at 150 by 150 pixels and center-cropped, cached on disk but not in
		// memory, with no_image shown while loading and on error.
		request.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().override(150, 150).centerCrop()
				.placeholder(R.drawable.no_image)
				.error(R.drawable.no_image).into(imageView);

		return convertView;
	}

}
