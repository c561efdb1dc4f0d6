/*
 * Adds a sticker when a sticker asset is tapped. The asset is decoded into a new PortraitEditView,
 * which becomes the activity's currentSticker. The view gets a random non-negative id, which is
 * also recorded in stickerIds, and is then added to mainFrame. Earlier stickers stay in place.
 */
package app.frames;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import sticker.PortraitEditView;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;

public class PortraitStickerClickListener implements AdapterView.OnItemClickListener {
    public final PortrateEditActivity activity;

    public PortraitStickerClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AssetManager assetManager = activity.getAssets();

        // If the asset can't be opened, no view is created and the activity's sticker fields keep
        // their old values.
        try (InputStream ims = assetManager.open(activity.stickerPaths.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            activity.currentSticker=new PortraitEditView(activity,activity.stickerListener);
            activity.stickerBitmap = bitmap;
            activity.currentSticker.setImageBitmap(bitmap);
            Random random = new Random();
            activity.currentStickerId = random.nextInt();
            // A negative id is flipped, since x - 2x equals -x: -7 becomes -7 - (-14) = 7.
            if (activity.currentStickerId < 0)
                activity.currentStickerId =
                        activity.currentStickerId - (activity.currentStickerId * 2);
            activity.currentSticker.setId(activity.currentStickerId);
            activity.stickerIds.add(activity.currentStickerId);
            activity.currentSticker.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.currentSticker.setControlItemsHidden(false);
                        }
                    });
            // Added last, so the view already has its bitmap, id and click listener when it
            // appears.
            activity.mainFrame.addView(activity.currentSticker);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }
}
