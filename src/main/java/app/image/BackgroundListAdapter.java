package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dorlenor.touchbar.babyphotoeditor.R;

// background list adapter
public class BackgroundListAdapter extends
		RecyclerView.e_2 {
	public Context context;
	/**
	 * Starts at 500, so no row shows the selection mark until a click, unless the list has more
	 * than 500 items.
	 */
	public int selectedPosition = 500;
	public int[] imageIds;

	public BackgroundListAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public void d(RecyclerView.a0_2 holder, int i) {
		BackgroundViewHolder viewHolder = (BackgroundViewHolder) holder;
		t2.h_2 manager = t2.b_2.e(context);
		t2.g_2 request = manager.l(imageIds[i]);
		request.C(0.1f);
		request.g().b().l(R.drawable.no_image)
				.h(R.drawable.no_image).A(viewHolder.image);

		// Each bind sets the mark's visibility both ways, so a recycled row never keeps a stale
		// mark.
		if (selectedPosition == i) {
			viewHolder.selectedMark.setVisibility(View.VISIBLE); // View the selected item view
		} else {
			viewHolder.selectedMark.setVisibility(View.INVISIBLE); // Set the selected item view invisible
		}
		// A fresh listener is set on every bind, so a recycled row always reports the position it
		// is bound to now.
		viewHolder.itemLayout
				.setOnClickListener(new SelectedFrameClickListener(BackgroundListAdapter.this, i));
	}

	@Override
	public RecyclerView.a0_2 e(ViewGroup viewGroup, int i) {
		BackgroundViewHolder holder = new BackgroundViewHolder(
				LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_adapterbg, viewGroup, false));
		viewGroup.setId(i);
		viewGroup.setFocusable(false);
		viewGroup.setFocusableInTouchMode(false);
		return holder;
	}

	@Override
	public long b(int i) {
		return i;
	}

	@Override
	public int a() {
		return imageIds.length;
	}

	@Override
	public int c(int position) {
		return position;
	}

	public static class BackgroundViewHolder extends RecyclerView.a0_2 {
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
