/*
 * Shows the user's saved frames, the "USER" templates from TemplateDatabase, in a grid. A tap
 * opens the frame in CreatePictureActivity from an AdManager callback. A long press opens an
 * options dialog whose Open, Delete and Cancel entries are separate listener classes that reach
 * back into this fragment's public fields. onResume reloads the list and rebuilds the adapter only
 * when CreatePictureActivity.templateSaved is set, and it picks the instruction panel from the
 * frame count. deleteFrameFile is the shared helper for removing a frame's image file.
 */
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
import android.view.Window;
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
     * Returns false without broadcasting when the file is missing. Otherwise it returns
     * File.delete's result and sends the media-scan broadcast even if the delete failed. The
     * fragment must be attached, because getActivity() supplies the broadcast's context.
     */
    public static boolean deleteFrameFile(MyFramesFragment myFramesFragment, Uri uri) {
        // Only the URI's path part is used, so the URI has to name a local file path.
        File file = new File(uri.getPath());
        if (!file.exists()) {
            return false;
        }
        boolean deleted = file.delete();
        // Let the media scanner notice the removed file
        myFramesFragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return deleted;
    }

    /**
     * Read by the Open and Delete listeners by grid position; onResume replaces it on each reload.
     */
    public ArrayList<TextStyleData> frames;
    public RelativeLayout emptyView;
    public TextView emptyText;
    public GridView gridView;
    public Typeface typeface;
    /**
     * Recreated together with frames in onResume so the grid shows the new list.
     */
    public GalleryPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The typeface is applied to the dialog options and the instruction text below.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Daiichi.ttf");
        View rootView = layoutInflater.inflate(R.layout.fragment_my_frame, viewGroup, false);
        FragmentActivity activity = getActivity();
        TemplateDatabase templateDatabase = new TemplateDatabase(activity);
        // Unlike onResume, this first load leaves the instruction panel as the layout declares it.
        frames = templateDatabase.queryTemplates("USER");
        templateDatabase.close();
        emptyView = (RelativeLayout) rootView.findViewById(R.id.inst_rel);
        emptyText = (TextView) rootView.findViewById(R.id.create_instr);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        adapter = new GalleryPickerAdapter(getActivity(), frames);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
                // The editor is started only from the callback, so nothing opens until AdManager
                // calls onComplete.
                AdManager.getInstance(getActivity()).showAd(getActivity(), new AdManager.NavigationCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(getActivity(), CreatePictureActivity.class);
                        CustomSquareImageView thumbnail = (CustomSquareImageView) view.findViewById(R.id.thumbnail_image);
                        int[] location = new int[2];
                        // The tapped thumbnail's screen position and size go out as the
                        // left/top/width/height extras for the editor's opening animation.
                        thumbnail.getLocationOnScreen(location);
                        intent.putExtra("left", location[0]).putExtra("top", location[1]).putExtra("width", thumbnail.getWidth()).putExtra("height", thumbnail.getHeight()).putExtra("loadUserFrame", true).putExtra("index", position).putExtra("openingAnim",true);

                        intent.putExtra("categoryName","USER");

                        startActivity(intent);
                    }
                });
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Dialog dialog = new Dialog(getActivity());
                // requestFeature has to come before setContentView, or the window throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.options_dialog);
                TextView openOption = (TextView) dialog.findViewById(R.id.open);
                openOption.setTypeface(typeface, Typeface.BOLD);
                // Open, Delete and Cancel all receive the same dialog, so each can close it; Open
                // and Delete also receive the position of the frame they act on.
                openOption.setOnClickListener(new OpenFrameClickListener(MyFramesFragment.this, position, dialog));

                TextView deleteOption = (TextView) dialog.findViewById(R.id.delete);
                deleteOption.setTypeface(typeface, Typeface.BOLD);
                deleteOption.setOnClickListener(new DeleteFrameClickListener(MyFramesFragment.this, position, dialog));

                TextView cancelOption = (TextView) dialog.findViewById(R.id.cancel);
                cancelOption.setTypeface(typeface, Typeface.BOLD);
                cancelOption.setOnClickListener(new CancelDialogClickListener(MyFramesFragment.this, dialog));

                dialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        ((TextView) rootView.findViewById(R.id.create_instr)).setTypeface(typeface, Typeface.BOLD);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no template was saved, the existing list and adapter are kept unchanged.
        if (CreatePictureActivity.templateSaved) {
            FragmentActivity activity = getActivity();
            TemplateDatabase templateDatabase = new TemplateDatabase(activity);
            frames = templateDatabase.queryTemplates("USER");
            templateDatabase.close();
            // 0 frames shows the create instructions, 1 or 2 shows the options hint, and 3 or more
            // hides the panel.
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

            adapter = new GalleryPickerAdapter(getActivity(), frames);
            gridView.setAdapter(adapter);
            Log.i("testing", "Frame Updated");
        }
    }
}
