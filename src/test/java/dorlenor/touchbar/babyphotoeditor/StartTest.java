/*
 * Shared helpers for the other test classes, plus two tests of the exit flow. open builds an
 * activity through Robolectric's full setup. screenshot draws a window, and any dialog it owns,
 * into a PNG. startToHome follows the app from its launcher activity through each btn_start to
 * HomeActivity. The tests then follow Home's back press into BackActivity's dialog.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.BackActivity;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.SplashActivity1;
import dorlenor.touchbar.babyphotoeditor.Splashexit10.Activity.ThankyouActivity;

/**
 * The program's start as README runs it: the manifest's launcher, its start buttons up to Home (a PNG of each
 * screen under target/screens/), then Home's back into the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and findViewById works right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // Loads the class named by the intent's component. The intent must therefore be explicit,
        // because a null component throws NullPointerException.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Writes the activity's window (and an open dialog over it) to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        // Runs pending main-looper work first, so that layout and posted UI updates finish before
        // drawing.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the window's size in pixels; the xhdpi qualifier makes that 2 px per
        // dp. It is filled white beneath the decor view.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Draws only the latest dialog, and only if it is showing and owned by this activity. It
        // is centred by shifting the canvas by half the size difference; for example, a 600 px
        // wide dialog on 720 px starts 60 px in.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            View d = dialog.getWindow().getDecorView();
            Canvas c = new Canvas(bmp);
            c.translate((bmp.getWidth() - d.getWidth()) / 2f, (bmp.getHeight() - d.getHeight()) / 2f);
            d.draw(c);
        }
        File out = new File("target/screens/" + name + ".png");
        // Parent folders are created as needed. If compress returns false, the test fails.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }

    /** Starts the launcher and presses each start screen's start button until Home opens. */
    public static HomeActivity startToHome() throws Exception {
        // Finds the launcher through ACTION_MAIN and CATEGORY_LAUNCHER, limited to this package.
        // It then sets an explicit class name so that open(Intent) can load it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity screen = open(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Each screen before Home must have btn_start and must start something when it is clicked,
        // or the assertion names the screen. Shots are prefixed 0, 1 and so on, and Home's prefix
        // 9 sorts after them while there are fewer than nine.
        for (int i = 0; !(screen instanceof HomeActivity); i++) {
            screenshot(screen, i + "-" + screen.getClass().getSimpleName());
            screen.findViewById(R.id.btn_start).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(screen.getClass().getSimpleName() + " opened nothing", next);
            screen = open(next);
        }
        screenshot(screen, "9-HomeActivity");
        return (HomeActivity) screen;
    }

    @Test
    public void launcherReachesHomeAndBackLeadsToThankYou() throws Exception {
        HomeActivity home = startToHome();
        // Home's back starts BackActivity, which shows its dialog when opened. Yes starts
        // ThankyouActivity.
        home.onBackPressed();
        BackActivity back = open(BackActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(back.dialog.isShowing());
        back.dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(ThankyouActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitDialogNoReturnsToStart() {
        BackActivity back = open(BackActivity.class, new Intent());
        // No dismisses the dialog and starts SplashActivity1.
        back.dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(!back.dialog.isShowing());
        assertEquals(SplashActivity1.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }
}
