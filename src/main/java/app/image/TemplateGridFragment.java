package app.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ads.AdManager;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

/**
 * This fragment class is used to display the template grid.
 */
public class TemplateGridFragment extends Fragment {

    public ArrayList<TextStyleData> templates;
    public TemplateThumbAdapter adapter;
    public RelativeLayout instructionsLayout;
    public GridView gridView;
    /**
     * selectedIndex and the thumb fields are set on each tap before the interstitial is requested.
     * Until the first tap they hold 0, 0 and 300x300.
     */
    public int selectedIndex = 0;
    public String category = "";
    public int thumbHeight = 300;
    public int thumbX = 0;
    public int thumbY = 0;

    public int thumbWidth = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the category of the template from the arguments
        if (getArguments() != null) {
            // Without arguments, category stays "", so only templates with an empty TYPE are
            // listed.
            category = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Register a receiver
        if ("FIRST".equals(category)) {
            try {
                getActivity().registerReceiver(reloadReceiver, new IntentFilter("Remove_Watermark"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_my_frame, container, false);

        // Create the database and get templates based on the category
        FragmentActivity activity = getActivity();
        TemplateDatabase db = new TemplateDatabase(activity);
        templates = db.queryTemplates(category);
        // The helper is closed right after the query. The list it returned is kept and shared with
        // the adapter.
        db.close();

        // The instructions layout is always hidden
        instructionsLayout = rootView.findViewById(R.id.inst_rel);
        instructionsLayout.setVisibility(View.GONE);

        // Set up the grid view with the templates
        gridView = rootView.findViewById(R.id.gridview);
        // Badges are shown only when category is the literal string "category".
        adapter = new TemplateThumbAdapter(getActivity(), templates, "category".equals(category));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped thumbnail's screen position and size before the interstitial.
                // EditorLauncher receives this fragment, so these fields describe the tapped
                // item when it runs.
                selectedIndex = position;
                ImageView thumbnail = (CustomSquareImageView) view.findViewById(R.id.thumbnail_image);
                int[] thumbLocation = new int[2];
                thumbnail.getLocationOnScreen(thumbLocation);
                thumbX = thumbLocation[0];
                thumbY = thumbLocation[1];
                thumbWidth = thumbnail.getWidth();
                thumbHeight = thumbnail.getHeight();
                AdManager.getInstance(getActivity()).showAd(getActivity(), new EditorLauncher(TemplateGridFragment.this));
            }
        });
        return rootView;
    }

    /**
     * Queries the templates of this page's category again and gives the grid a new adapter.
     * Does nothing before the view is created.
     */
    public void firstLoad() {
        if (gridView == null) {
            return;
        }
        TemplateDatabase db = new TemplateDatabase(getActivity());
        templates = db.queryTemplates(category);
        db.close();
        adapter = new TemplateThumbAdapter(getActivity(), templates, "category".equals(category));
        gridView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Remove_Watermark broadcast, which only the FIRST fragment registers for. It
     * reuses the adapter and the values saved by the last tap.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebind the grid adapter and continue as after a click
            gridView.setAdapter(adapter);
            AdManager.getInstance(getActivity()).showAd(getActivity(), new EditorLauncher(TemplateGridFragment.this));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
