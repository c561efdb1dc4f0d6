/*
 * Sets up the editor in onCreate. The picked photo and frame fill two ImageViews inside mainFrame,
 * and three asset folders supply the paths behind the frame and sticker strips. Taps on the strips
 * go to listener objects that receive this activity. Sticker views report touches and deletions
 * through the OnPortraitEditListener methods, which keep stickerIds matching the sticker views in
 * mainFrame. saveImage flattens whatever mainFrame shows at that moment into one JPEG.
 */
package dorlenor.touchbar.babyphotoeditor.PhotoFramess;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.frames.DismissDialogClickListener;
import app.frames.ExitToHomeClickListener;
import app.frames.FrameThumbAdapter;
import app.frames.MediaScanCallback;
import app.frames.PortraitFrameClickListener;
import app.frames.PortraitStickerClickListener;

import sticker.PortraitEditView;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Shows the photo picked in FrameSelectActivity under the chosen frame, both read from its static
 * fields. One list swaps the frame, the other adds stickers; save writes the picture into
 * BabyPhotosssisoft, the folder the portrait creations grid reads, and has it scanned. Back asks
 * before leaving.
 */
public class PortrateEditActivity extends BaseActivity implements PortraitEditView.OnPortraitEditListener {
    public Dialog exitDialog;
    /**
     * Asset-relative paths. A tap's position in the frame list indexes frameImagePaths, so the
     * thumbnail and frame folders must list matching files in the same order.
     */
    public ArrayList<String> frameImagePaths;
    public ArrayList<String> frameThumbPaths;
    public ArrayList<String> stickerPaths;
    public Bitmap frameBitmap;
    public Bitmap stickerBitmap;
    public FrameLayout mainFrame;
    public ImageView photoImage;
    public ImageView frameImage;
    public HorizontalListView frameList;
    public HorizontalListView stickerList;
    public PortraitEditView currentSticker;
    public PortraitEditView.OnPortraitEditListener stickerListener = this;
    public int currentStickerId;
    /**
     * View ids of the stickers inside mainFrame. saveImage and onStickerTouched look each one up
     * with mainFrame.findViewById, and onStickerDeleted drops the id together with its view.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrate_edit);

        mainFrame = findViewById(R.id.portrait_main_frame);
        photoImage = findViewById(R.id.portrait_photo);
        frameImage = findViewById(R.id.portrait_frame);
        // Both images come from static fields of FrameSelectActivity, so that screen must set them
        // before this one starts.
        photoImage.setImageBitmap(FrameSelectActivity.pickedPhoto);
        frameBitmap = FrameSelectActivity.selectedFrame;
        frameImage.setImageBitmap(frameBitmap);

        // Each entry is a path relative to the assets root: the folder name, a slash, then a file
        // name. An empty folder leaves its strip empty.
        frameImagePaths = listAssets("portraitframe");
        frameThumbPaths = listAssets("portratethum");
        stickerPaths = listAssets("portraitsticker");

        frameList = findViewById(R.id.portrait_frame_list);
        frameList.setAdapter(new FrameThumbAdapter(frameThumbPaths, this));
        frameList.setOnItemClickListener(new PortraitFrameClickListener(this));
        stickerList = findViewById(R.id.portrait_sticker_list);
        stickerList.setAdapter(new FrameThumbAdapter(stickerPaths, this));
        stickerList.setOnItemClickListener(new PortraitStickerClickListener(this));

        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        exitDialog.setContentView(R.layout.exitalert_dialog);
        ((TextView) exitDialog.findViewById(R.id.msg)).setText(R.string.portrait_exit_msg);
        exitDialog.findViewById(R.id.yes).setOnClickListener(new ExitToHomeClickListener(this));
        exitDialog.findViewById(R.id.no).setOnClickListener(new DismissDialogClickListener(this));

        findViewById(R.id.portrait_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.portrait_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Keeps entries in the order AssetManager returns them. A null listing, or an IOException
     * (which is only printed), yields an empty list.
     */
    public ArrayList<String> listAssets(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        AssetManager assets = getAssets();
        try {
            String[] files = assets.list(folder);
            if (files != null) {
                for (String file : files) {
                    paths.add(folder + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Hides every sticker's controls, draws mainFrame into a bitmap and writes it as a JPEG.
     */
    public void saveImage() {
        // setControlItemsHidden runs before the draw below, so the rendered picture shows each
        // sticker in that state.
        for (int id : stickerIds) {
            ((PortraitEditView) mainFrame.findViewById(id)).setControlItemsHidden(true);
        }
        // mainFrame must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException. At 4 bytes a pixel, a 1080 by 1080 frame takes about 4.7
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mainFrame.draw(new Canvas(bitmap));

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BabyPhotosssisoft/");
        // The mkdirs result is not read. If the folder still does not exist, the FileOutputStream
        // constructor throws FileNotFoundException, an IOException, and the catch shows the error
        // toast.
        folder.mkdirs();
        // Two saves in the same millisecond would get the same name, and the second would
        // overwrite the first.
        File file = new File(folder, "Portrait_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel; quality 100 is the least lossy setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_err, Toast.LENGTH_SHORT).show();
            return;
        }
        // The scan adds the file to the media store so gallery apps can list it. MediaScanCallback
        // is called when the scan finishes.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScanCallback(this));
        Toast.makeText(this, getString(R.string.saved) + " " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The touched sticker becomes currentSticker; the others hide their controls.
     */
    @Override
    public void onStickerTouched(PortraitEditView view) {
        // The loop skips only the touched sticker's id, so every other sticker in stickerIds gets
        // setControlItemsHidden(true).
        currentSticker = view;
        for (int id : stickerIds) {
            if (id != view.getId()) {
                ((PortraitEditView) mainFrame.findViewById(id)).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onStickerDeleted(PortraitEditView view) {
        // Integer.valueOf selects remove(Object), which deletes the id itself. remove(int) would
        // treat the id as a list index.
        stickerIds.remove(Integer.valueOf(view.getId()));
        mainFrame.removeView(view);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so both the back key and portrait_back open the exit
        // dialog.
        exitDialog.show();
    }
}
