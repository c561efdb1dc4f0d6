package app.image;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;

import ads.AdManager;
import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.CustomSquareImageView;
import dorlenor.touchbar.babyphotoeditor.R;

public class MyFramesFragment extends Fragment {
    /**
     * Deletes the file behind a file Uri and returns whether the delete succeeded. A missing file
     * returns false and sends no scan broadcast.
     */
    public static boolean deleteFrameFile(MyFramesFragment myFramesFragment, Uri uri) {
        File file = new File(uri.getPath());
        if (!file.exists()) {
            return false;
        }
        boolean delete = file.delete();
        // Let the media scanner notice the removed file
        myFramesFragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return delete;
    }

    public ArrayList<TextStyleData> frames;
    public RelativeLayout emptyView;
    public TextView emptyText;
    public GridView gridView;
    public Typeface tf;
    public GalleryPickerAdapter adapter;

    /**
     * Loads the user's saved frames and wires up the grid. A tap opens a frame through the ad
     * flow; a long press shows the options dialog.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        tf = Typeface.createFromAsset(getActivity().getAssets(), "Daiichi.ttf");
        View inflate = layoutInflater.inflate(R.layout.fragment_my_frame, viewGroup, false);
        FragmentActivity f = getActivity();
        TemplateDatabase templateDatabase = new TemplateDatabase(f);
        // Only templates stored under the "USER" category are listed here.
        frames = templateDatabase.queryTemplates("USER");
        templateDatabase.close();
        emptyView = (RelativeLayout) inflate.findViewById(R.id.inst_rel);
        emptyText = (TextView) inflate.findViewById(R.id.create_instr);
        gridView = (GridView) inflate.findViewById(R.id.gridview);
        adapter = new GalleryPickerAdapter(getActivity(), frames);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long j) {
                // The editor opens from the ad manager's callback, not directly from the tap.
                AdManager.getInstance(getActivity()).showAd(getActivity(), new AdManager.NavigationCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getActivity(), CreatePictureActivity.class);
                        CustomSquareImageView customSquareImageView = (CustomSquareImageView) view.findViewById(R.id.thumbnail_image);
                        int[] iArr = new int[2];
                        // The tapped thumbnail's screen position and size go to the editor so the
                        // opening animation can start from it.
                        customSquareImageView.getLocationOnScreen(iArr);
                        intent.putExtra("left", iArr[0]).putExtra("top", iArr[1]).putExtra("width", customSquareImageView.getWidth()).putExtra("height", customSquareImageView.getHeight()).putExtra("loadUserFrame", true).putExtra("index", i).putExtra("openingAnim",true);

                        // User frames are looked up under "USER", the same category the list was
                        // queried with.
                        intent.putExtra("categoryName","USER");

                        startActivity(intent);
                    }
                });
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                Dialog dialog = new Dialog(getActivity());
                // requestFeature must come before setContentView, or the window throws.
                dialog.getWindow().requestFeature(1);
                dialog.setContentView(R.layout.options_dialog);
                TextView textView = (TextView) dialog.findViewById(R.id.open);
                textView.setTypeface(tf, 1);
                textView.setOnClickListener(new OpenFrameClickListener(MyFramesFragment.this, i, dialog));

                TextView textView2 = (TextView) dialog.findViewById(R.id.delete);
                textView2.setTypeface(tf, 1);
                textView2.setOnClickListener(new DeleteFrameClickListener(MyFramesFragment.this, i, dialog));

                TextView textView3 = (TextView) dialog.findViewById(R.id.cancel);
                textView3.setTypeface(tf, 1);
                textView3.setOnClickListener(new CancelDialogClickListener(MyFramesFragment.this, dialog));

                dialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        ((TextView) inflate.findViewById(R.id.create_instr)).setTypeface(tf, 1);
        return inflate;
    }

    /**
     * Reloads only when the editor has flagged user frames as changed; otherwise the current list
     * and adapter stay.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CreatePictureActivity.templateSaved) {
            FragmentActivity f = getActivity();
            TemplateDatabase templateDatabase = new TemplateDatabase(f);
            frames = templateDatabase.queryTemplates("USER");
            templateDatabase.close();
            // Zero frames shows the create instructions, one or two frames show the options hint,
            // and more than two hide the hint.
            if (frames.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.instruction_for_frames) + "\n" + getResources().getString(R.string.instruction_for_frames1));
            } else {
                if (frames.size() > 2) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.instruction_for_options));
                }
            }

            // A new adapter is set because the frames list object was replaced.
            adapter = new GalleryPickerAdapter(getActivity(), frames);
            gridView.setAdapter(adapter);
            Log.i("testing", "Frame Updated");
        }
    }
}
