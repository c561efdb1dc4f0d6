/*
 * Drives the frame maker end to end under Robolectric with native graphics on a 360×640 dp xhdpi
 * screen, which is 720 px wide. Each test enters through Home's create-frame button via
 * frameMaker. It then clicks tabs, list items and buttons, and checks the activity's public
 * fields, the pixels of its frame bitmap, toasts and dialogs. The helpers idle the main looper
 * after most actions so that queued work has run before anything is asserted. The save test goes
 * on to read the template database, then opens the main screen's My frames grid and the picture
 * editor with the intent the maker started, tying the three screens together.
 */
package dorlenor.touchbar.babyphotoeditor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.image.StickerInfo;
import app.image.StickerView2;
import app.image.TemplateDatabase;
import app.image.TextStyleData;

/**
 * Issue 10: the frame maker opened from Home — backgrounds, the square toggle, photo-slot shapes
 * and their editing, saving a frame that My frames lists and the picture editor opens, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameMakerTest {

    /**
     * Advances the paused main looper's clock by one second and runs every task due in that time,
     * so posted or delayed work such as slide animations has finished before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Home → its "create frame" button → the frame maker. */
    static CreateFrameActivity frameMaker() {
        // Home's click only records the next activity with Robolectric instead of starting it, so
        // the recorded intent is checked for the frame maker's class and then replayed to open it.
        HomeActivity home = StartTest.open(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_create_frame).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateFrameActivity.class.getName(), intent.getComponent().getClassName());
        CreateFrameActivity a = StartTest.open(CreateFrameActivity.class, intent);
        // Idles once so that whatever the maker queues while opening, such as its first background
        // and guide lines, is in place before a test reads its fields.
        idle();
        return a;
    }

    /**
     * Clicks the pos-th visible child of the AdapterView with id list, passing pos as both
     * position and id. getChildAt counts only laid-out children, so pos matches the adapter
     * position only while the list is unscrolled and the item is on screen.
     */
    static void tapItem(CreateFrameActivity a, int list, int pos) {
        AdapterView<?> view = a.findViewById(list);
        view.performItemClick(view.getChildAt(pos), pos, pos);
        idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so pos
     * must be on screen or this throws NullPointerException.
     */
    static void tapShape(RecyclerView list, int pos) {
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    /**
     * Builds a single event at (x, y) in v's own coordinates, with down and event times both 0 and
     * no meta state; each call is one step of a gesture, and callers send DOWN, MOVE and UP in
     * order.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Reads the activity's frame bitmap directly, so pixel checks see the drawn background
     * regardless of how the ImageView scales it.
     */
    static int pixel(CreateFrameActivity a, int x, int y) {
        return a.frameBitmap.getPixel(x, y);
    }

    /**
     * Compares the layout params the activity assigned, not the measured size, so the check holds
     * even before a layout pass.
     */
    static void assertFrameSize(CreateFrameActivity a, int w, int h) {
        assertEquals(w, a.frameLayout.getLayoutParams().width);
        assertEquals(h, a.frameLayout.getLayoutParams().height);
    }

    @Test
    public void homeButtonOpensItOnARandomBackgroundWithGuideLines() throws Exception {
        CreateFrameActivity a = frameMaker();
        StartTest.screenshot(a, "frame-maker");
        assertEquals(4, a.frameType);
        // The pattern accepts b1 to b30 exactly: [1-9] covers b1–b9, [12][0-9] covers b10–b29, and
        // 30 covers b30; b0 or b31 would fail, with the actual name shown as the message.
        assertTrue(a.currentName, a.currentName.matches("b([1-9]|[12][0-9]|30)"));
        assertEquals(View.VISIBLE, a.bgListContainer.getVisibility());
        assertEquals(a.frameBitmap, ((BitmapDrawable) a.frameImage.getDrawable()).getBitmap());
        Bitmap lines = ((BitmapDrawable) a.guidelines.getDrawable()).getBitmap();
        assertEquals(a.frameLayout.getWidth(), lines.getWidth());
        // Samples row 3 of the guide-line bitmap: the centre column is full red, while the pixel 3
        // px to its right is 0, fully transparent, so the vertical guide is narrower than that.
        assertEquals(255, Color.red(lines.getPixel(lines.getWidth() / 2, 3)));
        assertEquals(0, lines.getPixel(lines.getWidth() / 2 + 3, 3));
    }

    @Test
    public void backgroundsImageColourTextureCameraAndGallery() throws Exception {
        CreateFrameActivity a = frameMaker();
        // The tapped item is zero-based, so position 4 selects b5, and the frame layout then takes
        // that bitmap's width and height.
        tapItem(a, R.id.bg_listview, 4);
        assertEquals("b5", a.currentName);
        assertFrameSize(a, a.frameBitmap.getWidth(), a.frameBitmap.getHeight());

        a.findViewById(R.id.tabcolor).performClick();
        assertEquals(View.VISIBLE, a.colorListContainer.getVisibility());
        tapItem(a, R.id.color_listview, 1);
        // currentName holds the colour int as a decimal string; with full alpha, 0xFF4149B6 is
        // negative as a Java int, giving "-12498506".
        int blue = Color.parseColor("#4149b6");
        assertEquals(String.valueOf(blue), a.currentName);
        // Checks the bottom-right canvas pixel, showing the colour fills the whole canvas and not
        // just its origin.
        assertEquals(blue, pixel(a, a.canvasWidth - 1, a.canvasHeight - 1));
        a.findViewById(R.id.cf_more_colors).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A touch at x 0 and far below the saturation–brightness square's bottom edge must pick
        // the darkest value, and OK applies it, so the frame turns black at (0, 0).
        touch(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 0, 10000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, pixel(a, 0, 0));

        // a texture tiles at the seek bar's size + 10 px: the tile centre at 100 px, a corner at 50 px
        a.findViewById(R.id.tabtexture).performClick();
        tapItem(a, R.id.texture_listview, 2);
        assertEquals("t_3", a.currentName);
        assertEquals(View.VISIBLE, a.seekBarContainer.getVisibility());
        assertEquals(255, Color.alpha(pixel(a, 50, 50)));
        // Progress 40 + 10 gives 50 px tiles: (50, 50) then lies on a tile corner, which is clear,
        // and (75, 75) at the centre of the tile spanning 50 to 100, which is opaque.
        a.tileSeekBar.setProgress(40);
        assertEquals(0, Color.alpha(pixel(a, 50, 50)));
        assertEquals(255, Color.alpha(pixel(a, 75, 75)));

        // camera, then gallery: results through onActivityResult; the square toggle is hidden
        a.findViewById(R.id.tabcamgal).performClick();
        a.findViewById(R.id.cam).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The camera is started for a result. The photo is written to the activity's cameraFile
        // before the result arrives, with null data, so the green pixel shows the activity reads
        // the picture from that file.
        assertEquals(9062, started.requestCode);
        write(Color.GREEN, a.cameraFile);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        // A photo background sets frame type 1 and hides both the texture size bar and the square
        // toggle, since those serve only the generated backgrounds.
        assertEquals(1, a.frameType);
        assertEquals(View.GONE, a.seekBarContainer.getVisibility());
        assertEquals(View.GONE, a.ratioButton.getVisibility());
        assertEquals(Color.GREEN, pixel(a, 10, 10));

        a.findViewById(R.id.gal).performClick();
        started = shadowOf(a).getNextStartedActivityForResult();
        // Unlike the camera, the gallery result carries the picked file as the intent's data Uri.
        assertEquals(9072, started.requestCode);
        File picked = new File(a.getCacheDir(), "picked.png");
        write(Color.RED, picked);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Color.RED, pixel(a, 10, 10));
    }

    /**
     * Writes a 300×200 bitmap of a single colour as PNG, which is lossless, so the activity reads
     * back the exact colour; try-with-resources closes the stream before the file is used.
     */
    static void write(int color, File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void squareToggleKeptAcrossColoursAndPanelSlidesDownAndUp() throws Exception {
        CreateFrameActivity a = frameMaker();
        a.findViewById(R.id.tabcolor).performClick();
        tapItem(a, R.id.color_listview, 0);
        // The unsquared canvas size is captured first; the toggle must make the frame w×w and
        // switching it off must restore w×h.
        int w = a.canvasWidth, h = a.canvasHeight;
        a.ratioButton.performClick();
        assertTrue(a.ratioFit);
        assertFrameSize(a, w, w);
        // Choosing another colour while square keeps the w×w frame, and croppedBitmap carries the
        // new colour (#b741a7, item 3).
        tapItem(a, R.id.color_listview, 3);
        assertFrameSize(a, w, w);
        assertEquals(Color.parseColor("#b741a7"), a.croppedBitmap.getPixel(0, 0));
        a.ratioButton.performClick();
        assertFalse(a.ratioFit);
        assertFrameSize(a, w, h);

        // Only the slide down is idled before its check, because the panel becomes GONE only once
        // its queued animation ends; sliding back up shows it straight away.
        a.upDownButton.performClick();
        idle();
        assertEquals(View.GONE, a.resContainer.getVisibility());
        a.upDownButton.performClick();
        assertEquals(View.VISIBLE, a.resContainer.getVisibility());
    }

    @Test
    public void shapesFromTheFourListsMovedNudgedCopiedAndStickerOpacity() throws Exception {
        CreateFrameActivity a = frameMaker();
        a.selectShapeButton.performClick();
        idle();
        assertEquals(View.VISIBLE, a.shapeContainer.getVisibility());
        // The three arrays line up by index: a tab, the list it shows, and the drawable of that
        // list's item 1, which becomes child i of shapeRel in a default grey.
        int[] tabs = {R.id.tabbasic, R.id.tabdecorative, R.id.tabflower, R.id.tableaves};
        RecyclerView[] lists = {a.basicRecycler, a.decorativeRecycler, a.flowerRecycler, a.leafRecycler};
        String[] names = {"sh_39", "sh_09", "sh_27", "sh_35"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(View.VISIBLE, lists[i].getVisibility());
            tapShape(lists[i], 1);
            StickerView2 shape = (StickerView2) a.shapeRel.getChildAt(i);
            assertEquals(names[i], shape.getDrawableId());
            assertEquals(Color.GRAY, shape.getImgColor());
        }
        StartTest.screenshot(a, "frame-maker-shapes");

        // a touch selects one shape only; dragging moves it, the arrows nudge it by a pixel
        StickerView2 shape = (StickerView2) a.shapeRel.getChildAt(0);
        StickerView2 other = (StickerView2) a.shapeRel.getChildAt(1);
        float x = shape.getX(), y = shape.getY();
        float cx = shape.getWidth() / 2f, cy = shape.getHeight() / 2f;
        // Down at the centre, move by (30, 20), then up: a drag of 30 px right and 20 px down,
        // after which each arrow adds 1 px, giving x + 31 and y + 21.
        touch(shape, MotionEvent.ACTION_DOWN, cx, cy);
        touch(shape, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(shape, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertTrue(shape.getBorderVisbilty());
        assertFalse(other.getBorderVisbilty());
        assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
        a.findViewById(R.id.btn_right).performClick();
        a.findViewById(R.id.btn_bottom).performClick();
        assertEquals(x + 31, shape.getX(), 0.01f);
        assertEquals(y + 21, shape.getY(), 0.01f);
        assertEquals(x, other.getX(), 0.01f);

        // Copying appends a fifth child at index 4 with the selected shape's drawable, colour and
        // x position.
        a.copyButton.performClick();
        idle();
        assertEquals(5, a.shapeRel.getChildCount());
        StickerView2 copy = (StickerView2) a.shapeRel.getChildAt(4);
        assertEquals("sh_39", copy.getDrawableId());
        assertEquals(Color.GRAY, copy.getImgColor());
        assertEquals(shape.getX(), copy.getX(), 0.01f);

        // opacity and the colour line act on the selected sticker, not on the shapes
        a.onStickerSelected(0, 0);
        StickerView2 sticker = (StickerView2) a.textStickerContainer.getChildAt(0);
        assertFalse(shape.getBorderVisbilty());
        ((SeekBar) a.findViewById(R.id.seekBar2)).setProgress(40);
        View picker = a.findViewById(R.id.picker);
        // x at 3.5/32 of the picker's width is the middle of the fourth of 32 equal slots, which
        // must map to #4182b6.
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() * 3.5f / 32, 5);
        assertEquals(40, sticker.getOpecitySticker());
        assertEquals(Color.parseColor("#4182b6"), sticker.getImgColor());
        // The shape keeps full opacity (100) and its grey, showing the sliders reached only the
        // sticker.
        assertEquals(100, shape.getOpecitySticker());
        assertEquals(Color.GRAY, shape.getImgColor());
    }

    @Test
    public void savingWithoutAShapeOnlyWarns() {
        // With no photo slot placed, Done shows the warn_shape toast only: no progress dialog and
        // no finish.
        CreateFrameActivity a = frameMaker();
        a.findViewById(R.id.btn_done).performClick();
        assertEquals(a.getString(R.string.warn_shape), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    @Test
    public void savedFrameIsListedInMyFramesAndOpensWithItsTwoPhotoSlots() throws Exception {
        CreateFrameActivity a = frameMaker();
        a.selectShapeButton.performClick();
        idle();
        // Basic items 0 and 2 follow the sh_ numbering seen above, where item 1 is sh_39, so they
        // must be stored as sh_38 and sh_40 in tap order.
        tapShape(a.basicRecycler, 0);
        tapShape(a.basicRecycler, 2);
        a.findViewById(R.id.btn_done).performClick();
        TemplatesTest.settle(a);
        assertEquals(a.getString(R.string.frame_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Intent open = shadowOf(a).getNextStartedActivity();

        TemplateDatabase db = new TemplateDatabase(RuntimeEnvironment.getApplication());
        // Exactly one USER template must exist; it records the chosen background by name under
        // BG_IMAGE and points at a thumbnail file written to disk.
        List<TextStyleData> user = db.queryTemplates("USER");
        assertEquals(1, user.size());
        TextStyleData frame = user.get(0);
        assertEquals("BG_IMAGE", frame.bgType);
        assertEquals(a.currentName, frame.bgDrawable);
        assertTrue(new File(frame.thumbUri).isFile());
        List<StickerInfo> slots = db.queryComponents(frame.templateId, "SHAPE");
        assertEquals(2, slots.size());
        assertEquals("sh_38", slots.get(0).drawableId);
        assertEquals("sh_40", slots.get(1).drawableId);

        // Both storage permissions are granted to the application before the main screen opens, so
        // its My frames page lists saved frames.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        QuoreMain main = TemplatesTest.settle(StartTest.open(QuoreMain.class, new Intent()));
        // The trending fragment's second page is the My frames grid; its single item must be the
        // frame just saved.
        GridView my = main.trendingFragment.secondPage.gridView;
        assertEquals(1, my.getCount());
        assertEquals(frame.templateId, ((TextStyleData) my.getItemAtPosition(0)).templateId);

        // Opens the picture editor with the intent the maker started on saving; two children in
        // backgroundLayer means one per saved photo slot.
        CreatePictureActivity editor = TemplatesTest.settle(StartTest.open(CreatePictureActivity.class, open));
        StartTest.screenshot(editor, "frame-maker-saved-in-editor");
        assertEquals(2, editor.backgroundLayer.getChildCount());
    }

    @Test
    public void backClosesTheStickerPickerThenAsks() {
        CreateFrameActivity a = frameMaker();
        // Back while the sticker picker is open only hides the picker, and no dialog appears.
        a.addStickerButton.performClick();
        a.onBackPressed();
        assertEquals(View.GONE, a.stickerLayout.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The leave dialog's buttons are crossed over: the positive button reads "no" and just
        // dismisses, while the negative one reads "yes" and finishes the activity.
        assertEquals(a.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.btn_bck).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
