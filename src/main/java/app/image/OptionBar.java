/*
 * Shows one image per drawable name and keeps at most one item marked through selectedIndex. Each
 * name is resolved to a drawable id only when its row is bound. Every change of the mark rebinds
 * the whole list, so the row marked before loses its tick without being tracked on its own.
 */
package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Horizontal list of drawables given by name (textures, background images). A tap marks the item
 * and reports its position and name to the listener.
 */
public class OptionBar extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {
    public Context context;
    public String[] names;
    /**
     * Set from outside after construction; while it is null, a tap still moves the mark but
     * reports nothing.
     */
    public ItemListener listener;
    /**
     * 500 stands for no selection, as in the other background lists.
     */
    public int selectedIndex = 500;

    public interface ItemListener {
        void onItemClick(int position, String name);
    }

    public OptionBar(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public BackgroundListAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundListAdapter.BackgroundViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false));
    }

    @Override
    public void onBindViewHolder(BackgroundListAdapter.BackgroundViewHolder holder, final int position) {
        // getIdentifier returns 0 when no drawable has this name; that load then fails and the
        // no_image error drawable shows instead.
        Glide.with(context).load(context.getResources().getIdentifier(names[position], "drawable", context.getPackageName()))
                .dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);
        holder.selectedMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is moved before the listener runs, so a listener that reads
                // selectedIndex already sees the tapped position.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onItemClick(position, names[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        setSelectedIndex(index);
    }

    /**
     * Marks the item with this name; a name not in the list clears the mark.
     */
    public void setSelectedName(String name) {
        // Starts at the no-selection value. A name that matches nothing, or a null name (equals is
        // called on the stored names), therefore leaves the list unmarked. Example: with names
        // {"t1", "t2"}, "t2" gives 1 and "t3" gives 500.
        int index = 500;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                index = i;
                break;
            }
        }
        setSelectedIndex(index);
    }
}
