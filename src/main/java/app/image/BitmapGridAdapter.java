package app.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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

	/**
	 * getItem always returns null and getItemId always returns 0, so callers must index resIds by
	 * position themselves.
	 */
	@Override
	public Object getItem(int position) {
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
			holder = (ImageHolder) convertView.getTag();
		}

		// The holder keeps no record of the last resource, so every getView starts a new 150 by
		// 150 load, even for the same row.
		int resId = resIds[position];
		ImageView imageView = holder.image;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 12;

		t2.h_2 manager = t2.b_2.e(context);
		t2.g_2 request = manager.l(resId);
		request.C(0.6f);
		request.e(z2.k_2.a_20).r(true).g().k(150, 150).b()
				.l(R.drawable.no_image)
				.h(R.drawable.no_image).A(imageView);

		return convertView;
	}

}
