package image;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * The layers list of the picture editor: one row per sticker and text, topmost first. The editor
 * fills layerItems and sets the adapter; a row dragged to a new place restacks the canvas in the
 * list's order.
 */
public class DragListController extends Fragment {
    public List<View> layerViews = new ArrayList<>();
    public ArrayList<Pair<Long, View>> layerItems = new ArrayList<>();
    public View emptyView;
    public DragListView dragListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layers, container, false);
        dragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        emptyView = view.findViewById(R.id.empty_view);
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                if (fromPosition != toPosition) {
                    restack();
                }
            }
        });
        return view;
    }

    /**
     * Brings the views to the front from the last row up to the first, so the first row ends
     * topmost.
     */
    @SuppressWarnings("unchecked")
    public void restack() {
        List<Pair<Long, View>> items = (List<Pair<Long, View>>) dragListView.getAdapter().getItemList();
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).second.bringToFront();
        }
    }

    /**
     * The row shown under the finger while dragging.
     */
    public static class LayerDragItem extends DragItem {
        public LayerDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }
    }
}
