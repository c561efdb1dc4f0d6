/*
 * Supplies a grid of font previews and highlights one chosen entry. Entry 0 uses the default
 * typeface and keeps the layout's own text. Every other entry loads its typeface from the app's
 * assets, using the stored name as the asset path, and shows the word "text". The highlight
 * follows the public selectedPosition field, which getView reads each time it builds a view.
 */
package app.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorlenor.touchbar.babyphotoeditor.R;

public class FontGridAdapter extends BaseAdapter {
    public final String[] fontNames;
    public Context context;
    /**
     * A negative value turns the highlight off; 0 marks the default-font entry.
     */
    public int selectedPosition = 0;

    public FontGridAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public int getCount() {
        return this.fontNames.length;
    }

    public Object getItem(int position) {
        return this.fontNames[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view and holder are built on every call rather than reusing convertView.
        View itemView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.libtext_grid_assets_main, null);
        FontItemHolder fontItemHolder = new FontItemHolder(itemView);
        itemView.setTag(fontItemHolder);
        TextView textView = fontItemHolder.textView;
        if (position == 0) {
            textView.setTypeface(Typeface.DEFAULT);
        } else {
            // createFromAsset throws a RuntimeException when no asset has this name.
            textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontNames[position]));
            fontItemHolder.textView.setText("text");
        }
        // Each item is reset to transparent first, so only the selected position keeps the grey
        // fill.
        fontItemHolder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
        int selected = this.selectedPosition;
        if (selected >= 0 && position == selected) {
            fontItemHolder.itemLayout.setBackgroundColor(Color.parseColor("#525151"));
        }
        return itemView;
    }

    public class FontItemHolder {
        public RelativeLayout itemLayout;
        public TextView textView;

        public FontItemHolder(View view) {
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.layItem);
            this.textView = (TextView) view.findViewById(R.id.grid_text);
        }
    }
}
