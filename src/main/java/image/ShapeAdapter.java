/*
 * Binds an array of drawable names to a RecyclerView of shape thumbnails. onCreateViewHolder
 * inflates one row per holder, and onBindViewHolder turns the name at the position into a drawable
 * id and shows it in the row's image. It also sets a click handler that passes the tap to
 * eventListener when one is set.
 */
package image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Horizontal list of photo-slot shapes. Each entry is a drawable name looked up with
 * getIdentifier; a tap reports the position and the name to eventListener.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {

    public interface OnShapeClickListener {
        void onShapeClick(int position, String shapeName);
    }

    public Context context;
    public final String[] shapeNames;
    /**
     * May stay null, and then taps do nothing.
     */
    public OnShapeClickListener eventListener = null;

    public ShapeAdapter(Context context, String[] shapeNames) {
        this.context = context;
        this.shapeNames = shapeNames;
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.frame_shape_item, parent, false);
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(ShapeHolder holder, final int position) {
        // getIdentifier returns 0 when no drawable has this name in the app's package.
        holder.image.setImageResource(context.getResources().getIdentifier(shapeNames[position],
                "drawable", context.getPackageName()));
        // The handler is set again on each bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onShapeClick(position, shapeNames[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeNames.length;
    }

    public static class ShapeHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ShapeHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.shape_image);
        }
    }
}
