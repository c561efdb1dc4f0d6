/*
 * Shows a row of color swatches built from color strings and marks the one the user picked. A tap
 * on a swatch reaches the editing activity through the listener. The activity's background is set
 * to that color, the texture and background-image lists have their markers cleared, and this
 * adapter moves its own marker. Selection lives only in selectedIndex, which onBindViewHolder
 * compares with each position.
 */
package app.image;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;

public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.ColorViewHolder>
{

    /**
     * Must be set before any tap, and it must be a CreatePictureActivity.ColorPickListener,
     * because the click handler casts it to that type and reaches the activity through its outer
     * field.
     */
    public SelectionListener listener;
    public String[] colors;
    /**
     * Starts at 500, the same value the click handler gives the other two lists to clear their
     * markers, so no swatch is marked before the first tap.
     */
    public int selectedIndex = 500;

    public interface SelectionListener
    {
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView swatch;
        public ImageView selectedMarker;

        public ColorViewHolder(View itemView)
        {
            super(itemView);
            swatch = (ImageView) itemView.findViewById(R.id.imageView1);
            selectedMarker = (ImageView) itemView.findViewById(R.id.view_image);

            swatch.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    SelectionListener listener;
                    String color;
                    listener = ColorPaletteAdapter.this.listener;
                    int position = getAdapterPosition();
                    // Each entry must be a string Color.parseColor accepts, such as "#FF0000";
                    // anything else throws IllegalArgumentException here and in onBindViewHolder.
                    color = colors[position];

                    ((CreatePictureActivity.ColorPickListener)listener).outer.applyColorBackground(Color.parseColor(color));
                    ((CreatePictureActivity.ColorPickListener)listener).outer.textureListAdapter.setSelectedIndex(500);
                    ((CreatePictureActivity.ColorPickListener)listener).outer.bgListAdapter.setSelectedIndex(500);
                    selectedIndex = position;
                    // Rebinds every row, not just the tapped one, so the swatch that was marked
                    // before hides its marker.
                    notifyDataSetChanged();
                }
            });
        }
    }

        public ColorPaletteAdapter(Context context, String[] colors)
        {
            this.colors = colors;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder viewHolder, int position)
        {
            String color = colors[position];
            viewHolder.swatch.setBackgroundColor(Color.parseColor(color));

            // Only the row whose position equals selectedIndex shows the marker; INVISIBLE keeps
            // the marker's space in the layout.
            if (selectedIndex == position)
            {
                viewHolder.selectedMarker.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.selectedMarker.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return colors.length;
        }

        public void setSelectedIndex(int selectedIndex)
        {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

}
