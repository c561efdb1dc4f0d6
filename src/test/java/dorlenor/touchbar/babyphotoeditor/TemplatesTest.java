/*
 * Drives the templates screen end to end under Robolectric. templates() grants storage, opens
 * Home, clicks its templates button and replays the started intent into a real QuoreMain, then
 * settle() waits out the progress dialog and idles the looper so the grids are filled before any
 * assertion. The tests cover the "Baby First" page and back navigation, the wait for permission, a
 * recreated screen, the editor opened from each template, and a save, list, reopen and delete
 * round trip through the "My" page and TemplateDatabase. Each getNextStartedActivity call consumes
 * one started intent, so every read must follow the click that started it.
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
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.image.MaskView;
import app.image.StickerInfo;
import app.image.TemplateDatabase;
import app.image.TextStyleData;
import app.image.TrendingFramesFragment;

/**
 * Issue 5: Home's templates button, QuoreMain's "Baby First" tab over assets/VOCBABY.db, the editor
 * opened on each background kind, and a template saved from the editor listed, opened and deleted
 * under "My".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplatesTest {

    /**
     * The Robolectric application, shared by every test: it grants permissions, provides the cache
     * directory for the picked photo and opens TemplateDatabase.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Waits until the latest (progress) dialog is gone, then runs posted work and animations. */
    static <T extends Activity> T settle(T activity) throws Exception {
        // Only the most recent dialog is watched. If none is showing the loop is skipped,
        // otherwise it polls at most 200 times at 50 ms, about 10 s of real time.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; dialog != null && dialog.isShowing() && i < 200; i++) {
            // Real sleeping lets work on other threads make progress, and idling the main looper
            // then runs whatever they posted back, such as closing the dialog.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Advances the looper clock 2 s so delayed posts and animations have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Home (storage granted) → its templates button → QuoreMain. */
    ActivityController<QuoreMain> templates() throws Exception {
        // Granted before Home opens; without it QuoreMain leaves pagerAdapter null, as
        // withoutStoragePermissionTheTabsWaitForIt shows.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        HomeActivity home = StartTest.open(HomeActivity.class, new Intent());
        home.findViewById(R.id.btn_templates).performClick();
        // The intent Home started is replayed into a new QuoreMain, and setup() takes it through
        // create, start and resume.
        ActivityController<QuoreMain> main = Robolectric.buildActivity(QuoreMain.class,
                shadowOf(home).getNextStartedActivity()).setup();
        settle(main.get());
        return main;
    }

    /**
     * Calls the grid's long-click listener directly, with pos as both position and id, and returns
     * the options dialog it shows. A child must already be laid out at pos.
     */
    static Dialog longPress(GridView grid, int pos) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void templatesButtonListsBabyFirstTemplatesAndBackReturnsHome() throws Exception {
        QuoreMain main = templates().get();
        GridView first = main.trendingFragment.firstPage.gridView;
        // Three laid-out children means three Baby First templates from the bundled database.
        assertEquals(3, first.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Listed newest first: position 0 holds "tpl_first3", position 2 holds "tpl_first1".
            assertEquals("tpl_first" + (3 - i), ((TextStyleData) first.getItemAtPosition(i)).thumbUri);
        }
        assertEquals(0, main.trendingFragment.secondPage.gridView.getCount());
        StartTest.screenshot(main, "templates-baby-first");
        // Back starts Home and finishes this screen rather than simply returning.
        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutStoragePermissionTheTabsWaitForIt() throws Exception {
        // Built with no permission granted, so the pager has not been created yet.
        ActivityController<QuoreMain> controller = Robolectric.buildActivity(QuoreMain.class).setup();
        assertNull(controller.get().pagerAdapter);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A pause and resume after the grant is what lets QuoreMain build its tabs and load the
        // grid.
        settle(controller.pause().resume().get());
        assertEquals(3, controller.get().trendingFragment.firstPage.gridView.getCount());
    }

    @Test
    public void recreatedTemplatesTabsTakeAnActivityResult() throws Exception {
        // After recreate the restored fragment is fetched from the fragment manager, and a result
        // with request 1, RESULT_OK and null data must still leave its first page with three
        // entries.
        QuoreMain main = settle(templates().recreate().get());
        TrendingFramesFragment trending = (TrendingFramesFragment) main.getSupportFragmentManager().getFragments().get(0);
        trending.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(3, trending.firstPage.gridView.getCount());
    }

    @Test
    public void tappingATemplateOpensTheEditorOnItsBackgroundShapesAndStickers() throws Exception {
        QuoreMain main = templates().get();
        GridView grid = main.trendingFragment.firstPage.gridView;
        // templates 5, 4, 3: BG_IMAGE with two slots and a text, TEXTURE with a slot and a sticker, COLOR
        int[] backgroundTypes = {4, 3, 2}, slots = {2, 1, 1}, stickers = {1, 1, 0};
        // The thumbnail is looked up before the click because the intent carries its screen bounds
        // for the editor's opening animation.
        for (int pos = 0; pos < 3; pos++) {
            View thumb = grid.getChildAt(pos).findViewById(R.id.thumbnail_image);
            grid.performItemClick(grid.getChildAt(pos), pos, pos);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals("FIRST", intent.getStringExtra("categoryName"));
            assertEquals(pos, intent.getIntExtra("index", -1));
            assertTrue(intent.getBooleanExtra("openingAnim", false));
            // getLocationOnScreen fills [x, y], which must equal the "left" and "top" extras.
            int[] at = new int[2];
            thumb.getLocationOnScreen(at);
            assertEquals(at[0], intent.getIntExtra("left", -1));
            assertEquals(at[1], intent.getIntExtra("top", -1));
            assertEquals(thumb.getWidth(), intent.getIntExtra("width", -1));
            assertEquals(thumb.getHeight(), intent.getIntExtra("height", -1));

            CreatePictureActivity editor = settle(StartTest.open(CreatePictureActivity.class, intent));
            StartTest.screenshot(editor, "templates-editor-" + pos);
            assertEquals(backgroundTypes[pos], editor.backgroundType);
            // The working canvas is square, screenWidth on each side, whatever the template.
            Bitmap canvas = editor.baseBitmap;
            assertEquals(editor.screenWidth, canvas.getWidth());
            assertEquals(editor.screenWidth, canvas.getHeight());
            assertEquals(slots[pos], editor.backgroundLayer.getChildCount());
            for (int i = 0; i < slots[pos]; i++) {
                MaskView slot = (MaskView) editor.backgroundLayer.getChildAt(i);
                // the slot's shape is cut out of the background beneath it
                assertEquals(0, Color.alpha(canvas.getPixel((int) slot.getX() + slot.getLayoutParams().width / 2,
                        (int) slot.getY() + slot.getLayoutParams().height / 2)));
            }
            // stickerContainer is a static field of CreatePictureActivity, so it is read through
            // the class.
            assertEquals(stickers[pos], CreatePictureActivity.stickerContainer.getChildCount());
        }
    }

    @Test
    public void templateSavedFromEditorIsListedOpenedAndDeleted() throws Exception {
        ActivityController<QuoreMain> templates = templates();
        QuoreMain main = templates.get();
        GridView first = main.trendingFragment.firstPage.gridView;
        // Position 2 is the COLOR template with one slot, per the arrays in the test above.
        first.performItemClick(first.getChildAt(2), 2, 2);
        CreatePictureActivity editor = settle(StartTest.open(CreatePictureActivity.class,
                shadowOf(main).getNextStartedActivity()));
        // a picked photo goes into the one slot
        ((MaskView) editor.backgroundLayer.getChildAt(0)).getChildAt(0).performClick();
        // The gallery choice starts an activity for result, and that request is answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
        // A 200×150 blue PNG is written to the cache so the returned URI names a real, decodable
        // file.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Lets the editor load the picked photo into the slot before saving.
        ShadowLooper.idleMainLooper();
        // done → "save as template" (SaveCollageTask on its own thread) → saved notice's OK opens QuoreMain
        editor.findViewById(R.id.btn_done).performClick();
        // In the done dialog, R.id.delete is the "save as template" choice; settle then waits for
        // the saving dialog to close.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        settle(editor);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        QuoreMain notice = settle((QuoreMain) StartTest.open(shadowOf(editor).getNextStartedActivity()));
        // The QuoreMain opened from the notice already lists the new template under "My".
        assertEquals(1, notice.trendingFragment.secondPage.gridView.getCount());
        // back on the first QuoreMain, "My" reloads
        QuoreMain back = settle(templates.pause().resume().get());
        GridView my = back.trendingFragment.secondPage.gridView;
        assertEquals(1, my.getCount());
        // Switches to the "My" page only so the screenshot shows it.
        back.trendingFragment.viewPager.setCurrentItem(1, false);
        StartTest.screenshot(back, "templates-my");
        TextStyleData saved = (TextStyleData) my.getItemAtPosition(0);
        TemplateDatabase db = new TemplateDatabase(app);
        assertEquals("COLOR", saved.bgType);
        // The slot is stored as a SHAPE component of the template, and its photo as an IMAGE
        // component of that slot whose drawableId is a file path.
        StickerInfo slot = db.queryComponents(saved.templateId, "SHAPE").get(0);
        File thumb = new File(saved.thumbUri);
        File slotImage = new File(db.queryComponents(slot.componentId, "IMAGE").get(0).drawableId);
        assertTrue(slotImage.exists());
        // The thumbnail's pixel at (150, 150) is blue, so the photo landed in the slot and the
        // saved template was rendered with it.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(thumb.getPath()).getPixel(150, 150));

        // a tap opens it in the editor with the photo back in its slot
        my.performItemClick(my.getChildAt(0), 0, 0);
        Intent open = shadowOf(back).getNextStartedActivity();
        assertEquals("USER", open.getStringExtra("categoryName"));
        assertEquals(0, open.getIntExtra("index", -1));
        CreatePictureActivity reopened = settle(StartTest.open(CreatePictureActivity.class, open));
        StartTest.screenshot(reopened, "templates-my-reopened");
        assertEquals(1, reopened.backgroundLayer.getChildCount());
        View filled = reopened.backgroundLayer.getChildAt(0);
        // Renders the background layer and samples the filled slot's centre, so the reopened
        // template shows the saved photo again.
        assertEquals(Color.BLUE, reopened.viewToBitmap(reopened.backgroundLayer).getPixel(
                (int) filled.getX() + filled.getWidth() / 2, (int) filled.getY() + filled.getHeight() / 2));

        // long-press: open, cancel, delete
        longPress(my, 0).findViewById(R.id.open).performClick();
        assertEquals("USER", shadowOf(back).getNextStartedActivity().getStringExtra("categoryName"));
        Dialog options = longPress(my, 0);
        options.findViewById(R.id.cancel).performClick();
        assertFalse(options.isShowing());
        // Delete shows the "deleted" toast and empties the grid, removes the template row, its
        // SHAPE and IMAGE components, and both files on disk.
        longPress(my, 0).findViewById(R.id.delete).performClick();
        assertEquals(back.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, my.getCount());
        assertTrue(db.queryTemplates("USER").isEmpty());
        assertTrue(db.queryComponents(saved.templateId, "SHAPE").isEmpty());
        assertTrue(db.queryComponents(slot.componentId, "IMAGE").isEmpty());
        assertFalse(thumb.exists() || slotImage.exists());
    }
}
