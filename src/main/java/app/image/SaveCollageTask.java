/*
 * Saves the current editor state as a user template in TemplateDatabase. It writes a 300 by 300
 * thumbnail and inserts one template row. It then inserts one component row per frame in the
 * background layer, plus a row for that frame's photo, one text row per StickerView and one
 * component row per other sticker, using the returned row ids to link them. Afterwards it reloads
 * the activity's USER templates, sets CreatePictureActivity.templateSaved and dismisses the
 * progress dialog.
 */
package app.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

public class SaveCollageTask implements Runnable {
    public final CreatePictureActivity activity;
    public final Bitmap bitmap;
    public final ProgressDialog dialog;

    public SaveCollageTask(CreatePictureActivity activity, Bitmap bitmap, ProgressDialog dialog) {
        super();
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        final Bitmap thumbnail = ImageUtils.cropAndScale(bitmap, 300, 300);
        // A null path skips the whole save, but the progress dialog is still dismissed at the end.
        String path = activity.saveBitmapToFile(thumbnail);
        if (path != null)
        {
            TextStyleData template = new TextStyleData();
            template.frameUri = "";
            template.thumbUri = path;
            template.category = "USER";
            template.isSquare = activity.currentTemplate.isSquare;
            template.templateWidth = activity.imageContainer.getWidth();
            template.templateHeight = activity.imageContainer.getHeight();
            // The stored value is the seek bar progress plus 10, so progress 20 is saved as 30.
            template.textureProgress = activity.sizeSeekBar.getProgress() + 10;
            template.bgDrawable = activity.backgroundValue;
            template.blurProgress = activity.blurRadius;
            // Type 1 copies the user image as a PNG into Baby Pics/.data. Types 2–4 store only a
            // label in bgType, and any other type leaves bgType unset.
            if (activity.backgroundType == 1)
            {
                final Bitmap userImage = activity.scaledBitmap;
                String copyPath = null;
                try
                {
                    File dataFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Baby Pics/.data");
                    // mkdirs runs only when the folder is missing. If it fails, copyPath stays
                    // null, so the template gets a null bgDrawable while bgType is still
                    // USER_IMAGE.
                    if (!dataFolder.exists() && !dataFolder.mkdirs())
                    {
                        Log.d("", "Can\'t create directory to save image.");
                    }
                    else
                    {
                        // The name carries the current time in milliseconds, so saves made at
                        // different moments get different files.
                        String photoFileName = "Photo_" + System.currentTimeMillis() + ".png";
                        copyPath = dataFolder.getPath() + File.separator + photoFileName;
                        File photo = new File(copyPath);
                        try
                        {

                            if (!photo.exists())
                            {
                                photo.createNewFile();
                            }

                            try (FileOutputStream outputStream = new FileOutputStream(photo)) {
                                userImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                                outputStream.flush();
                            }
                            // The broadcast asks the media scanner to index the new file.
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(photo)));
                        }
                        catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
                catch (Exception e3)
                {
                    e3.printStackTrace();
                }
                // This replaces the backgroundValue set above, and it is null if the copy failed
                // before a path was built.
                template.bgDrawable = copyPath;
                template.bgType = "USER_IMAGE";
                Log.i("testing", "Copy Path : " + copyPath);
            }
            if (activity.backgroundType == 2)
            {
                template.bgType = "COLOR";
            }
            if (activity.backgroundType == 3)
            {
                template.bgType = "TEXTURE";
            }
            if (activity.backgroundType == 4)
            {
                template.bgType = "BG_IMAGE";
            }

            TemplateDatabase templateDB = new TemplateDatabase(activity.getApplicationContext());
            // The returned row id links every component and text row inserted below to this
            // template; it is narrowed to int for their templateId fields.
            long templateId = templateDB.insertTemplate(template);

            int count = activity.backgroundLayer.getChildCount();
            MaskView slot;
            StickerInfo component;
            for (int childIndex = 0; childIndex < count; ++childIndex)
            {
                // Every child of the background layer must be a MaskView whose first child is the
                // ImageView holding its photo.
                slot = (MaskView) activity.backgroundLayer.getChildAt(childIndex);
                component = slot.getmComponentInfo();
                component.templateId = (int) templateId;
                long slotRowId = templateDB.insertComponent(component);
                ImageView photoView = (ImageView) slot.getChildAt(0);
                // Each image's tag must be an Integer index into bitmapCache. Frames without
                // a bitmap save only their own row.
                Bitmap bitmap = activity.bitmapCache.get(((Integer) photoView.getTag()).intValue());
                if (bitmap != null)
                {
                    String imagePath = activity.saveBitmapToFile(bitmap);
                    StickerInfo info = new StickerInfo();
                    // The image row's templateId points at its frame's component row, not at the
                    // template.
                    info.templateId = (int) slotRowId;
                    info.x = photoView.getX();
                    info.y = photoView.getY();
                    // The stored size is the laid-out size times the view's scale, so a view 200
                    // pixels wide at scale 1.5 is saved as 300 wide.
                    info.width = (int) (photoView.getWidth() * photoView.getScaleX());
                    info.height = (int) (photoView.getHeight() * photoView.getScaleY());
                    info.drawableId = imagePath;
                    info.type = "IMAGE";
                    info.color = 0;
                    info.opacity = 100;
                    info.rotation = photoView.getRotation();
                    info.rotationY = photoView.getRotationY();
                    info.unlocked = 1;
                    // The photo's layout params must be FrameLayout.LayoutParams, or this cast
                    // throws.
                    info.marginLeft = ((FrameLayout.LayoutParams)photoView.getLayoutParams()).leftMargin;
                    info.marginTop = ((FrameLayout.LayoutParams)photoView.getLayoutParams()).topMargin;

                    templateDB.insertComponent(info);
                }
            }

            count = CreatePictureActivity.stickerContainer.getChildCount();
            for (int childIndex = 0; childIndex < count; ++childIndex)
            {
                View child = CreatePictureActivity.stickerContainer.getChildAt(childIndex);
                if (child instanceof StickerView)
                {
                    TextInfo textInfo = ((StickerView) child).getTextInfo();
                    Log.d("===1", textInfo.fontName);
                    textInfo.templateId = (int) templateId;
                    // layer keeps the container index, which records the stacking order among
                    // texts and stickers.
                    textInfo.layer = childIndex;
                    textInfo.type = "TEXT";
                    templateDB.insertText(textInfo);
                }
                else
                {
                    // Any child that is not a StickerView must be a StickerView2, or this cast
                    // throws ClassCastException.
                    StickerView2 sticker = (StickerView2) CreatePictureActivity.stickerContainer.getChildAt(childIndex);
                    StickerInfo stickerInfo = sticker.getComponentInfo();
                    stickerInfo.templateId = (int) templateId;
                    stickerInfo.type = "STICKER";
                    stickerInfo.index = childIndex;
                    templateDB.insertComponent(stickerInfo);
                }
            }
            // The list is read again before the database closes, so the activity sees the template
            // just inserted.
            activity.userTemplates = templateDB.queryTemplates("USER");
            templateDB.close();
            CreatePictureActivity.templateSaved = true;
        }
        // Runs whether or not the thumbnail was saved, but not if an exception escapes the steps
        // above.
        dialog.dismiss();
    }
}
