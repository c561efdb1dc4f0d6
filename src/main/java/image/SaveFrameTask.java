package image;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import app.image.ImageUtils;
import app.image.TemplateDatabase;
import app.image.TextStyleData;
import dorlenor.touchbar.babyphotoeditor.CreateFrameActivity;
import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Saves the frame maker's frame as a user template, on a worker thread: the thumbnail file, the
 * template row (background kind and name, frame size, tile size, square flag), one SHAPE row per
 * photo slot, then the texts and stickers. The dialog is dismissed in every case.
 */
public class SaveFrameTask implements Runnable {

    /**
     * Id of the template saved last, or -1 when the last save wrote nothing. Read by
     * FrameDismissListener.
     */
    public static long savedId = -1;

    public final CreateFrameActivity activity;
    public final Bitmap bitmap;
    public final ProgressDialog dialog;

    public SaveFrameTask(CreateFrameActivity activity, Bitmap bitmap, ProgressDialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        savedId = -1;
        // The thumbnail is cropped and scaled to 300×300, as for saved collages.
        String path = CreateFrameActivity.saveRawImage(activity, ImageUtils.cropAndScale(bitmap, 300, 300));
        if (path != null) {
            TextStyleData template = new TextStyleData();
            template.thumbUri = path;
            template.frameUri = "";
            template.category = "USER";
            template.bgType = activity.frameType == 1 ? "USER_IMAGE" : activity.frameType == 2 ? "COLOR"
                    : activity.frameType == 3 ? "TEXTURE" : "BG_IMAGE";
            // A photo is kept as a copy of the shown bitmap: its own path may be a content Uri or
            // the camera's temp.jpg, which the next capture overwrites.
            template.bgDrawable = activity.frameType == 1 ? CreateFrameActivity.saveFrameImage(activity)
                    : activity.currentName;
            template.templateWidth = activity.frameLayout.getWidth();
            template.templateHeight = activity.frameLayout.getHeight();
            template.textureProgress = activity.tileSeekBar.getProgress() + 10;
            // A photo is always shown whole, whatever the ratio toggle said before it was picked.
            template.isSquare = activity.ratioFit && activity.frameType != 1 ? 1 : 0;
            template.blurProgress = 0;

            TemplateDatabase templateDB = new TemplateDatabase(activity.getApplicationContext());
            long templateId = templateDB.insertTemplate(template);
            int count = activity.shapeRel.getChildCount();
            for (int index = 0; index < count; index++) {
                activity.saveComponent(templateId, index, 9062, templateDB);
            }
            CreateFrameActivity.saveComponents(activity, templateId, templateDB);
            templateDB.close();
            CreatePictureActivity.templateSaved = true;
            savedId = templateId;
        }
        dialog.dismiss();
    }
}
