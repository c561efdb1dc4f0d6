package stickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Sticker grid backed by the "OneGrid" data set. A tap reports the position to the hosting
 * activity with grid code 1.
 */
public class OneGridFragment extends Fragment {
    public GridView gridView;
    public OnStickerSelectedListener host;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate
                (R.layout.item_frag, container, false);

        // The pager's "language" argument chooses how the adapter loads images.
        StickerAdapter adapter = new StickerAdapter(getActivity(), "OneGrid",getArguments().
                getString("language"));
        // The hosting activity must implement OnStickerSelectedListener, otherwise this cast
        // throws ClassCastException.
        host = (OnStickerSelectedListener) getActivity();
        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
                // the second argument tells the host which grid was tapped
                host.onStickerSelected(position, 1);

            }

        });
        return view;

    }

}
