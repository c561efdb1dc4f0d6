/*
 * Lists templates with their thumbnails and keeps a single marked item through selectedIndex. The
 * isUser flag is fixed at construction and decides for every row whether thumbUri is read as a
 * file path or as a raw resource name, so one adapter never mixes the two kinds. Each tap rebinds
 * the whole strip to move the mark, then hands the bound TextStyleData to the listener.
 */
package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Horizontal strip of template thumbnails. TextStyleData.thumbUri (THUMB_URI) names a raw resource for the
 * bundled templates and is a file path for the user's own ones. A tap marks the template and
 * reports it to the listener.
 */
public class StickerAdapter2 extends RecyclerView.Adapter<BackgroundListAdapter.BackgroundViewHolder> {
    public Context context;
    public List<TextStyleData> templates;
    public boolean isUser;
    /**
     * Set from outside; while it is null, a tap only moves the mark.
     */
    public ItemListener listener;
    /**
     * 500 stands for no selection.
     */
    public int selectedIndex = 500;

    public interface ItemListener {
        void onItemClick(int index, TextStyleData template);
    }

    public StickerAdapter2(Context context, List<TextStyleData> templates, boolean isUser) {
        this.context = context;
        this.templates = templates;
        this.isUser = isUser;
    }

    @Override
    public BackgroundListAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundListAdapter.BackgroundViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false));
    }

    @Override
    public void onBindViewHolder(BackgroundListAdapter.BackgroundViewHolder holder, final int position) {
        final TextStyleData template = templates.get(position);
        if (isUser) {
            // Both caches are skipped, so each bind decodes the file as it is on disk now rather
            // than a copy kept for the same path. override(300, 300) bounds the decode size before
            // centerCrop fills the square.
            Glide.with(context).load(new File(template.thumbUri)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .dontAnimate().override(300, 300).centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);
        } else {
            // A name with no raw resource resolves to id 0, and the load ends in the no_image
            // error drawable.
            Glide.with(context).load(context.getResources().getIdentifier(template.thumbUri, "raw", context.getPackageName()))
                    .dontAnimate().override(300, 300).centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);
        }
        holder.selectedMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(position);
                if (listener != null) {
                    // Passes the template captured when this row was bound, so the listener gets
                    // the object the tapped row showed.
                    listener.onItemClick(position, template);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
