/*
 * Supplies grid cells that each show one drawable resource from imageIds, one cell per id. getView
 * inflates the cell layout only for a new view and caches its ImageView in a ColorViewHolder
 * stored as the view's tag, so recycled cells only swap the image.
 */
package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import dorlenor.touchbar.babyphotoeditor.R;

public class ColorGridAdapter extends BaseAdapter {
    public Context context;
    public final int[] imageIds;

    public ColorGridAdapter(Context hostContext, int[] resIds) {
        context = hostContext;
        imageIds = resIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    /**
     * No item object or stable id is exposed, so the position is the only handle on a cell.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        // A null convertView means a new cell; otherwise its tag holds the holder made here.
        if (convertView == null) {
            holder = new ColorViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btxt_lst_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        holder.image.setImageResource(imageIds[position]);

        return convertView;


    }

    public class ColorViewHolder {
        public ImageView image;
    }

}
