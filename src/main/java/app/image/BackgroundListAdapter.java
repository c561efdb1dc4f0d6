/*
 * Binds an array of drawable resource ids to RecyclerView rows, loading each image through Glide
 * and showing a mark on one selected row. Each row's click listener is a
 * SelectedFrameClickListener, which writes the clicked position into selectedPosition and asks the
 * adapter to rebind the old and new rows, so onBindViewHolder redraws the mark.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import dorlenor.touchbar.babyphotoeditor.R;

// background list adapter
public class BackgroundListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public Context context;
	/**
	 * Index of the marked row. With 500 or fewer images this starting value matches no row, so
	 * nothing is marked until the first click.
	 */
	public int selectedPosition = 500;
	public int[] imageIds;

	public BackgroundListAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
		RequestManager manager = Glide.with(context);
		RequestBuilder<Drawable> request = manager.load(imageIds[position]);
		request.thumbnail(0.1f);
		// The shared no_image drawable is shown while the image loads and if loading fails.
		request.dontAnimate().centerCrop().placeholder(R.drawable.no_image)
				.error(R.drawable.no_image).into(viewHolder.image);

		// Both branches are set because holders are rebound, and a mark left visible from an
		// earlier bind would otherwise stay.
		if (selectedPosition == position) {
			viewHolder.selectedMark.setVisibility(View.VISIBLE); // View the selected item view
		} else {
			viewHolder.selectedMark.setVisibility(View.INVISIBLE); // Set the selected item view invisible
		}
		// The position is captured at bind time and handed to the listener.
		viewHolder.itemLayout
				.setOnClickListener(new SelectedFrameClickListener(BackgroundListAdapter.this, position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BackgroundViewHolder holder = new BackgroundViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adapterbg, parent, false));
		holder.itemView.setId(viewType);
		holder.itemView.setFocusable(false);
		holder.itemView.setFocusableInTouchMode(false);
		return holder;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return imageIds.length;
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row its own view type, so a holder is only reused for
		// the same position.
		return position;
	}

	public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public ImageView selectedMark;
		public LinearLayout itemLayout;

		public BackgroundViewHolder(View root) {
			super(root);
			image = root.findViewById(R.id.item_image);
			selectedMark = root.findViewById(R.id.view_image);
			itemLayout = root.findViewById(R.id.lay);
		}
	}
}
