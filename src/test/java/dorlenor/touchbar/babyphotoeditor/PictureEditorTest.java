/*
 * Robolectric tests that drive CreatePictureActivity through its own buttons, dialogs and activity
 * results, using PNG or text files the tests write to external storage. Most tests call editor()
 * or StartTest.open to set the field a, then use click, pick, started and answer. pick and the
 * camera steps need the picture source dialog to be the latest dialog, and answer needs an
 * IntentForResult popped by started. The main looper stays paused, so each step idles it for a
 * fixed span of looper time. Static editor state such as currentBitmap lives across tests, so it
 * is cleared before each one.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.image.ImageUtils;
import app.image.StickerView;
import app.image.StickerView2;
import app.image.TemplateDatabase;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.PhotoEditor;
import dorlenor.touchbar.babyphotoeditor.Quoreedit_image.QuoreCrop;

/**
 * The picture editor (CreatePictureActivity) run from its own buttons, on photos the tests write.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PictureEditorTest.DecodingMedia.class)
public class PictureEditorTest {

    /** getBitmap as on a device (Robolectric's answers any Uri with a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * The shadow decodes the bytes the Uri really holds. A file that is not an image therefore
         * reaches the editor as an IOException, and that drives its error dialog.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for bytes it cannot read, such as the "text" file, and
                // this turns that null into the failure a device would give. The
                // try-with-resources closes the stream on both paths.
                if (bitmap == null) throw new IOException("no image");
                return bitmap;
            }
        }
    }

    /**
     * The activity under test. Each editor() call or StartTest.open assignment replaces it, and
     * every helper below reads it.
     */
    CreatePictureActivity a;

    /** A 200x150 PNG of one colour (colour 0: a text file) as the gallery hands it over. */
    static Uri picture(String name, int color) throws Exception {
        // Files go to the external storage root under the given name, so a later call with the
        // same name, such as red.png, overwrites the earlier file.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Colour 0 is the int of Color.TRANSPARENT, so a fully transparent picture cannot be
            // asked for. Color.BLACK is 0xFF000000, not 0, so it still gives a PNG.
            if (color == 0) out.write("text".getBytes()); else png(color, out);
        }
        return Uri.fromFile(file);
    }

    static void png(int color, OutputStream out) {
        // The picture is 200x150. Its centre is (100, 75), which is what centre() reads on a photo
        // that was not rescaled.
        Bitmap bmp = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    static void idle(int millis) {
        // idleFor moves the paused looper clock forward and runs every task that falls due inside
        // that span. For example, idle(500) runs a post delayed by 300 ms but not one delayed by
        // 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the editor as the template grids do; the opening animation places slots and stickers. */
    void editor(String category, int index) {
        // The extras are a category name and an index within that category. "DEFAULT" 0 is the
        // blank canvas, and "USER" 0 is the first saved template.
        a = StartTest.open(CreatePictureActivity.class, new Intent().putExtra("categoryName", category)
                .putExtra("index", index).putExtra("openingAnim", true));
        // Two seconds of looper time lets the posted opening steps finish, so slots and stickers
        // exist before the test looks up backgroundLayer or stickerContainer children.
        idle(2000);
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    View row(int list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // callers idle after opening a panel before they call this.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    IntentForResult started(int requestCode) {
        // Pops the oldest start-for-result and fails at once if the editor used a different
        // request code. For example, a blank-canvas gallery pick must be 9073.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Drops the matching entry from the plain start queue, so that a later
        // getNextStartedActivity, or assertNull on it, sees only starts made after this one.
        shadowOf(a).getNextStartedActivity();
        return started;
    }

    void answer(IntentForResult started, Intent data) {
        // receiveResult finds the request by its intent and calls onActivityResult with RESULT_OK.
        // One second of idle lets the editor finish the work it posts after decoding.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(1000);
    }

    /** Taps gallery in the picture source dialog and answers with the file. */
    void pick(int requestCode, Uri uri) {
        // The gallery button belongs to the picture source dialog, so this must follow the click
        // that opened it, such as img_add or a slot photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
        // The result carries the picked file as its data Uri, as a gallery returns it.
        answer(started(requestCode), new Intent().setData(uri));
    }

    /** Runs the save thread until its progress dialog is gone. */
    void save(int option) throws Exception {
        // btn_done opens the save choice dialog. The option id picks its branch: delete saves as a
        // template and open saves a picture and shares it.
        click(R.id.btn_done);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Read right after the option tap, the latest dialog is the progress dialog that the save
        // shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Each round sleeps 100 ms of real time so the save thread can work, then idles 10 ms so
        // the main looper runs what that thread posted. After 100 rounds, about ten seconds, the
        // loop gives up, and the test's own asserts report the failure.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(100);
            idle(10);
        }
    }

    static int centre(ImageView view) {
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the middle pixel of the bitmap the view holds, whatever size the editor scaled
        // that bitmap to.
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    static Bitmap canvas() {
        // mainImageView is static, so this reads the canvas of the most recently opened editor.
        return ((BitmapDrawable) CreatePictureActivity.mainImageView.getDrawable()).getBitmap();
    }

    static String message() {
        // R.id.msg is the message view of the editor's alert dialogs, for example error_NotImage
        // or save_msg.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    /**
     * xy holds x,y pairs, one per pointer, and pointer i gets id i. For example, touch(t,
     * ACTION_MOVE, 20, 10, 20, 50) is two fingers, at (20,10) and (20,50).
     */
    static MotionEvent touch(long time, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The down time is always 0 and only the event time changes. The remaining arguments are
        // zero meta and button state, precision 1, and zero device, edge flags, source and flags.
        return MotionEvent.obtain(0, time, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The slot shows a photo of this colour that covers it. */
    static void fills(ViewGroup slot, int color) {
        // A slot's first child is its photo view.
        ImageView photo = (ImageView) slot.getChildAt(0);
        assertEquals(color, centre(photo));
        // The laid-out size times the view's scale must reach the slot's size in both directions,
        // so no part of the slot is left uncovered.
        assertTrue(photo.getLayoutParams().width * photo.getScaleX() >= slot.getWidth());
        assertTrue(photo.getLayoutParams().height * photo.getScaleY() >= slot.getHeight());
    }

    @Before
    public void freshProcess() {
        // Clearing it keeps a photo from an earlier test from leaking into this one.
        CreatePictureActivity.currentBitmap = null; // a static, kept from the last test as in one app process
    }

    @Test
    public void homeCreatePictureOpensBlankCanvasWithGalleryPhoto() throws Exception {
        HomeActivity home = StartTest.open(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_create_picture).performClick();
        // The editor is opened from the exact intent the home button started.
        a = (CreatePictureActivity) StartTest.open(shadowOf(home).getNextStartedActivity());
        click(R.id.img_add);
        // 9073 is the request code for a gallery pick onto the blank canvas.
        pick(9073, picture("red.png", Color.RED));
        // Once a photo is in place, the plus button hides and the canvas view shows.
        assertEquals(View.GONE, a.findViewById(R.id.img_add).getVisibility());
        assertEquals(View.VISIBLE, CreatePictureActivity.mainImageView.getVisibility());
        assertEquals(Color.RED, canvas().getPixel(100, 100));
        StartTest.screenshot(a, "editor-photo");

        // a picked file that is no picture: the error dialog, the photo stays
        click(R.id.img_add);
        // The text file fails to decode in the shadow, so the error dialog appears and the red
        // canvas is left as it was.
        pick(9073, picture("note.txt", 0));
        assertEquals(a.getString(R.string.error_NotImage), message());
        assertEquals(Color.RED, canvas().getPixel(100, 100));
    }

    /** Taps camera in the picture source dialog; the camera leaves a file that is no picture. */
    void unreadableCamera(int requestCode) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
        IntentForResult camera = started(requestCode);
        // The camera result carries no image. The editor expects the picture at the EXTRA_OUTPUT
        // Uri it passed, so the test writes unreadable bytes there.
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("text".getBytes());
        }
        // The result data is null, as when a camera writes only to the output Uri.
        answer(camera, null);
    }

    @Test
    public void cameraPictureThatCannotBeReadShowsTheErrorAndKeepsTheAddButtons() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.img_add);
        // 9063 is the camera request for the blank canvas, and the slot camera below uses 9062.
        unreadableCamera(9063);
        assertEquals(a.getString(R.string.error_NotImage), message());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add).getVisibility());
        // A failed read must leave the static bitmap unset, so the add button stays the only way
        // forward.
        assertNull(CreatePictureActivity.currentBitmap);

        editor("FIRST", 0);
        // backgroundLayer holds one view group per slot, and its first child is the photo that
        // opens the picture source dialog when tapped.
        View photo = ((ViewGroup) a.backgroundLayer.getChildAt(0)).getChildAt(0);
        photo.performClick();
        unreadableCamera(9062);
        assertEquals(a.getString(R.string.error_NotImage), message());
        // The listener has to survive the failure so the slot can be tapped again.
        assertTrue(photo.hasOnClickListeners());
    }

    @Test
    public void slotPhotosFromGalleryAndCameraMoveScaleTurnRepickAndSwap() throws Exception {
        editor("FIRST", 0);
        ViewGroup slot1 = (ViewGroup) a.backgroundLayer.getChildAt(0), slot2 = (ViewGroup) a.backgroundLayer.getChildAt(1);
        slot1.getChildAt(0).performClick();
        // The photo arrives as a content Uri from the app's FileProvider rather than a file Uri.
        // The authority string must match the provider the app declares for this file to resolve.
        pick(9072, FileProvider.getUriForFile(a, "dorlenor.touchbar.babyphotoeditor.provider", new File(picture("blue.png", Color.BLUE).getPath())));
        fills(slot1, Color.BLUE);

        // the camera writes where the editor's FileProvider Uri points
        slot2.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
        // 9062 is the slot camera request.
        IntentForResult camera = started(9062);
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            png(Color.GREEN, out);
        }
        answer(camera, null);
        fills(slot2, Color.GREEN);

        // one finger moves the photo, two scale and turn it
        ImageView photo = (ImageView) slot1.getChildAt(0);
        // The scale is read after the fill, so the two-finger check compares against the scale the
        // photo was fitted at.
        float scale = photo.getScaleX();
        photo.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(10, MotionEvent.ACTION_MOVE, 20, 10));
        // One finger moved from x 10 to x 20 must shift the photo to the right.
        assertTrue(photo.getTranslationX() > 0);
        // The second finger goes down at index 1, encoded in the action's pointer index bits (1 <<
        // 8). The two fingers start 20 px apart on a horizontal line.
        photo.dispatchTouchEvent(touch(20, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 20, 10, 40, 10));
        photo.dispatchTouchEvent(touch(30, MotionEvent.ACTION_MOVE, 20, 10, 20, 50));
        // After the move, the fingers are 40 px apart on a vertical line. Doubling the distance
        // from 20 to 40 doubles the scale, and turning the line from 0 degrees to straight down
        // adds 90 degrees of rotation.
        assertEquals(2 * scale, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        photo.dispatchTouchEvent(touch(40, MotionEvent.ACTION_POINTER_UP | 1 << 8, 20, 10, 20, 50));
        photo.dispatchTouchEvent(touch(50, MotionEvent.ACTION_UP, 20, 10));

        // a double tap picks its photo again
        for (long t = 500; t < 800; t += 200) {
            photo.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 10, 10));
            photo.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_UP, 10, 10));
        }
        // 9072 again, since the double tap reuses the slot's pick path.
        pick(9072, picture("red.png", Color.RED));
        fills(slot1, Color.RED);

        // dragged out of its slot and dropped on the other, the two photos change places
        View green = slot2.getChildAt(0);
        photo.dispatchTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 10, 10));
        // A move to x = -900 carries the finger far outside slot1, which counts as dragging the
        // photo out.
        photo.dispatchTouchEvent(touch(1010, MotionEvent.ACTION_MOVE, -900, 10));
        int[] at = new int[2];
        slot2.getLocationInWindow(at);
        // The drag's events are sent to the decor view by hand: a start, then a drop whose local
        // state is the dragged photo, placed 10 px inside slot2 in window coordinates.
        View window = a.getWindow().getDecorView();
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(photo)
                .setX(at[0] + 10).setY(at[1] + 10).build());
        // After the drop, each slot holds the other's photo view, the same objects rather than
        // copies of their bitmaps.
        assertSame(photo, slot2.getChildAt(0));
        assertSame(green, slot1.getChildAt(0));
    }

    @Test
    public void clearFrameLeavesThePlainPictureAndBlocksTheBackground() throws Exception {
        // Template "FIRST" 1 opens with one sticker in place.
        editor("FIRST", 1);
        assertEquals(1, CreatePictureActivity.stickerContainer.getChildCount());
        click(R.id.select_frame);
        click(R.id.btn_cFrame);
        // Clearing the frame removes every slot and sticker and brings back the plus button for a
        // single photo.
        assertEquals(0, a.backgroundLayer.getChildCount());
        assertEquals(0, CreatePictureActivity.stickerContainer.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_add).getVisibility());
        click(R.id.select_bg);
        // Without a frame, the background button shows the template alert instead of opening the
        // background panel.
        assertEquals(a.getString(R.string.template_alert_msg), message());
        assertEquals(View.GONE, a.findViewById(R.id.bg_container).getVisibility());
    }

    @Test
    public void backgroundColourTextureTileSizeColourDialogAndImage() throws Exception {
        editor("DEFAULT", 0); // the blank canvas
        click(R.id.select_bg);
        idle(500);
        // Row 5 of the colour list is the colour the canvas reads back as black.
        row(R.id.color_listview, 5).findViewById(R.id.imageView1).performClick();
        assertEquals(Color.BLACK, canvas().getPixel(10, 10));

        // a texture tiles at the slider's size, taken when the finger leaves it
        click(R.id.tabtexture);
        idle(500);
        row(R.id.texture_listview, 0).findViewById(R.id.lay).performClick();
        // dot is the texture's middle pixel. At the default tile size, canvas point (50,50) lands
        // on it and (100,100) does not.
        Bitmap texture = BitmapFactory.decodeResource(a.getResources(), R.drawable.t_1);
        int dot = texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2);
        assertEquals(dot, canvas().getPixel(50, 50));
        assertNotEquals(dot, canvas().getPixel(100, 100));
        SeekBar size = a.findViewById(R.id.seek_tailys);
        size.setProgress(190);
        // setProgress does not call onStopTrackingTouch, and the editor applies the new size only
        // there, so the test calls it directly. At progress 190, (100,100) also lands on the
        // texture's middle.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(dot, canvas().getPixel(100, 100));

        // the colour dialog starts from the canvas colour
        ((ViewGroup) a.findViewById(R.id.color_picker_bg).getParent()).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Color.BLACK, canvas().getPixel(10, 10));

        click(R.id.tabbg);
        idle(500);
        row(R.id.bg_listview, 0).findViewById(R.id.lay).performClick();
        // Background b1 is drawn from its own top-left corner, so canvas point (10,10) reads b1's
        // pixel (0,0).
        assertEquals(BitmapFactory.decodeResource(a.getResources(), R.drawable.b1).getPixel(0, 0), canvas().getPixel(10, 10));
        StartTest.screenshot(a, "editor-background");
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void squareBackgroundAndPhotoSizesFitAWideBox() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.select_bg);
        click(R.id.tabbg);
        idle(500);
        row(R.id.bg_listview, 0).findViewById(R.id.lay).performClick();
        // On a wide screen, a square background is sized by the preview height in both directions.
        assertEquals(a.previewHeight, canvas().getHeight());
        assertEquals(a.previewHeight, canvas().getWidth());
        // the size worked out for a slot's photo keeps to its box the same way
        assertArrayEquals(new int[]{200, 200}, ImageUtils.computeFitSize(100, 100, 300, 200));
    }

    @Test
    public void blankCanvasShowsItsBackground() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.select_bg);
        idle(500);
        row(R.id.color_listview, 5).findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, CreatePictureActivity.mainImageView.getVisibility());
    }

    @Test
    public void squareTemplateStaysSquareWithAColour() throws Exception {
        editor("FIRST", 0); // the two circles
        click(R.id.select_bg);
        idle(500);
        row(R.id.color_listview, 5).findViewById(R.id.imageView1).performClick();
        // Picking a colour must not stretch the square template out to the screen's shape.
        assertEquals(canvas().getWidth(), canvas().getHeight());
    }

    @Test
    public void textureFrameOpensAtItsSavedSize() throws Exception {
        CreateFrameActivity maker = FrameMakerTest.frameMaker();
        maker.findViewById(R.id.tabtexture).performClick();
        // Texture row 6 is applied in the frame maker. Tapping basic shapes 0 and 2 then gives the
        // frame its slots.
        FrameMakerTest.tapItem(maker, R.id.texture_listview, 6);
        maker.selectShapeButton.performClick();
        FrameMakerTest.idle();
        FrameMakerTest.tapShape(maker.basicRecycler, 0);
        FrameMakerTest.tapShape(maker.basicRecycler, 2);
        maker.findViewById(R.id.btn_done).performClick();
        TemplatesTest.settle(maker);
        // The editor opens from the intent the frame maker started, and it is settled before
        // measuring.
        a = TemplatesTest.settle(StartTest.open(CreatePictureActivity.class, shadowOf(maker).getNextStartedActivity()));
        // The editor's canvas keeps the height the frame had in the maker.
        assertEquals(maker.frameLayout.getHeight(), canvas().getHeight());
        View slot = a.backgroundLayer.getChildAt(0);
        assertEquals(slot.getWidth(), slot.getHeight());
    }

    @Test
    public void textOnTheBlankCanvasDragsOverThePlus() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.add_text);
        IntentForResult text = started(908);
        // The reply copies the request's extras back and adds the typed text, the way the text
        // screen answers request 908.
        answer(text, new Intent().putExtras(text.intent).putExtra("text", "Hello"));
        View label = CreatePictureActivity.stickerContainer.getChildAt(0);
        // The drag starts at the container's centre, where the plus button sits, and moves 50 px
        // right. The label must move the same 50 px, within 1 px.
        float x = label.getX(), cx = a.imageContainer.getWidth() / 2f, cy = a.imageContainer.getHeight() / 2f;
        a.imageContainer.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, cx, cy));
        a.imageContainer.dispatchTouchEvent(touch(10, MotionEvent.ACTION_MOVE, cx + 50, cy));
        a.imageContainer.dispatchTouchEvent(touch(20, MotionEvent.ACTION_UP, cx + 50, cy));
        assertEquals(x + 50, label.getX(), 1);
    }

    @Test
    public void newCanvasHasNoPhotoToEdit() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.img_add);
        pick(9073, picture("red.png", Color.RED));
        // The @Before reset runs once per test, so the second editor starts with whatever statics
        // the first one left.
        a.finish();
        editor("DEFAULT", 0);
        click(R.id.select_edit);
        // The toast, and the absence of any start, show that the new canvas does not offer the
        // earlier photo for editing.
        assertEquals(a.getString(R.string.add_phpto), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A square template's background picked from the gallery and cropped square. */
    void magentaBackgroundFromGallery() throws Exception {
        // "DEFAULT" 1 is a square template.
        editor("DEFAULT", 1);
        click(R.id.select_bg);
        click(R.id.tabcamgal);
        click(R.id.gal);
        // 5073 is the background gallery request. The editor answers the picked file by starting
        // the crop screen with request 9083.
        answer(started(5073), new Intent().setData(picture("magenta.png", Color.MAGENTA)));
        IntentForResult crop = started(9083);
        QuoreCrop cropper = StartTest.open(QuoreCrop.class, crop.intent);
        cropper.findViewById(R.id.done).performClick();
        // The crop screen's own result intent is passed back, as the system would do when it
        // finished.
        answer(crop, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void backgroundFromGallerySquareCropColourFromPictureAndBlur() throws Exception {
        magentaBackgroundFromGallery();
        assertEquals(canvas().getWidth(), canvas().getHeight());
        assertEquals(Color.MAGENTA, canvas().getPixel(10, 10));

        // the colour is taken from the canvas the editor hands over, here from the slot's photo icon
        click(R.id.color_picker_bg);
        IntentForResult pick = started(8624);
        View slot = a.backgroundLayer.getChildAt(0);
        // The slot's centre in the editor's coordinates is also the point on the snapshot where
        // the slot's photo icon sits.
        int x = (int) slot.getX() + slot.getWidth() / 2, y = (int) slot.getY() + slot.getHeight() / 2;
        PickColorImageActivity picker = StartTest.open(PickColorImageActivity.class, pick.intent);
        ImageView base = picker.findViewById(R.id.img_base);
        // The picker shows the very snapshot object the editor stored.
        assertSame(CreatePictureActivity.canvasSnapshot, ((BitmapDrawable) base.getDrawable()).getBitmap());
        base.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, x, y));
        picker.findViewById(R.id.img_done).performClick();
        answer(pick, shadowOf(picker).getResultIntent());
        // The colour read from the snapshot at the touched point must differ from the magenta
        // background and must become the new canvas colour.
        int picked = CreatePictureActivity.canvasSnapshot.getPixel(x, y);
        assertNotEquals(Color.MAGENTA, picked);
        assertEquals(picked, canvas().getPixel(10, 10));

        // the blur is made from the sharp picture each time
        Bitmap sharp = canvas();
        SeekBar blur = a.findViewById(R.id.seek_blur);
        // Each nonzero blur makes a new bitmap from the sharp picture, and a blur of 0 gives back
        // the sharp bitmap itself.
        blur.setProgress(40);
        assertNotSame(sharp, canvas());
        blur.setProgress(0);
        assertSame(sharp, canvas());
    }

    @Test
    public void savedTemplateWhosePictureIsGoneShowsTheError() throws Exception {
        magentaBackgroundFromGallery();
        save(R.id.delete);
        // Pressing no on the saved dialog closes it, as the saveAsTemplate test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        TemplateDatabase db = new TemplateDatabase(a);
        // The newest user template stores its background as a file path, and deleting that file
        // makes reopening the template fail to read it.
        String saved = db.queryTemplates("USER").get(0).bgDrawable;
        db.close();
        assertTrue(new File(saved).delete());
        editor("USER", 0);
        assertEquals(a.getString(R.string.error_NotImage), message());
    }

    @Test
    public void layersListLocksAndRestacks() throws Exception {
        editor("FIRST", 1);
        View sticker = CreatePictureActivity.stickerContainer.getChildAt(0);
        click(R.id.add_text);
        IntentForResult text = started(908);
        answer(text, new Intent().putExtras(text.intent).putExtra("text", "Hello"));
        StickerView label = (StickerView) CreatePictureActivity.stickerContainer.getChildAt(1);

        click(R.id.btn_layControls);
        idle(500);
        // The layer list has one row per sticker or text, and row 0 is the text added last.
        RecyclerView rows = a.dragListController.dragListView.getRecyclerView();
        assertEquals(2, rows.getAdapter().getItemCount());
        View top = rows.findViewHolderForAdapterPosition(0).itemView;
        top.findViewById(R.id.img_lock).performClick();
        // Each tap on the lock flips the label's unlocked field between 1 and 0.
        assertEquals(0, label.unlocked);
        top.findViewById(R.id.img_lock).performClick();
        assertEquals(1, label.unlocked);

        // the text's row dragged below the sticker's puts the text under the sticker
        View list = a.dragListController.dragListView;
        int[] at = new int[2], origin = new int[2];
        top.findViewById(R.id.touch_rel).getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The drag handle's window position minus the list's gives list-local coordinates, 5 px
        // inside the handle.
        float x = at[0] - origin[0] + 5, y = at[1] - origin[1] + 5;
        list.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, x, y));
        // Four moves of a quarter row each, with idle between them, let the drag list follow the
        // finger and end one row lower.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(touch(10 * step, MotionEvent.ACTION_MOVE, x, y + step * top.getHeight() / 4));
            idle(20);
        }
        list.dispatchTouchEvent(touch(50, MotionEvent.ACTION_UP, x, y + top.getHeight()));
        idle(1000);
        // Moving the text's row down places the sticker above the text, as child 1 of
        // stickerContainer.
        assertSame(sticker, CreatePictureActivity.stickerContainer.getChildAt(1));
    }

    @Test
    public void editPhotoInThePhotoEditorThenSaveAsPictureAndShare() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.select_edit);
        // Before any photo is added, edit only shows a toast.
        assertEquals(a.getString(R.string.add_phpto), ShadowToast.getTextOfLatestToast());
        click(R.id.img_add);
        pick(9073, picture("red.png", Color.RED));
        click(R.id.select_edit);
        PhotoEditor photoEditor = (PhotoEditor) StartTest.open(shadowOf(a).getNextStartedActivity());
        // The result is set just before done. A one-pixel yellow bitmap is easy to tell apart from
        // the red photo on the canvas.
        PhotoEditor.sharedBitmap = Bitmap.createBitmap(new int[]{Color.YELLOW}, 1, 1, Bitmap.Config.ARGB_8888);
        photoEditor.findViewById(R.id.done).performClick();
        assertTrue(photoEditor.isFinishing());
        assertEquals(Color.YELLOW, canvas().getPixel(100, 100));

        save(R.id.open);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(QuoreShare.class.getName(), share.getComponent().getClassName());
        assertEquals("CreatePicture", share.getStringExtra("from"));
        File saved = new File(share.getStringExtra("path"));
        // Saved pictures go to a "Baby Pics" folder under the public DCIM directory, as PNG files.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        assertEquals(Color.YELLOW, BitmapFactory.decodeFile(saved.getPath()).getPixel(100, 100));
    }

    @Test
    public void saveAsPictureWithoutItsFolderSaysSoAndOpensNoShare() throws Exception {
        editor("DEFAULT", 0);
        click(R.id.img_add);
        pick(9073, picture("red.png", Color.RED));
        // the pictures folder cannot be made: its name leads into a file
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), blocker = new File(dcim, "blocker");
        assertTrue(blocker.createNewFile());
        // "Baby Pics" becomes a symbolic link to a path under a regular file, so the folder can
        // neither exist nor be created.
        Files.createSymbolicLink(new File(dcim, "Baby Pics").toPath(), new File(blocker, "pics").toPath());
        save(R.id.open);
        // The progress dialog has to close even though the save failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void saveAsTemplateReopensWithBackgroundSlotPhotoAndSticker() throws Exception {
        editor("FIRST", 1);
        ((ViewGroup) a.backgroundLayer.getChildAt(0)).getChildAt(0).performClick();
        pick(9072, picture("blue.png", Color.BLUE));
        // Point (50,50) is taken as a background pixel, and the reopened template must show the
        // same value there.
        int corner = canvas().getPixel(50, 50);
        save(R.id.delete);
        assertEquals(a.getString(R.string.save_msg), message());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // Pressing no on the saved dialog starts QuoreMain.
        assertEquals(QuoreMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        editor("USER", 0); // as My frames opens it
        assertEquals(corner, canvas().getPixel(50, 50));
        assertEquals(Color.BLUE, centre((ImageView) ((ViewGroup) a.backgroundLayer.getChildAt(0)).getChildAt(0)));
        // The saved sticker comes back as a StickerView2.
        assertTrue(CreatePictureActivity.stickerContainer.getChildAt(0) instanceof StickerView2);
    }

    @Test
    public void backClosesPanelsThenAsksToLeave() throws Exception {
        editor("DEFAULT", 1);
        click(R.id.select_bg);
        // The first back only closes the resource panel.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.res_container).getVisibility());
        click(R.id.btn_layControls);
        // The second back closes the layer list's slide panel, after its animation.
        a.onBackPressed();
        idle(500);
        assertEquals(View.GONE, CreatePictureActivity.slidePanel.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_layControls).getVisibility()); // to reopen the list
        a.onBackPressed();
        assertEquals(a.getString(R.string.exitAddquotePage), message());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // the one labelled yes
        idle(1000);
        // The exit dialog's no button finishes the editor once the looper has run for a second.
        assertTrue(a.isFinishing());
    }
}
