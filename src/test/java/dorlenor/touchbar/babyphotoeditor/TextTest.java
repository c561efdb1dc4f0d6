/*
 * Tests text stickers under Robolectric as they pass between the editors and QuoreText. editor()
 * opens CreatePictureActivity with category and index extras. textEditor() takes the intent a host
 * just started for result, checks its request code (908 from the picture editor, 9082 from the
 * frame maker) and opens QuoreText on it. ok() presses OK and feeds QuoreText's result code and
 * intent back to the host. Styles set in QuoreText or in the picture editor's own controls are
 * read back from the TextInfo of StickerViews in the static stickerContainer. Further tests cover
 * colour picked from the canvas, AutoResizeTextView sizing and the warning on empty text.
 */
package dorlenor.touchbar.babyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.image.StickerView;
import app.image.TextInfo;

/**
 * Texts: the text editor (QuoreText) run on the intents the picture editor and the frame maker start, its result
 * handed back to them, and the picture editor's text styling controls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextTest {

    /**
     * Advances the main looper 2 s so posted work and animations finish between steps.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the picture editor as Home (DEFAULT) or the template grid (with its opening animation) does. */
    static CreatePictureActivity editor(String category, int index) {
        // openingAnim is true for every category other than "DEFAULT", the way the template grid
        // opens the editor.
        CreatePictureActivity a = StartTest.open(CreatePictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatePictureActivity.class)
                        .putExtra("categoryName", category).putExtra("index", index).putExtra("openingAnim", !category.equals("DEFAULT")));
        idle();
        return a;
    }

    /** Opens the text editor on the intent the host just started for requestCode. */
    static QuoreText textEditor(Activity host, int requestCode) {
        // Consumes the next started-for-result intent, and the request-code check ties it to the
        // host's handler for that code.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        QuoreText t = StartTest.open(QuoreText.class, started.intent);
        idle();
        return t;
    }

    /** Presses the editor's OK and hands its result back to the host. */
    static void ok(Activity host, QuoreText t) {
        t.findViewById(R.id.btn_ok).performClick();
        assertTrue(t.isFinishing());
        // The original intent is passed back so Robolectric matches the result to the pending
        // request.
        shadowOf(host).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        idle();
    }

    /**
     * Clicks with a null view and id 0, so this only works for lists whose click handling reads
     * just the position.
     */
    static void tapItem(Activity a, int listId, int position) {
        ((AdapterView<?>) a.findViewById(listId)).performItemClick(null, position, 0);
    }

    static void touch(View v, int action, long at, float x, float y) {
        // downTime and eventTime are both set to at, at coordinates (x, y) with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, y, 0));
    }

    /** Taps the middle of the view, times taps in quick succession (2: a double tap). */
    static void tap(View v, int times) {
        // Sends 2 × times events, alternating DOWN and UP 60 ms apart at the view's centre; for
        // times = 2 that is DOWN t, UP t+60, DOWN t+120, UP t+180.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2 * times; i++) {
            touch(v, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, t + i * 60,
                    v.getWidth() / 2f, v.getHeight() / 2f);
        }
    }

    static void dialogOk() {
        // The latest alert dialog is the colour picker just opened, and its positive button is
        // pressed without picking a colour.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static TextInfo text(int child) {
        // Reads the style record of the text sticker at index child.
        return ((StickerView) CreatePictureActivity.stickerContainer.getChildAt(child)).getTextInfo();
    }

    /**
     * Adds a text through the real route: add button, QuoreText on request 908, typed words, OK.
     */
    static void addText(CreatePictureActivity a, String words) {
        a.findViewById(R.id.add_text).performClick();
        QuoreText t = textEditor(a, 908);
        t.editText.setText(words);
        ok(a, t);
    }

    @Test
    public void newTextTakesTheEditorsStyle() throws Exception {
        CreatePictureActivity a = editor("DEFAULT", 0);
        a.findViewById(R.id.add_text).performClick();
        QuoreText t = textEditor(a, 908);
        // The hint shows only while the field is empty.
        assertEquals(View.VISIBLE, t.hintText.getVisibility());
        t.editText.setText("Hello\nbaby");
        assertEquals(View.GONE, t.hintText.getVisibility());
        t.findViewById(R.id.lay_txtcolor).performClick();
        // The first colour list sets the text colour from colors[3], the second sets the shadow
        // colour from colors[5].
        tapItem(t, R.id.color_listview1, 3);
        tapItem(t, R.id.color_listview2, 5);
        t.findViewById(R.id.lay_txtbg).performClick();
        // Background list position 2 selects the "btxt2" drawable.
        tapItem(t, R.id.listview, 2);
        ((SeekBar) t.findViewById(R.id.seekBar1)).setProgress(60);
        ((SeekBar) t.findViewById(R.id.seekBar2)).setProgress(8);
        ((SeekBar) t.findViewById(R.id.seekBar3)).setProgress(100);
        assertEquals(Color.parseColor(t.colors[3]), t.editText.getCurrentTextColor());
        assertEquals(View.VISIBLE, t.bgPreview.getVisibility());
        StartTest.screenshot(t, "text-editor");
        ok(a, t);

        assertEquals(1, CreatePictureActivity.stickerContainer.getChildCount());
        TextInfo info = text(0);
        // The typed line break comes back as a space: "Hello\nbaby" becomes "Hello baby".
        assertEquals("Hello baby", info.text);
        assertEquals(Color.parseColor(t.colors[3]), info.textColor);
        // seekBar1 sets textAlpha, seekBar2 sets shadowProgress and seekBar3 sets bgAlpha, each
        // copied unchanged into TextInfo.
        assertEquals(60, info.textAlpha);
        assertEquals(Color.parseColor(t.colors[5]), info.shadowColor);
        assertEquals(8, info.shadowProgress);
        assertEquals("btxt2", info.bgDrawable);
        assertEquals(100, info.bgAlpha);
        StartTest.screenshot(a, "editor-text");
    }

    @Test
    public void editingATemplateTextReplacesIt() throws Exception {
        // Template 0 of "FIRST" already carries a text sticker at child 0, which this test edits.
        CreatePictureActivity a = editor("FIRST", 0);
        ViewGroup texts = CreatePictureActivity.stickerContainer;
        StickerView sv = (StickerView) texts.getChildAt(0);
        // Adding "Top" puts a second text above the template's, so the reorder on edit can be
        // checked.
        addText(a, "Top");
        int count = texts.getChildCount();
        float x = sv.getX();
        // A single tap selects the text; cancel then resets its colour to 0 without opening
        // QuoreText.
        tap(sv, 1);
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, sv.getTextInfo().textColor);

        // A double tap reopens QuoreText on 908 with the sticker's current text and colour.
        tap(sv, 2);
        QuoreText t = textEditor(a, 908);
        assertEquals(sv.getTextInfo().text, t.editText.getText().toString());
        assertEquals(0, t.editText.getCurrentTextColor());
        ((SeekBar) t.findViewById(R.id.seekBar2)).setProgress(3);
        t.findViewById(R.id.color_picker1).performClick();
        // Accepting the text colour picker without a choice yields black; the same happens below
        // for the background picker.
        dialogOk();
        t.findViewById(R.id.color_picker3).performClick();
        dialogOk();
        t.editText.setText("Day one");
        ok(a, t);

        // Editing replaces rather than adds: the count is unchanged, the same view moves to the
        // top, "Top" sits just below it, and its x position is kept.
        assertEquals(count, texts.getChildCount());
        assertSame(sv, texts.getChildAt(count - 1));
        assertEquals("Top", text(count - 2).text);
        assertEquals("Day one", sv.getTextInfo().text);
        assertEquals(Color.BLACK, sv.getTextInfo().textColor);
        assertEquals(Color.BLACK, sv.getTextInfo().bgColor);
        assertEquals(3, sv.getTextInfo().shadowProgress);
        assertEquals(x, sv.getX(), 0.01f);
    }

    @Test
    public void stylingControlsChangeTheSelectedText() throws Exception {
        CreatePictureActivity a = editor("DEFAULT", 0);
        addText(a, "Hi");
        StickerView sv = (StickerView) CreatePictureActivity.stickerContainer.getChildAt(0);
        TextInfo info = sv.getTextInfo();

        // Font grid position 2 maps to "fonts/font2.ttf".
        tapItem(a, R.id.font_gridview, 2);
        assertEquals("fonts/font2.ttf", info.fontName);
        int[] palette = a.textColorPicker.getColors();
        a.textColorPicker.setSelectedColor(palette[7]);
        assertEquals(palette[7], info.textColor);
        // Cancel clears the selected text's colour to 0, and the colour dialog's OK then gives
        // black.
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, info.textColor);
        a.findViewById(R.id.btn_txtColor).performClick();
        dialogOk();
        assertEquals(Color.BLACK, info.textColor);
        a.findViewById(R.id.btn_piclColor).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Picking from the picture uses request 45670, and the touched pixel of canvasSnapshot
        // becomes the text colour.
        assertEquals(45670, pick.requestCode);
        PickColorImageActivity p = StartTest.open(PickColorImageActivity.class, pick.intent);
        touch(p.findViewById(R.id.img_base), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        p.findViewById(R.id.img_done).performClick();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(CreatePictureActivity.canvasSnapshot.getPixel(5, 5), info.textColor);
        assertNotEquals(Color.BLACK, info.textColor);

        // The shadow palette, shadow seek bar and seekBar2 each write straight into the selected
        // text's TextInfo.
        a.shadowColorPicker.setSelectedColor(palette[9]);
        assertEquals(palette[9], info.shadowColor);
        ((SeekBar) a.findViewById(R.id.seekBar_shadow)).setProgress(12);
        assertEquals(12, info.shadowProgress);
        ((SeekBar) a.findViewById(R.id.seekBar2)).setProgress(40);
        assertEquals(40, info.textAlpha);

        a.findViewById(R.id.lay_backgnd).performClick();
        idle();
        ViewGroup textures = a.findViewById(R.id.txtBg_recylr);
        View tile = textures.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A DOWN and UP 50 ms apart over texture tile 1 count as a tap on the recycler and select
        // "btxt1".
        touch(textures, MotionEvent.ACTION_DOWN, now, tile.getX() + 5, tile.getY() + 5);
        touch(textures, MotionEvent.ACTION_UP, now + 50, tile.getX() + 5, tile.getY() + 5);
        assertEquals("btxt1", info.bgDrawable);
        // Choosing a background colour replaces the texture, so bgDrawable becomes "0".
        a.bgColorPicker.setSelectedColor(palette[11]);
        assertEquals(palette[11], info.bgColor);
        assertEquals("0", info.bgDrawable);
        ((SeekBar) a.findViewById(R.id.seekBar3)).setProgress(90);
        assertEquals(90, info.bgAlpha);
        // "None" clears both the background colour and its alpha to 0.
        a.findViewById(R.id.txt_bg_none).performClick();
        assertEquals(0, info.bgColor);
        assertEquals(0, info.bgAlpha);

        // Duplicating adds a copy with the same text and colour, and the original loses its
        // border.
        a.findViewById(R.id.lay_dupliText).performClick();
        assertEquals(2, CreatePictureActivity.stickerContainer.getChildCount());
        assertEquals("Hi", text(1).text);
        assertEquals(info.textColor, text(1).textColor);
        assertFalse(sv.getBorderVisbilty());
        StickerView copy = (StickerView) CreatePictureActivity.stickerContainer.getChildAt(1);
        float x = copy.getX();
        View right = a.findViewById(R.id.btnRight);
        // Holding the right arrow for 250 ms of looper time moves only the copy to the right; the
        // original's x is unchanged.
        touch(right, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(right, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 5, 5);
        assertTrue(copy.getX() > x);
        assertEquals(x, sv.getX(), 0.01f);
    }

    @Test
    public void colourFromThePictureSetsTheTextColourOnly() throws Exception {
        CreatePictureActivity a = editor("DEFAULT", 0);
        addText(a, "Hi");
        TextInfo info = text(0);
        int bgAlpha = info.bgAlpha;
        a.findViewById(R.id.btn_piclColor).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        PickColorImageActivity p = StartTest.open(PickColorImageActivity.class, pick.intent);
        long now = SystemClock.uptimeMillis();
        touch(p.findViewById(R.id.img_base), MotionEvent.ACTION_DOWN, now, 5, 5);
        // the finger slides off the picture's edge before it lifts: the last colour stays
        touch(p.findViewById(R.id.img_base), MotionEvent.ACTION_MOVE, now + 50, -5, 5);
        touch(p.findViewById(R.id.img_base), MotionEvent.ACTION_UP, now + 100, -5, 5);
        p.findViewById(R.id.img_done).performClick();
        assertEquals(CreatePictureActivity.canvasSnapshot.getPixel(5, 5), shadowOf(p).getResultIntent().getIntExtra("color", 0));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(CreatePictureActivity.canvasSnapshot.getPixel(5, 5), info.textColor);
        // Only the text colour changes; the background alpha stays as it was.
        assertEquals(bgAlpha, info.bgAlpha);
    }

    @Test
    public void shadowWithoutAPickedColourReturnsTheColourShown() throws Exception {
        // QuoreText opened with no extras, as for a new text with no shadow colour picked.
        QuoreText t = StartTest.open(QuoreText.class, new Intent(RuntimeEnvironment.getApplication(), QuoreText.class));
        idle();
        t.editText.setText("Hi");
        ((SeekBar) t.findViewById(R.id.seekBar2)).setProgress(8);
        t.findViewById(R.id.btn_ok).performClick();
        // With the shadow raised but no colour chosen, the result reports the shadow colour the
        // field actually displays.
        assertEquals(t.editText.getShadowColor(), shadowOf(t).getResultIntent().getIntExtra("shadowColor", 0));
    }

    @Test
    public void autoSizeTextKeepsTypedLineBreaksAndTakesItsSizeInSp() {
        AutoResizeTextView tv = new AutoResizeTextView(RuntimeEnvironment.getApplication(), null);
        tv.setText("Hello\nbaby");
        tv.setTextSize(20f);
        // Exact 600×400 measure and layout give the view a fixed box to fit the two lines into.
        tv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tv.layout(0, 0, 600, 400);
        // xhdpi: 20sp is 40 px, and the search runs from the 12sp floor (24 px) to 39 px
        assertEquals(39f, tv.getTextSize(), 0.01f);
    }

    @Test
    public void frameMakerPlacesAndEditsTextAndTheEditorWarnsOnEmptyText() throws Exception {
        CreateFrameActivity f = StartTest.open(CreateFrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateFrameActivity.class));
        idle();
        f.findViewById(R.id.add_text).performClick();
        QuoreText t = textEditor(f, 9082);
        // Whitespace-only text is rejected: OK keeps QuoreText open and shows warn_text.
        t.editText.setText("  ");
        t.findViewById(R.id.btn_ok).performClick();
        assertFalse(t.isFinishing());
        assertEquals(t.getString(R.string.warn_text), ShadowToast.getTextOfLatestToast());
        t.editText.setText("Frame");
        ok(f, t);
        // The frame maker keeps its texts in its own textStickerContainer, not in the picture
        // editor's static one.
        assertEquals(1, f.textStickerContainer.getChildCount());
        StickerView sv = (StickerView) f.textStickerContainer.getChildAt(0);
        assertEquals("Frame", sv.getTextInfo().text);

        // A double tap reopens the same text on request 9082, and OK updates it in place, leaving
        // one sticker.
        tap(sv, 2);
        t = textEditor(f, 9082);
        assertEquals("Frame", t.editText.getText().toString());
        t.editText.setText("Framed");
        ok(f, t);
        assertEquals(1, f.textStickerContainer.getChildCount());
        assertEquals("Framed", sv.getTextInfo().text);

        tap(sv, 2);
        t = textEditor(f, 9082);
        // Back finishes QuoreText; the returned result clears editingText and leaves the text
        // unchanged.
        t.findViewById(R.id.btn_back).performClick();
        assertTrue(t.isFinishing());
        shadowOf(f).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertFalse(f.editingText);
        assertEquals("Framed", sv.getTextInfo().text);
    }
}
