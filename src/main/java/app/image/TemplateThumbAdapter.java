/*
 * Supplies one grid cell per template: each cell is inflated once, its views kept in a ViewHolder
 * stored as the view's tag, and the thumbnail loaded by Glide only when the holder's stored Uri
 * differs from the template's. showBadges decides whether getView also sets visibility of the
 * cell's views by position.
 */
package app.image;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Grid adapter that shows one thumbnail per template. The image is the raw resource named by
 * TextStyleData.thumbUri, which is the THUMB_URI column.
 */
public class TemplateThumbAdapter extends ArrayAdapter<TextStyleData>{

    public Context context;
    /**
     * When true, getView hides the thumbnail at position 0, shows it everywhere else and hides the
     * frame; when false both keep the visibility they were inflated with or last had in a recycled
     * cell.
     */
    public boolean showBadges = true;

    public TemplateThumbAdapter(Context context, List<TextStyleData> objects, boolean showBadges) {
        super(context, 0, objects);
        this.context=context;
        this.showBadges=showBadges;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail, null);
            holder = new ViewHolder();
            holder.thumbnail = (CustomSquareImageView)convertView.findViewById(R.id.thumbnail_image);
            holder.frame = (RelativeLayout)convertView.findViewById(R.id.btn_cFrame);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(showBadges) {
            ImageView thumbnail = holder.thumbnail;
            if(position != 0){
                thumbnail.setVisibility(View.VISIBLE);
            }
            else {
                thumbnail.setVisibility(View.GONE);
            }

            holder.frame.setVisibility(View.GONE);
        }

        TextStyleData template = getItem(position);
        Uri uri = Uri.parse(template.thumbUri);
        // holder.uri only remembers which thumbnail the cell shows, so a recycled cell rebound to
        // the same template skips a reload; the image itself is found by resource name, not loaded
        // from the Uri.
        if(holder.uri == null || !holder.uri.equals(uri)){
            holder.uri = uri;
            try {
                // Images are decoded at 300 by 300 and centre-cropped, skipping the memory cache
                // but caching on disk; no_image shows while loading and on error.
                Glide.with(context).load(context.getResources().getIdentifier(template.thumbUri, "raw", context.getPackageName())).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().override(300, 300).centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.thumbnail);
            }
            catch (Exception e){
                Log.i("error is",e.getMessage()+" ,"+position);
            }
        }

        return convertView;
    }

    /**
     *  This class is the view holder for the adapter.
     */
    public class ViewHolder {
        public RelativeLayout frame;
        public CustomSquareImageView thumbnail;
        public Uri uri;
    }
}
