/*
 * Drives the portrait-frame flow under Robolectric with native graphics. Home opens
 * FrameSelectActivity, and a grid tap picks a frame and asks for a photo. The crop then turns and
 * squares the photo, and the editor saves a file that My creations lists. The screens hand the
 * photo and frame along through the static fields FrameSelectActivity.pickedPhoto and
 * selectedFrame, so the editor helper and the crop test set them before opening a screen.
 * Activities are opened and screenshotted through StartTest, and the two-colour photo comes from
 * PhotoEditorTest.picture.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import dorlenor.touchbar.babyphotoeditor.PhotoFramess.CropImgActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.FrameSelectActivity;
import dorlenor.touchbar.babyphotoeditor.PhotoFramess.PortrateEditActivity;
import dorlenor.touchbar.babyphotoeditor.crop.CreationActivity;
import sticker.PortraitEditView;

/**
 * Portrait photo frames: Home's button, a frame and a photo, the crop, the editor's save listed in My creations;
 * the editor's frame list, stickers and exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortraitTest {

    /**
     * Returns the bitmap an ImageView displays. The cast throws ClassCastException unless the
     * drawable is a BitmapDrawable, and a view with no drawable fails with NullPointerException.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Decodes an asset from the activity's APK, giving the reference bitmap that displayed frames
     * and stickers are compared against with sameAs.
     */
    static Bitmap asset(Activity a, String path) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open(path));
    }

    /** Taps item i of a HorizontalListView with a real touch and waits out the double-tap timeout. */
    static void tap(View list, int i) {
        // getChildAt counts only the child views currently laid out, so i is an index among
        // visible items. An index with no child gives null and then a NullPointerException.
        View child = ((android.view.ViewGroup) list).getChildAt(i);
        // The tap lands at the child's centre in the list's own coordinates, because getLeft and
        // getTop are relative to the parent that receives the events.
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 20 ms apart at the same point make a tap rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by one second runs the delayed single-tap confirmation and any
        // posted click handling before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The editor as the crop's done opens it, on a 300×200 photo and the first frame. */
    static PortrateEditActivity editor() throws Exception {
        // Puts a 300×200 red and blue picture and the first bundled frame into the statics the
        // editor reads, as the crop's done button leaves them.
        FrameSelectActivity.pickedPhoto = PhotoEditorTest.picture(300, 200, Color.RED, Color.BLUE);
        FrameSelectActivity.selectedFrame = BitmapFactory.decodeStream(
                RuntimeEnvironment.getApplication().getAssets().open("portraitframe/p1.png"));
        // An empty intent is enough here, because the photo and frame are already in the statics.
        return StartTest.open(PortrateEditActivity.class, new Intent());
    }

    @Test
    public void pickFrameAndPhotoCropSaveAndListed() throws Exception {
        // Home stays open for the whole test so that its My creations button can be pressed after
        // the save.
        HomeActivity home = StartTest.open(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_photo_frames).performClick();
        // Home's click queues the intent for FrameSelectActivity. getNextStartedActivity takes
        // that intent, and open builds the screen through setup.
        FrameSelectActivity select = (FrameSelectActivity) StartTest.open(shadowOf(home).getNextStartedActivity());
        StartTest.screenshot(select, "pt-FrameSelectActivity");
        GridView grid = select.findViewById(R.id.frameportgrid);
        // The grid is expected to lay out three frames. Clicking position 1 selects the second
        // asset, portraitframe/p2.png.
        assertEquals(3, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(FrameSelectActivity.selectedFrame.sameAs(asset(select, "portraitframe/p2.png")));
        // Picking a frame also starts an activity for result with request code 143. Its intent
        // wraps an ACTION_PICK intent in EXTRA_INTENT, as a chooser does.
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(143, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Cleared first, so the assertion below proves that the result handler stored a new bitmap
        // rather than a leftover one.
        FrameSelectActivity.pickedPhoto = null;
        // receiveResult delivers RESULT_OK and a content Uri to the picker's onActivityResult, as
        // a gallery would.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNotNull(FrameSelectActivity.pickedPhoto);
        // Robolectric's media store decodes every Uri to a blank picture: the crop gets a known one instead
        FrameSelectActivity.pickedPhoto = PhotoEditorTest.picture(300, 200, Color.RED, Color.BLUE);

        // The result handler is expected to have started the crop screen.
        CropImgActivity crop = (CropImgActivity) StartTest.open(shadowOf(select).getNextStartedActivity());
        StartTest.screenshot(crop, "pt-CropImgActivity");
        // Rotate, then done. Done writes the cropped result back into pickedPhoto, which is read
        // next.
        crop.findViewById(R.id.imgrotate).performClick();
        crop.findViewById(R.id.imgdone).performClick();
        Bitmap cropped = FrameSelectActivity.pickedPhoto;
        assertEquals(cropped.getWidth(), cropped.getHeight()); // fixed aspect ratio
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2, 5)); // the left half turned to the top
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 5));

        // Done starts the editor. assertSame checks that it shows the very same bitmap objects for
        // the photo and the frame.
        PortrateEditActivity edit = (PortrateEditActivity) StartTest.open(shadowOf(crop).getNextStartedActivity());
        assertSame(cropped, shown(edit.photoImage));
        assertSame(FrameSelectActivity.selectedFrame, shown(edit.frameImage));
        StartTest.screenshot(edit, "pt-PortrateEditActivity");
        // One save is expected to leave exactly one file in the BabyPhotosssisoft folder of
        // external storage.
        edit.findViewById(R.id.portrait_save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BabyPhotosssisoft").listFiles();
        assertEquals(1, saved.length);

        // My creations opens from the same Home. Its portrait tab's adapter holds file paths as
        // strings, so its first item equals the saved file's path.
        home.findViewById(R.id.btn_my_creations).performClick();
        CreationActivity album = (CreationActivity) StartTest.open(shadowOf(home).getNextStartedActivity());
        GridView portraits = album.findViewById(R.id.portrait_container).findViewById(R.id.gridview);
        assertEquals(1, portraits.getAdapter().getCount());
        assertEquals(saved[0].getPath(), portraits.getAdapter().getItem(0));

        // Back on the frame picker is expected to start HomeActivity.
        select.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropBackCloses() throws Exception {
        // The crop screen reads its input from pickedPhoto, so the field is set before opening.
        // Back then finishes the screen without starting another.
        FrameSelectActivity.pickedPhoto = PhotoEditorTest.picture(300, 200, Color.RED, Color.BLUE);
        CropImgActivity crop = StartTest.open(CropImgActivity.class, new Intent());
        crop.findViewById(R.id.imgback).performClick();
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void frameListChangesTheFrame() throws Exception {
        PortrateEditActivity edit = editor();
        // Item 2 is the third frame, so the frame view should then show portraitframe/p3.png.
        tap(edit.frameList, 2);
        assertTrue(shown(edit.frameImage).sameAs(asset(edit, "portraitframe/p3.png")));
    }

    @Test
    public void stickerIsAddedMovedAndItsControlsHiddenOnSave() throws Exception {
        PortrateEditActivity edit = editor();
        // children is the count before the sticker is added, so the new sticker is the child at
        // that index, the last one.
        int children = edit.mainFrame.getChildCount();
        tap(edit.stickerList, 0);
        assertEquals(children + 1, edit.mainFrame.getChildCount());
        PortraitEditView sticker = (PortraitEditView) edit.mainFrame.getChildAt(children);
        assertSame(sticker, edit.currentSticker);
        assertTrue(shown(sticker.imageView).sameAs(asset(edit, "portraitsticker/s1.png")));

        // The drag goes from (100,100) to (160,130), a move of (+60, +30). The translation should
        // equal it, within 0.5 px for float rounding.
        long t = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 130, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, 130, 0));
        assertEquals(60f, sticker.getTranslationX(), 0.5f);
        assertEquals(30f, sticker.getTranslationY(), 0.5f);

        // Save is expected to hide the sticker's delete handle.
        edit.findViewById(R.id.portrait_save).performClick();
        assertEquals(View.INVISIBLE, sticker.deleteHandle.getVisibility());
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, sticker.deleteHandle.getVisibility()); // a tap shows the controls again

        // Deleting removes the view from mainFrame and its id from stickerIds, so both return to
        // how they were before the sticker was added.
        sticker.deleteHandle.performClick();
        assertEquals(children, edit.mainFrame.getChildCount());
        assertTrue(edit.stickerIds.isEmpty());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PortrateEditActivity edit = editor();
        // The on-screen back button and the system back both show exitDialog. No only dismisses it
        // and starts nothing, while Yes dismisses it and starts HomeActivity.
        edit.findViewById(R.id.portrait_back).performClick();
        assertTrue(edit.exitDialog.isShowing());
        edit.exitDialog.findViewById(R.id.no).performClick();
        assertFalse(edit.exitDialog.isShowing());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.onBackPressed();
        edit.exitDialog.findViewById(R.id.yes).performClick();
        assertFalse(edit.exitDialog.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
