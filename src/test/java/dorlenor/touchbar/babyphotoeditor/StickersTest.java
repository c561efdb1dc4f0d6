/*
 * Exercises the sticker picker in CreatePictureActivity and CreateFrameActivity, the controls of a
 * placed StickerView2, and language-pack downloads through ViewSticker from a local
 * CatalogueServer that serves stubs/stickerserver. The tap helper opens the picker, turns to a tab
 * and clicks a grid cell, and each placed sticker becomes a child of txt_stkr_rel in placement
 * order. Background work finishes off the main thread, so until() polls a condition while running
 * the looper. The server tests register Picasso's provider, start the server on
 * CatalogueServer.PORT and stop it in finally, so a failed assertion does not leave the port
 * bound.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.image.StickerView2;
import stickers.BabyGridFragment;
import stickers.EasterGridFragment;
import stickers.StickerAdapter;
import stickers.ZeroGridFragment;
import stickerserver.CatalogueServer;

/**
 * Stickers: the picker in both editors, editing a sticker, and language packs downloaded by ViewSticker from
 * the catalogue stand-in (stubs/stickerserver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickersTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for worker threads (AsyncTasks, HTTP) while running the main looper. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 50 ms sleep plus a looper idle, about 15 s in all. It then
        // asserts the condition, so a timeout fails the test instead of letting it go on.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static CreatePictureActivity picture() {
        // Opens the picture editor with the categoryName and index extras set to DEFAULT and 0,
        // then idles so that posted setup runs.
        CreatePictureActivity a = StartTest.open(CreatePictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatePictureActivity.class)
                        .putExtra("categoryName", "DEFAULT").putExtra("index", 0));
        idle();
        return a;
    }

    /** Opens the host's sticker picker, turns to the page by its tab and taps the sticker at pos. */
    static GridView tap(FragmentActivity a, Class<? extends Fragment> page, int tab, int pos) {
        // After add_sticker, the picker panel lay_sticker must be visible. The tab strip's first
        // child holds the tabs, so tab counts across all categories; 17 is the Easter page, for
        // example.
        a.findViewById(R.id.add_sticker).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_sticker).getVisibility());
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        idle();
        // Uses the first fragment of the page's class that has a view. pos indexes the grid's
        // laid-out cells, so that cell must be on screen.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                GridView grid = f.getView().findViewById(R.id.grid);
                grid.performItemClick(grid.getChildAt(pos), pos, 0);
                idle();
                return grid;
            }
        }
        // fail throws AssertionError, so the return after it never runs; it is there because Java
        // requires a return value.
        fail(page.getSimpleName() + " not shown");
        return null;
    }

    static StickerView2 sticker(ViewGroup layer, int index) {
        return (StickerView2) layer.getChildAt(index);
    }

    @Test
    public void pictureEditorAddsStickersOfTwoCategories() throws Exception {
        CreatePictureActivity a = picture();
        ViewGroup layer = a.findViewById(R.id.txt_stkr_rel);
        // Cell 1 of the first page places f_2, and the picker then closes. Cell 2 of tab 17 places
        // es3, and the newest sticker shows its border.
        tap(a, ZeroGridFragment.class, 0, 1);
        assertEquals(View.GONE, a.findViewById(R.id.lay_sticker).getVisibility());
        tap(a, EasterGridFragment.class, 17, 2);
        assertEquals(2, layer.getChildCount());
        assertEquals("f_2", sticker(layer, 0).getDrawableId());
        assertEquals("es3", sticker(layer, 1).getDrawableId());
        assertTrue(sticker(layer, 1).getBorderVisbilty());
    }

    @Test
    public void frameMakerAddsStickersOfTwoCategories() throws Exception {
        CreateFrameActivity a = StartTest.open(CreateFrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateFrameActivity.class));
        idle();
        ViewGroup layer = a.findViewById(R.id.txt_stkr_rel);
        // Cells 0 and 1 place f_1 and o_2, layered in the order they were placed, and the picker
        // ends up not visible.
        tap(a, ZeroGridFragment.class, 0, 0);
        tap(a, BabyGridFragment.class, 16, 1);
        assertEquals(2, layer.getChildCount());
        assertEquals("f_1", sticker(layer, 0).getDrawableId());
        assertEquals("o_2", sticker(layer, 1).getDrawableId());
        assertTrue(a.findViewById(R.id.lay_sticker).getVisibility() != View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layersListShowsEachSticker() throws Exception {
        CreatePictureActivity a = picture();
        tap(a, ZeroGridFragment.class, 0, 1);
        tap(a, EasterGridFragment.class, 17, 2);
        a.findViewById(R.id.btn_layControls).performClick();
        idle();
        // findViewHolderForAdapterPosition needs the rows laid out, which idle provides. A
        // non-zero alpha at each thumbnail's centre shows that a sticker image was drawn into it,
        // and reading that pixel needs the native graphics mode this test turns on.
        RecyclerView rows = a.dragListController.dragListView.getRecyclerView();
        for (int i = 0; i < 2; i++) {
            ImageView thumb = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image1);
            Bitmap bmp = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            assertNotEquals(0, Color.alpha(bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2)));
        }
    }

    @Test
    public void frameMakerGridsShowTheEnglishStickersTheyPlace() throws Exception {
        CreateFrameActivity a = StartTest.open(CreateFrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateFrameActivity.class));
        idle();
        GridView grid = tap(a, ZeroGridFragment.class, 0, 0);
        // With no pack downloaded, both the grid's adapter and the placed sticker use English.
        assertEquals("English", ((StickerAdapter) grid.getAdapter()).language);
        assertEquals("English", sticker(a.findViewById(R.id.txt_stkr_rel), 0).getCurrent_language());
    }

    static void press(AlertDialog dialog, int button) {
        // Clicks the dialog's button, then idles so that its listener's posted work runs.
        dialog.getButton(button).performClick();
        idle();
    }

    static void touch(View v, int action, float x, float y) {
        // Sends one event with time 0. x and y are in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void editingColourOpacityNudgeFlipCopyDelete() throws Exception {
        CreatePictureActivity a = picture();
        ViewGroup layer = a.findViewById(R.id.txt_stkr_rel);
        tap(a, ZeroGridFragment.class, 0, 0);
        StickerView2 sv = sticker(layer, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_StkrMain).getVisibility());

        // line picker: the 28th of 30 colours, then the dialog's darkest corner
        View picker = a.findViewById(R.id.picker1);
        // 27.5/30 of the width is the centre of segment index 27, well away from both of its
        // borders.
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() * 27.5f / 30, 5);
        assertEquals(Color.parseColor("#ff3333"), sv.getImgColor());
        // btn_txtColor1 opens an AmbilWarna dialog. A touch at y 10000, far below the
        // saturation/brightness square, is expected to land on zero brightness, so OK yields black
        // whatever the hue.
        a.findViewById(R.id.btn_txtColor1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        touch(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 0, 10000);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.BLACK, sv.getImgColor());

        ((SeekBar) a.findViewById(R.id.alpha_seekBar)).setProgress(40);
        assertEquals(0.4f, sv.imageView.getAlpha(), 0.001f);

        // lay_controlStkr shows the nudge arrows. A DOWN and then an UP on btnLeftS move the
        // sticker one pixel left.
        a.findViewById(R.id.lay_controlStkr).performClick();
        float x = sv.getX();
        touch(a.findViewById(R.id.btnLeftS), MotionEvent.ACTION_DOWN, 1, 1);
        touch(a.findViewById(R.id.btnLeftS), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(x - 1, sv.getX(), 0.001f);

        // The flip handle mirrors the image by setting rotationY to -180.
        sv.flipHandle.performClick();
        assertEquals(-180f, sv.imageView.getRotationY(), 0.001f);

        // Duplicate adds the copy after the original and clears the original's border. The copy
        // carries over the colour, opacity 40 and the flip.
        a.findViewById(R.id.lay_dupliStkr).performClick();
        idle();
        assertEquals(2, layer.getChildCount());
        StickerView2 copy = sticker(layer, 1);
        assertFalse(sv.getBorderVisbilty());
        assertEquals(Color.BLACK, copy.getImgColor());
        assertEquals(40, copy.getOpecitySticker());
        assertEquals(-180f, copy.imageView.getRotationY(), 0.001f);

        // Deleting the copy leaves the original as the only child.
        copy.deleteHandle.performClick();
        idle();
        assertEquals(1, layer.getChildCount());
        assertEquals(sv, layer.getChildAt(0));
    }

    @Test
    public void scaleHandleOfATurnedStickerChangesItsHeight() throws Exception {
        CreatePictureActivity a = picture();
        tap(a, ZeroGridFragment.class, 0, 0);
        StickerView2 sv = sticker(a.findViewById(R.id.txt_stkr_rel), 0);
        // The sticker is turned 90°, and a 40 px horizontal drag is then expected to leave the
        // width alone and cut the height by 80, twice the drag.
        sv.setRotation(90);
        int width = sv.getWidth(), height = sv.getHeight();
        // a drag of 40 to the right runs along the turned sticker's height
        touch(sv.scaleHandle, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sv.scaleHandle, MotionEvent.ACTION_MOVE, 140, 100);
        assertEquals(width, sv.getLayoutParams().width);
        assertEquals(height - 80, sv.getLayoutParams().height);
    }

    @Test
    public void stickerPictureForAClosedScreenFailsOnce() throws Exception {
        // setup and then destroy leave the view with a destroyed activity as its context. Loading
        // for it should leave getDrawableId null.
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        StickerView2 sv = new StickerView2(closed.get());
        closed.destroy();
        sv.loadDrawable("f_1", "English"); // the image loader refuses a destroyed screen
        assertEquals(null, sv.getDrawableId());
    }

    /** The language button of the picker; an unloaded language opens ViewSticker for result 9003. */
    static ShadowActivity.IntentForResult chooseLanguage(CreatePictureActivity a, int button) {
        // Opens the picker and clicks a button in the language row; in these tests, index 1 is
        // French and index 2 is Spanish. A language not yet loaded starts ViewSticker for result
        // code 9003, with the language in the "lan" extra.
        a.findViewById(R.id.add_sticker).performClick();
        ((ViewGroup) a.findViewById(R.id.lang_row)).getChildAt(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        return started;
    }

    static ViewSticker listed(Intent intent) throws InterruptedException {
        ViewSticker vs = StartTest.open(ViewSticker.class, intent);
        TextView count = vs.findViewById(R.id.txt_countView);
        // The count text stays empty until the catalogue list has loaded, so the test polls it.
        until(() -> count.getText().length() > 0);
        return vs;
    }

    @Test
    public void downloadedLanguageShowsInThePicker() throws Exception {
        // Picasso's provider is registered with the authority made of the app package plus
        // com.squareup.picasso, before ViewSticker loads thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class, "dorlenor.touchbar.babyphotoeditor.com.squareup.picasso");
        CatalogueServer server = new CatalogueServer(new File("stubs/stickerserver"));
        server.start(CatalogueServer.PORT);
        try {
            CreatePictureActivity a = picture();
            ShadowActivity.IntentForResult started = chooseLanguage(a, 1);
            assertEquals("French", started.intent.getStringExtra("lan"));
            // The server lists six French stickers. Download saves them into DCIM/.Baby Pics
            // Stickers/French and finishes with RESULT_OK and lang=French.
            ViewSticker vs = listed(started.intent);
            assertEquals("6 " + vs.getString(R.string.stickers),
                    ((TextView) vs.findViewById(R.id.txt_countView)).getText().toString());
            assertEquals(View.VISIBLE, vs.findViewById(R.id.btn_download).getVisibility());
            vs.findViewById(R.id.btn_download).performClick();
            until(vs::isFinishing);

            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".Baby Pics Stickers/French");
            assertTrue(new File(folder, "a_3.png").isFile());
            assertEquals(6, folder.list().length);
            assertEquals(Activity.RESULT_OK, shadowOf(vs).getResultCode());
            Intent result = shadowOf(vs).getResultIntent();
            assertEquals("French", result.getStringExtra("lang"));

            // Handing that result to the editor switches the grids to French, so cell 2 places f_3
            // in French.
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
            idle();
            ViewGroup layer = a.findViewById(R.id.txt_stkr_rel);
            GridView grid = tap(a, ZeroGridFragment.class, 0, 2);
            assertEquals("French", ((StickerAdapter) grid.getAdapter()).language);
            assertEquals("French", sticker(layer, 0).getCurrent_language());
            assertEquals("f_3", sticker(layer, 0).getDrawableId());

            // now downloaded: the button shows the language without the download screen
            a.findViewById(R.id.add_sticker).performClick();
            ((ViewGroup) a.findViewById(R.id.lang_row)).getChildAt(1).performClick();
            // A second choice of French starts nothing and opens the picker directly.
            assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
            assertEquals(View.VISIBLE, a.findViewById(R.id.lay_sticker).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadEndsWhateverElseTheFolderHolds() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "dorlenor.touchbar.babyphotoeditor.com.squareup.picasso");
        CatalogueServer server = new CatalogueServer(new File("stubs/stickerserver"));
        server.start(CatalogueServer.PORT);
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".Baby Pics Stickers/Portuguese");
            // The folder exists with one unrelated file before any download. Each round must end
            // with 7 entries, the six stickers plus notes.txt, finishing OK with the progress
            // dialog closed.
            assertTrue(folder.mkdirs());
            assertTrue(new File(folder, "notes.txt").createNewFile());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSticker.class)
                    .putExtra("lan", "Portuguese").putExtra("type", "sticker");
            // first the six stickers are downloaded, then all of them are there already
            for (int round = 0; round < 2; round++) {
                ViewSticker vs = listed(intent);
                vs.findViewById(R.id.btn_download).performClick();
                until(vs::isFinishing);
                assertEquals(Activity.RESULT_OK, shadowOf(vs).getResultCode());
                assertFalse(vs.progressDialog.isShowing());
                assertEquals(7, folder.list().length);
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerDialogs() throws Exception {
        // With no server running, the list fails. OK on the dialog titled no_internet finishes the
        // screen.
        Intent intent = chooseLanguage(picture(), 2).intent;
        ViewSticker vs = StartTest.open(ViewSticker.class, intent);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(vs.getString(R.string.no_internet), shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(vs.isFinishing());

        // the server goes away between the list and the download: try again, then OK leaves
        Robolectric.setupContentProvider(PicassoProvider.class, "dorlenor.touchbar.babyphotoeditor.com.squareup.picasso");
        CatalogueServer server = new CatalogueServer(new File("stubs/stickerserver"));
        server.start(CatalogueServer.PORT);
        vs = listed(intent);
        server.stop();
        vs.findViewById(R.id.btn_download).performClick();
        // Dialogs are told apart by identity: each wait ends once a newer AlertDialog than the
        // previous one is the latest.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // Negative on the failure dialog tries again, which fails too. Positive on the next dialog
        // leaves with RESULT_CANCELED and without writing Spanish/f_1.png.
        press(retry, DialogInterface.BUTTON_NEGATIVE);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != retry);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(vs.isFinishing());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Baby Pics Stickers/Spanish/f_1.png").exists());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vs).getResultCode());
    }
}
