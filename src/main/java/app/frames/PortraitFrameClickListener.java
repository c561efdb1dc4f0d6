package app.frames;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

public class PortraitFrameClickListener implements AdapterView.OnItemClickListener {
    public final PortrateEditActivity activity;

    public PortraitFrameClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the frame image with the tapped asset and keeps the decoded bitmap in frameBitmap.
     * On an IOException, both are left unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AssetManager assetManager = activity.getAssets();
        try (InputStream ims = assetManager.open(activity.frameImagePaths.get(position))) {
            activity.frameBitmap = BitmapFactory.decodeStream(ims);
            activity.frameImage.setImageBitmap(activity.frameBitmap);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }
}
