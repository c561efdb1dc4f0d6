/*
 * Lists the saved photos in the BabyPhotosssisoft folder on external storage as a grid and opens a
 * tapped photo in a full-screen dialog. onCreateView rebuilds the static photoPaths list from that
 * folder and hands it to FrameSelectAdapter. The item click handler reads the same list by
 * position.
 */
package app.frames;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import dorlenor.touchbar.babyphotoeditor.R;

public class PhotoFramesFragment extends Fragment {

    public GridView gridView;
    /**
     * Static, so every instance of this fragment shares the list and it outlives the fragment.
     */
    public static ArrayList<String> photoPaths = new ArrayList<String>();
    public FrameSelectAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.fragment_portrait, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        // Cleared first because the list is static; without this, each recreation of the view
        // would append the folder's files again.
        photoPaths.clear();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BabyPhotosssisoft/");


        // listFiles returns null when the folder is missing or can't be read, which leaves the
        // grid empty.
        File[] listFile = folder.listFiles();

        if (listFile != null) {
            // Walks the array from the end, so the grid shows files in the reverse of the order
            // listFiles returned.
            for (int i = listFile.length - 1; i >= 0; i--) {

                String whichFile = listFile[i].toString();
                File file = new File(whichFile);
                Log.d(file.length() + "", file.length() + "");

                // Files of 1024 bytes or less are logged and left out: a 1024-byte file is
                // skipped, and a 1025-byte one passes.
                if (file.length() > 1024) {

                    // The test is case-sensitive and matches the extension anywhere in the path,
                    // so photo.JPG is skipped while photo.jpg is kept.
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        photoPaths.add(whichFile);

                    }

                } else {

                    Log.e("Invalid Image", "Delete Image");
                }

                System.out.println(whichFile);

            }
        } else {


            System.out.println("Empty Folder");

        }

        adapter = new FrameSelectAdapter(getActivity(), photoPaths);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                final Dialog dialog = new Dialog(getActivity(),
                        android.R.style.Theme_Translucent);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // setLayout below receives (widthPixels, heightPixels), so the dialog fills the
                // screen.
                double screenHeight = displaymetrics.heightPixels;
                double screenWidth = displaymetrics.widthPixels;
                // Must come before setContentView, because Android rejects window features
                // requested after the content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);


                dialog.getWindow().setLayout((int) (screenWidth * (1.0)),
                        (int) (screenHeight * (1.0)));

                dialog.setCanceledOnTouchOutside(true);

                ImageView image = (ImageView) dialog.findViewById(R.id.iv_image);
                // position indexes photoPaths, the same list the adapter shows.
                image.setImageURI(Uri.parse(photoPaths.get(position)));
                dialog.show();
            }
        });

        return view;
    }
}
