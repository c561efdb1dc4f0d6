/*
 * Tests the photo-editing hub and its tool screens under Robolectric with native graphics. openHub
 * puts a picture into CreatePictureActivity.currentBitmap and builds the hub, tool presses a hub
 * button and opens the screen it starts, and done presses the tool's Done, cycles the hub and
 * returns PhotoEditor.sharedBitmap, which the hub must then show. Pictures pass between screens
 * through these static bitmaps, so setUp clears the picture editor's statics before each test.
 * Other tests feed the hub from an ACTION_SEND share of a file or content Uri, and follow the
 * hub's Done into the picture editor.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import androidx.core.content.FileProvider;

import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.PhotoEditor;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.QuoreCBSS;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.QuoreCrop;

/**
 * The photo editor: each tool opened from the hub's own button, operated and Done back into the hub; the square crop
 * of the picture editor; an image shared in; and the hub's Done hand-off into the picture editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {

    static final int RED = Color.RED, BLUE = Color.BLUE;
    /**
     * Kept as a field so that tool and done act on the same hub instance: tool reads its started
     * intents and done pauses and resumes it.
     */
    ActivityController<PhotoEditor> hub;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // thumbnail tasks finish inside onCreate
        // Static fields can carry over between tests, so a picture or activity left by an earlier
        // test would otherwise be found by this one.
        CreatePictureActivity.currentActivity = null;
        CreatePictureActivity.currentBitmap = null;
    }

    /** A w×h picture, its left half one colour and its right half another. */
    static Bitmap picture(int w, int h, int left, int right) {
        // The whole bitmap is first erased to right, then columns below w / 2 are painted left;
        // for an odd width such as 5, columns 0–1 are left and 2–4 right.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(right);
        for (int x = 0; x < w / 2; x++) for (int y = 0; y < h; y++) bmp.setPixel(x, y, left);
        return bmp;
    }

    static Uri file(Bitmap bmp, String name) throws Exception {
        // Stored as lossless PNG under the external storage directory and returned as a file Uri,
        // which has a readable path.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return Uri.fromFile(f);
    }

    /** Opens the hub as the picture editor's edit button does. */
    PhotoEditor openHub(Bitmap bmp) {
        // The hub takes its picture from currentBitmap when started with ACTION_MAIN; setup runs
        // the activity through create, start and resume, so it is on screen when this returns.
        CreatePictureActivity.currentBitmap = bmp;
        hub = Robolectric.buildActivity(PhotoEditor.class, new Intent(Intent.ACTION_MAIN)).setup();
        return hub.get();
    }

    /** Opens the hub as another app's share of the picture at uri does. */
    static Intent share(Uri uri) {
        // Restricting the intent to this app's package makes resolveActivity look only here;
        // setting the resolved component explicitly lets the intent be opened directly.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(Intent.EXTRA_STREAM, uri);
        return send.setComponent(send.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    /** Presses a tool button of the hub and opens the screen it starts. */
    Activity tool(int button) throws Exception {
        hub.get().findViewById(button).performClick();
        // The click only records the tool's intent with Robolectric, so the tool is opened from
        // that recorded intent.
        return StartTest.open(shadowOf(hub.get()).getNextStartedActivity());
    }

    static Bitmap shown(ImageView view) {
        // The cast throws if the view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Presses the tool's Done and returns to the hub; gives the picture the hub then shows. */
    Bitmap done(Activity tool) throws Exception {
        StartTest.screenshot(tool, "pe-" + tool.getClass().getSimpleName());
        tool.findViewById(R.id.done).performClick();
        // Done must finish the tool; the hub's pause and resume then let its resume path pick up
        // the result, and assertSame requires the hub to display sharedBitmap itself, not a copy.
        assertTrue(tool.isFinishing());
        hub.pause().resume();
        assertSame(PhotoEditor.sharedBitmap, shown(hub.get().imageView));
        return PhotoEditor.sharedBitmap;
    }

    /** Drags a seek bar's thumb from its middle to the fraction at of its width. */
    static void drag(View bar, float at) {
        // Presses at the middle, moves, and releases at at × width, with times 0, 10 and 20; on a
        // 200 px bar, at 0.75 releases at 150 px.
        float y = bar.getHeight() / 2f, x = at * bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Grey here means equal red, green and blue; alpha is not checked.
     */
    static void assertGrey(int p) {
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
    }

    @Test
    public void enhanceStacksBrightnessAndSaturation() throws Exception {
        openHub(picture(40, 30, Color.rgb(100, 60, 20), Color.rgb(100, 60, 20)));
        Activity cbss = tool(R.id.enhancer);
        drag(cbss.findViewById(R.id.brseek), 0.75f);
        drag(cbss.findViewById(R.id.saseek), 0f);
        int p = done(cbss).getPixel(20, 15);
        assertGrey(p); // saturation 0 on top of the brighter picture (grey 66 without the brightness)
        // A red channel above 150 shows the brightness step took effect underneath the
        // desaturation.
        assertTrue(Color.red(p) > 150);
    }

    @Test
    public void enhanceContrastGrabbedAgainAfterBrightnessIsNotAppliedTwice() throws Exception {
        openHub(picture(40, 30, Color.rgb(60, 60, 60), Color.rgb(60, 60, 60)));
        QuoreCBSS cbss = (QuoreCBSS) tool(R.id.enhancer);
        View contrast = cbss.findViewById(R.id.coseek);
        drag(contrast, 0.75f);
        drag(cbss.findViewById(R.id.brseek), 0.6f);
        // Captured from the GPU view while the tool is still open, as the baseline for the second
        // grab of the contrast bar.
        int before = cbss.gpuImageView.capture().getPixel(20, 15);
        float y = contrast.getHeight() / 2f, x = 0.75f * contrast.getWidth();
        // Touching down exactly on the thumb at 0.75 and moving only 2 px barely changes contrast,
        // so a red value within 3 of the baseline shows the brightness was not applied a second
        // time.
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // the thumb
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 2, y, 0));
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 2, y, 0));
        int p = done(cbss).getPixel(20, 15);
        assertEquals(Color.red(before), Color.red(p), 3);
    }

    @Test
    public void cropSquareGivesASquare() throws Exception {
        openHub(picture(300, 200, RED, BLUE));
        Activity crop = tool(R.id.crop);
        crop.findViewById(R.id.square).performClick();
        Bitmap out = done(crop);
        // Starting from 300×200, the square crop must be equal-sided and wider than 100 px.
        assertTrue(out.getWidth() > 100);
        assertEquals(out.getWidth(), out.getHeight());

        // the picture editor's square crop of its own picture
        CreatePictureActivity.currentBitmap = picture(200, 300, RED, BLUE);
        // With forSquareCrop the crop works on currentBitmap (200×300) and replaces it with a
        // square under RESULT_OK, while sharedBitmap stays the hub's earlier crop.
        QuoreCrop square = StartTest.open(QuoreCrop.class, new Intent().putExtra("forSquareCrop", true));
        square.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(square).getResultCode());
        assertEquals(CreatePictureActivity.currentBitmap.getWidth(), CreatePictureActivity.currentBitmap.getHeight());
        assertSame(out, PhotoEditor.sharedBitmap);
    }

    @Test
    public void effectTurnsThePictureGrey() throws Exception {
        int colour = Color.rgb(200, 60, 30);
        openHub(picture(40, 30, colour, colour));
        Activity effects = tool(R.id.effects);
        assertEquals(206, effects.findViewById(R.id.e4).getBackground().getIntrinsicWidth()); // bordered preview
        effects.findViewById(R.id.e4).performClick();
        int p = done(effects).getPixel(20, 15);
        // The pixel must differ from the input colour and be grey.
        assertNotEquals(colour, p);
        assertGrey(p);
    }

    @Test
    public void overlayBlendsOverThePicture() throws Exception {
        openHub(picture(40, 40, BLUE, BLUE));
        Activity overlays = tool(R.id.overlays);
        overlays.findViewById(R.id.o1).performClick();
        ((SeekBar) overlays.findViewById(R.id.seek)).setProgress(255);
        Bitmap out = done(overlays);
        // The centre value is the blend the tool produces at full strength over blue; the corners
        // stay blue because o1 leaves them clear.
        assertEquals(BLUE, out.getPixel(0, 0)); // o1 is a circle: its corners are clear
        assertEquals(Color.rgb(242, 60, 60), out.getPixel(20, 20));
    }

    @Test
    public void frameIsDrawnOverThePicture() throws Exception {
        openHub(picture(40, 30, BLUE, BLUE));
        Activity frames = tool(R.id.frames);
        frames.findViewById(R.id.f1).performClick();
        Bitmap out = done(frames);
        // The width stays 40, so a frame is drawn inside the picture without resizing it, covering
        // the corner and leaving the centre blue.
        assertEquals(40, out.getWidth());
        assertEquals(Color.rgb(204, 93, 81), out.getPixel(0, 0));
        assertEquals(BLUE, out.getPixel(20, 15));
    }

    @Test
    public void borderGrowsByTwiceItsWidthInItsColour() throws Exception {
        openHub(picture(40, 30, BLUE, BLUE));
        Activity border = tool(R.id.border);
        ((SeekBar) border.findViewById(R.id.seek)).setProgress(10);
        Bitmap out = done(border);
        // Progress 10 pads each side by 10 px: 40 + 2 × 10 = 60 wide and 30 + 2 × 10 = 50 high;
        // the old centre (20, 15) moves to (30, 25).
        assertEquals(60, out.getWidth());
        assertEquals(50, out.getHeight());
        assertEquals(0xFFB7B3B3, out.getPixel(0, 0));
        assertEquals(BLUE, out.getPixel(30, 25));
    }

    @Test
    public void orientationRotatesAndHubComparesWithTheOriginal() throws Exception {
        Bitmap original = picture(40, 20, RED, BLUE);
        PhotoEditor editor = openHub(original);
        Activity orientation = tool(R.id.orientation);
        orientation.findViewById(R.id.rotate_right).performClick();
        Bitmap out = done(orientation);
        // Rotating 40×20 right gives 20×40; the red left half ends up as the top 20 rows, so (10,
        // 5) is red and (10, 35) blue.
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(RED, out.getPixel(10, 5)); // the left half turned to the top
        assertEquals(BLUE, out.getPixel(10, 35));

        View compare = editor.findViewById(R.id.compare);
        // While compare is held down the hub shows the original bitmap object, and on release it
        // returns to the edited one.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(original, shown(editor.imageView));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, 1, 0));
        assertSame(out, shown(editor.imageView));
    }

    @Test
    public void sharedImageOpensInTheHub() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(Intent.EXTRA_STREAM, file(picture(300, 200, RED, BLUE), "shared.png"));
        send.setComponent(send.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        PhotoEditor editor = (PhotoEditor) StartTest.open(send);
        Bitmap in = PhotoEditor.sharedBitmap;
        assertEquals(720, in.getWidth()); // fitted to the 720 px wide screen
        // The height keeps the aspect ratio: 200 × 720 / 300 = 480.
        assertEquals(480, in.getHeight());
        assertSame(in, shown(editor.imageView));
    }

    @Test
    public void doneHandsTheEditedPictureToThePictureEditor() throws Exception {
        Uri photo = file(picture(300, 200, RED, BLUE), "photo.png");
        CreatePictureActivity picture = StartTest.open(CreatePictureActivity.class,
                new Intent().putExtra("categoryName", "DEFAULT").putExtra("index", 0));
        // The edit button needs a photo: it only shows the add_phpto toast and starts nothing.
        picture.findViewById(R.id.select_edit).performClick(); // no photo yet
        assertEquals(picture.getString(R.string.add_phpto), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picture).getNextStartedActivity());
        picture.findViewById(R.id.img_add).performClick();
        // The add-photo dialog's gallery button starts a pick for a result, which is answered with
        // the saved PNG's Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picture).getNextStartedActivityForResult();
        shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        picture.findViewById(R.id.select_edit).performClick();
        Intent edit = shadowOf(picture).getNextStartedActivity();
        // Once a photo is set, the edit button starts the hub with ACTION_MAIN, the same start
        // openHub imitates, and the hub is built from that exact intent.
        assertEquals(Intent.ACTION_MAIN, edit.getAction());
        hub = Robolectric.buildActivity(PhotoEditor.class, edit).setup();
        StartTest.screenshot(hub.get(), "pe-PhotoEditor");
        Activity orientation = tool(R.id.orientation);
        orientation.findViewById(R.id.rotate_right).performClick();
        Bitmap rotated = done(orientation);
        hub.get().findViewById(R.id.done).performClick();

        assertTrue(hub.get().isFinishing());
        // The hub's Done must finish it and hand the rotated bitmap object itself back through
        // currentBitmap, and the editor's preview shows it.
        assertSame(rotated, CreatePictureActivity.currentBitmap);
        Bitmap preview = shown(CreatePictureActivity.mainImageView);
        assertTrue(preview.getHeight() > preview.getWidth()); // the landscape photo now stands upright
    }

    @Test
    public void sharedImageDoneOpensThePictureEditorOnTheEdit() throws Exception {
        hub = Robolectric.buildActivity(PhotoEditor.class, share(file(picture(300, 200, RED, BLUE), "shared.png"))).setup();
        Activity orientation = tool(R.id.orientation);
        orientation.findViewById(R.id.rotate_right).performClick();
        Bitmap rotated = done(orientation);
        // For a shared picture there is no picture editor behind the hub, so Done starts one, and
        // opening that intent puts the rotated bitmap into currentBitmap.
        hub.get().findViewById(R.id.done).performClick();
        StartTest.open(shadowOf(hub.get()).getNextStartedActivity());
        assertSame(rotated, CreatePictureActivity.currentBitmap);
        Bitmap preview = shown(CreatePictureActivity.mainImageView);
        assertTrue(preview.getHeight() > preview.getWidth()); // the landscape share now stands upright
    }

    @Test
    public void sharedContentUriWithoutAPathShowsThatPicture() throws Exception {
        File f = new File(file(picture(200, 300, Color.GREEN, BLUE), "content.png").getPath());
        // The FileProvider Uri has no file path, so the hub must read it through the content
        // resolver; 200 px wide is fitted up to 720 as with a file share.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "dorlenor.touchbar.babyphotoeditor.provider", f);
        PhotoEditor editor = (PhotoEditor) StartTest.open(share(uri));
        assertEquals(720, PhotoEditor.sharedBitmap.getWidth());
        assertEquals(Color.GREEN, shown(editor.imageView).getPixel(10, 10));
    }

    @Test
    public void sharedPictureThatCannotBeReadSaysSoAndCloses() throws Exception {
        // The Uri points at a file that is never written, so reading it fails.
        Uri gone = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "dorlenor.touchbar.babyphotoeditor.provider",
                new File(Environment.getExternalStorageDirectory(), "gone.png"));
        // A stale sharedBitmap is planted so the unreadable share must end with the pe_share_err
        // toast and finish, not show the stale picture.
        PhotoEditor.sharedBitmap = picture(20, 20, RED, RED); // a picture of an earlier session
        PhotoEditor first = (PhotoEditor) StartTest.open(share(gone));
        assertTrue(first.isFinishing());
        assertEquals(first.getString(R.string.pe_share_err), ShadowToast.getTextOfLatestToast());

        StartTest.open(share(file(picture(200, 300, Color.GREEN, BLUE), "content.png"))); // leaves its copy behind
        // The second unreadable share comes after a good one that left sharedBitmap set, and must
        // still close.
        PhotoEditor again = (PhotoEditor) StartTest.open(share(gone));
        assertTrue(again.isFinishing()); // the earlier share's copy is not edited instead
    }
}
