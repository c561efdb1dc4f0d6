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

/**
 * Tapping a sticker adds it to mainFrame as a new PortraitEditView, which becomes currentSticker.
 * Its id is recorded in stickerIds.
 */
public class PortraitFrameClickListener implements AdapterView.OnItemClickListener {
    public final PortrateEditActivity activity;

    public PortraitFrameClickListener(PortrateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AssetManager ImageStickerAm = activity.getAssets();

        // An IOException is thrown by open before any field changes, so on failure the current
        // sticker state stays as it was.
        try (InputStream ims = ImageStickerAm.open(activity.stickerPaths.get(position))) {
            Bitmap bitmap2 = BitmapFactory.decodeStream(ims);
            activity.currentSticker=new PortraitEditView(activity,activity.stickerListener);
            activity.savedBitmap = bitmap2;
            activity.currentSticker.setImageBitmap(bitmap2);
            Random r = new Random();
            activity.currentStickerId = r.nextInt();
            // Negates negative ids: x - 2x = -x, so -37 becomes 37. Integer.MIN_VALUE stays
            // negative because 2 * MIN_VALUE overflows to 0.
            if (activity.currentStickerId < 0)
                activity.currentStickerId =
                        activity.currentStickerId - (activity.currentStickerId * 2);
            activity.currentSticker.setId(activity.currentStickerId);
            activity.stickerIds.add(activity.currentStickerId);
            activity.currentSticker.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            activity.currentSticker.setControlItemsHidden(false);
                        }
                    });
            activity.mainFrame.addView(activity.currentSticker);
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }
}
