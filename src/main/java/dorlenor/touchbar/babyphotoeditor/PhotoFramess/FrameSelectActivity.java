/*
 * Shows a grid of frame thumbnails from the "portratethum" asset folder. Tapping one decodes the
 * frame at the same position in "portraitframe" into the static selectedFrame and opens an image
 * picker. When the picker returns a photo under request code 143, it is loaded into the static
 * pickedPhoto and an ad is shown with a FrameSelectNavigator. The two static bitmaps are how other
 * screens, such as CropImgActivity, reach the chosen frame and photo.
 */
package dorlenor.touchbar.babyphotoeditor.PhotoFramess;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.frames.FrameGridAdapter;
import app.frames.FrameSelectNavigator;

import ads.AdManager;

import dorlenor.touchbar.babyphotoeditor.HomeActivity;
import dorlenor.touchbar.babyphotoeditor.R;

public class FrameSelectActivity extends BaseActivity {
    public ArrayList<String> thumbPaths;
    public GridView frameGrid;
    public ArrayList<String> framePaths;
    /**
     * Set here from the picker and later replaced by CropImgActivity with its cropped version.
     */
    public static Bitmap pickedPhoto;
    public static Bitmap selectedFrame;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 143 must match the request code used when the picker starts; cancelled picks and other
        // results fall through and change nothing.
        if (requestCode == 143 && resultCode == RESULT_OK && data != null) {
            try {
                Uri imageUri = data.getData();
                // If loading throws, the assignment never happens, so pickedPhoto keeps its
                // previous value, no ad is shown, and only the toast appears.
                pickedPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                AdManager.getInstance(this).showAd(this, new FrameSelectNavigator(this));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.portrait_pick_err, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_frame_select);
        // Starts loading the ad when the screen opens, ahead of the showAd call that follows a
        // successful photo pick.
        AdManager.getInstance(this).load(this, AdManager.placement, "");
        this.frameGrid = (GridView)this.findViewById(R.id.frameportgrid);
        this.framePaths = new ArrayList<>();
        this.framePaths.clear();
        AssetManager frameAssets = this.getResources().getAssets();

        int i;
        int j;
        try {
            // list gives bare file names, so the folder prefix is added to form paths that
            // assets.open accepts. If an IOException occurs, framePaths stays empty.
            String[] frameFiles = frameAssets.list("portraitframe");
            if (frameFiles != null) {
                for(i = 0; i < frameFiles.length; ++i) {
                    this.framePaths.add("portraitframe/" + frameFiles[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.thumbPaths = new ArrayList<>();
        this.thumbPaths.clear();
        AssetManager thumbAssets = this.getResources().getAssets();

        try {
            String[] thumbFiles = thumbAssets.list("portratethum");
            if (thumbFiles != null) {
                for(j = 0; j < thumbFiles.length; ++j) {
                    this.thumbPaths.add("portratethum/" + thumbFiles[j]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The grid shows only thumbnails, and a tapped position indexes framePaths. Both folders
        // must therefore hold the same number of files in matching order; a position past the end
        // of framePaths throws IndexOutOfBoundsException.
        FrameGridAdapter adapter = new FrameGridAdapter(this.thumbPaths, this);
        this.frameGrid.setAdapter(adapter);
        this.frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assets = FrameSelectActivity.this.getAssets();

                // try-with-resources closes the stream. If opening fails, selectedFrame keeps its
                // old value but the picker still opens.
                try (InputStream frame = assets.open(FrameSelectActivity.this.framePaths.get(position))) {
                    selectedFrame = BitmapFactory.decodeStream(frame);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Let the user pick a photo to place in the chosen frame
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                FrameSelectActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 143);
            }
        });
    }

    /**
     * super is not called, so this activity is not finished; a new HomeActivity is started on top
     * of it.
     */
    public void onBackPressed() {
        this.startActivity(new Intent(this, HomeActivity.class));
    }
}
