/*
 * Covers the My creations grid and the share screen QuoreShare. The tests write PNG files into
 * DCIM/Baby Pics with chosen modification times, and those times fix the grid's newest-first
 * order. Helpers open My creations from Home, open QuoreShare by tapping the first picture, and
 * check that a chooser wraps an ACTION_SEND whose stream is the FileProvider content Uri of the
 * file. Some starts happen on worker threads, so started() polls while running the main looper;
 * other starts are read straight from the shadow activity.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dorlenor.touchbar.babyphotoeditor.crop.CreationActivity;

/**
 * Saved pictures: My creations (crop.CreationActivity with MyPicturesFragment) and the share screen (QuoreShare),
 * with pictures the tests write into DCIM/Baby Pics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

    /**
     * Runs the main-looper tasks due within the next second, delayed ones included.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Writes a 60×40 all-red PNG whatever extension the name has, then sets its modification time
     * in milliseconds. For example, 1_000_000 sorts before 2_000_000.
     */
    static File picture(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Baby Pics");
        // mkdirs returns false when the folder already exists. The result is ignored, so repeated
        // calls are harmless.
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream is closed, because writing would update the time again.
        file.setLastModified(modified);
        return file;
    }

    /** The next screen the activity started, waiting for worker threads to start it. */
    static Intent started(Activity a) throws Exception {
        // Polls up to 100 times with a 50 ms sleep each, about 5 s in all, and idles the looper
        // each round so that a start posted from another thread is delivered. peek leaves the
        // intent queued, and the final get returns it, or null on timeout.
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    static CreationActivity creations() {
        HomeActivity home = StartTest.open(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_my_creations).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), intent.getComponent().getClassName());
        // Drains every further queued start, so that none is later mistaken for one started by the
        // screen under test.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the storage permission request
        }
        // The checked intent opens the screen, and idle lets the grid load.
        CreationActivity c = StartTest.open(CreationActivity.class, intent);
        idle();
        return c;
    }

    static Dialog longPress(GridView grid, int position) {
        // Calls the grid's long-click listener directly with the child view and position. It then
        // returns the most recently shown dialog, which should be the options dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the share screen by tapping the first picture in My creations. */
    static QuoreShare share(File file) throws Exception {
        CreationActivity c = creations();
        GridView grid = c.findViewById(R.id.gridview);
        // Position 0 is the newest picture; with one file written, it is that file. Its path
        // reaches QuoreShare as the "path" extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(c).getNextStartedActivity();
        assertEquals(file.getPath(), intent.getStringExtra("path"));
        QuoreShare s = StartTest.open(QuoreShare.class, intent);
        idle();
        return s;
    }

    static Intent chosen(Intent chooser, File file) {
        // getUriForFile throws if the authority names no configured provider, so this also checks
        // the provider setup.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "dorlenor.touchbar.babyphotoeditor.provider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void myCreationsListNewestFirstOpenAndDelete() throws Exception {
        // Times of 1, 2 and 3 million ms give the order newest, middle, old, so old sits at
        // position 2. Grid items are file Uris.
        File old = picture("old.png", 1_000_000L);
        File newest = picture("newest.jpg", 3_000_000L);
        File middle = picture("middle.png", 2_000_000L);
        CreationActivity c = creations();
        GridView grid = c.findViewById(R.id.gridview);
        assertEquals(3, grid.getCount());
        assertEquals(Uri.fromFile(newest), grid.getItemAtPosition(0));
        assertEquals(Uri.fromFile(middle), grid.getItemAtPosition(1));
        // inst_rel is expected to be gone while three pictures show. After a delete it is expected
        // to be visible with the options instruction.
        assertEquals(View.GONE, c.findViewById(R.id.inst_rel).getVisibility());
        StartTest.screenshot(c, "my-creations");

        // Cancel closes the long-press dialog. Open starts the share screen with that item's path.
        longPress(grid, 2).findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        longPress(grid, 1).findViewById(R.id.open).performClick();
        assertEquals(middle.getPath(), shadowOf(c).getNextStartedActivity().getStringExtra("path"));

        // Delete removes the file at once. The grid's count and its laid-out children update only
        // after idle.
        longPress(grid, 2).findViewById(R.id.delete).performClick();
        assertFalse(old.exists());
        idle();
        assertEquals(2, grid.getCount());
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, c.findViewById(R.id.inst_rel).getVisibility());
        assertEquals(c.getString(R.string.instruction_for_options),
                ((TextView) c.findViewById(R.id.create_instr)).getText().toString());
    }

    @Test
    public void shareScreenSharesTheContentUriAndNavigates() throws Exception {
        File file = picture("baby.png", 1_000_000L);
        QuoreShare s = share(file);
        StartTest.screenshot(s, "share");
        s.findViewById(R.id.share).performClick();
        Intent send = chosen(started(s), file);
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + s.getPackageName()));

        // More opens a Uri containing developer?id=, and the album button opens CreationActivity.
        // Home starts QuoreMain with the FLAG_ACTIVITY_CLEAR_TOP bit set and finishes the share
        // screen.
        s.findViewById(R.id.more).performClick();
        assertTrue(shadowOf(s).getNextStartedActivity().getData().toString().contains("developer?id="));
        s.findViewById(R.id.album_btn).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.home).performClick();
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(QuoreMain.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(s.isFinishing());
    }

    @Test
    public void directShareNeedsTheApp() throws Exception {
        File file = picture("baby.png", 1_000_000L);
        QuoreShare s = share(file);
        // Without the target package installed, the direct button only shows a toast and starts
        // nothing.
        s.findViewById(R.id.what).performClick();
        assertEquals("You Don't Have Whatsapp App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the shadow package manager knows the package, the same click starts a chooser aimed
        // at it, with read permission granted on the content Uri.
        shadowOf(s.getPackageManager()).installPackage(whatsapp);
        s.findViewById(R.id.what).performClick();
        Intent send = chosen(shadowOf(s).getNextStartedActivity(), file);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // btn_bck finishes the share screen once the looper runs.
        s.findViewById(R.id.btn_bck).performClick();
        idle();
        assertTrue(s.isFinishing());
    }

    @Test
    public void savedPictureShowsTheSavedNoticeAndJoinsMyCreations() throws Exception {
        // TextTest.editor opens CreatePictureActivity. Done shows a dialog whose Open starts
        // QuoreShare from a worker thread, with "from" set to "CreatePicture" and the saved path.
        CreatePictureActivity a = TextTest.editor("DEFAULT", 0);
        a.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        Intent intent = started(a);
        assertEquals("CreatePicture", intent.getStringExtra("from"));
        File saved = new File(intent.getStringExtra("path"));
        assertTrue(saved.exists());

        // When opened with that intent, the share screen shows a notice whose message ends with
        // the saved path. No dismisses it.
        QuoreShare s = StartTest.open(QuoreShare.class, intent);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((TextView) notice.findViewById(R.id.msg)).getText().toString().endsWith(saved.getPath()));
        StartTest.screenshot(s, "share-saved");
        notice.findViewById(R.id.no).performClick();
        assertFalse(notice.isShowing());

        // The saved file is expected in My creations as the only entry, since this test wrote no
        // other picture.
        GridView grid = creations().findViewById(R.id.gridview);
        assertEquals(1, grid.getCount());
        assertEquals(Uri.fromFile(saved), grid.getItemAtPosition(0));
    }
}
