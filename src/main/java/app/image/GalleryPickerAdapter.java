/*
 * Lists TextStyleData items as square thumbnails, reading each item's thumbUri as a file path and
 * loading that file through Glide. A ThumbnailHolder kept as the view's tag remembers which uri
 * its image view last loaded, so a recycled cell that already shows the same uri is not reloaded.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

public class GalleryPickerAdapter extends ArrayAdapter<TextStyleData> {
	public Context context;

	public GalleryPickerAdapter(Context context, List<TextStyleData> items) {
		super(context, 0, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailHolder holder;

		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout parameters are not applied from
			// a parent.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.picker_grid_item_gallery_thumbnail, null);
			holder = new ThumbnailHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}

		// The stored string is parsed as a Uri on every call to compare it with the holder's last
		// uri.
		Uri uri = Uri.parse(getItem(position).thumbUri);
		/*
		 * If view is being recycled, its uri may be set.
		 */
		if (holder.uri == null || !holder.uri.equals(uri)) {

			RequestManager manager = Glide.with(context);

			RequestBuilder<Drawable> request = manager.asDrawable();
			// Only the uri's path is used, so the thumbnail must be a local file.
			request.load(new File(uri.getPath()));
			request.thumbnail(0.1f);
			request.dontAnimate().centerCrop().placeholder(R.drawable.no_image)
					.error(R.drawable.no_image).into(holder.thumbnail);

			// Recorded after the load starts so the next bind of the same uri in this cell skips
			// the request.
			holder.uri = uri;

		}

		return convertView;
	}

	public class ThumbnailHolder {
		public CustomSquareImageView thumbnail;
		public Uri uri;

		public ThumbnailHolder(View root) {
			thumbnail = (CustomSquareImageView) root
					.findViewById(R.id.thumbnail_image);
		}

	}

}
