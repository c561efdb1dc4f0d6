/*
 * Adapts a list of image Uris to square grid thumbnails. Each item view is inflated once and
 * reused through a ThumbnailHolder stored as its tag. Glide loads a center-cropped image into it
 * only when the Uri bound to that view changes.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import dorlenor.touchbar.babyphotoeditor.CustomSquareFrameLayout;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

public class GalleryAdapter extends ArrayAdapter<Uri> {

    /**
     * Caches the item's views, together with the Uri last loaded into them.
     */
    public class ThumbnailHolder {
        public Uri boundUri;
        public CustomSquareFrameLayout root;
        public CustomSquareImageView thumbnail;

        public ThumbnailHolder(View view) {
            this.root = (CustomSquareFrameLayout) view.findViewById(R.id.root);
            this.thumbnail = (CustomSquareImageView) this.root.findViewById(R.id.thumbnail_image);
        }
    }

    public Context context;

    public GalleryAdapter(Context context, List<Uri> list) {
        // The resource id 0 is never used for inflation because getView inflates its own layout.
        super(context, 0, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ThumbnailHolder thumbnailHolder;
        if (view == null) {
            // With a null parent, the layout params of the XML root are not applied.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail, null);
            thumbnailHolder = new ThumbnailHolder(itemView);
            itemView.setTag(thumbnailHolder);
            view = itemView;
        } else {
            thumbnailHolder = (ThumbnailHolder) view.getTag();
        }

        Uri item = getItem(position);
        // Only reload the thumbnail when the recycled view shows a different image
        if (thumbnailHolder.boundUri == null || !thumbnailHolder.boundUri.equals(item)) {
            // The image is loaded by the Uri's string form.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(item.toString());
            requestBuilder.thumbnail(0.1f);
            // The placeholder and error image are the same, so pending and failed loads look
            // alike; dontAnimate skips the fade-in.
            requestBuilder.dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(thumbnailHolder.thumbnail);
            // The Uri is recorded once the load is started, so a later call for the same Uri skips
            // reloading.
            thumbnailHolder.boundUri = item;
        }

        return view;
    }

}
