/*
 * Lets the user try GPU filters on the bitmap shared through PhotoEditor.sharedBitmap, tune the
 * chosen one, compare it with the original and save it. onCreate reads the shared bitmap into both
 * the GPU view and a hidden ImageView, starts the thumbnail task and wires every listener. Each
 * filter button goes through applyFilter, which replaces currentFilter and filterAdjuster
 * together, and the seek bar then drives whatever adjuster that left behind. Thumbnails come from
 * a separate off-screen GPUImage: onPreExecute prepares the input, doInBackground filters and
 * borders it, and onPostExecute puts each result on its button.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import filtertools.FilterAdjuster;
import filtertools.FilterType;

import filterfactory.FilterFactory;

import dorlenor.touchbar.babyphotoeditor.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Full-screen filter picker. A background task renders one small preview per filter onto its
 * button. The chosen filter is shown live in the GPU view, and Done writes the result back to
 * PhotoEditor.sharedBitmap.
 */
public class QuoreEffects extends Activity {

    /**
     * Footer strip that holds the filter buttons; onCreate slides it up with slideUpAnimation when
     * the screen opens.
     */
    public RelativeLayout footerLayout;
    /**
     * Unfiltered copy of the source image, kept invisible and shown only while the compare button
     * is held.
     */
    public ImageView originalImage;
    /**
     * Each of the 25 filter buttons is bound in onCreate to one layout id, from e1 for sepia to
     * e25 for levels minimum. The same filter type is used by that button's click handler and by
     * its thumbnail in ThumbnailTask, so all three places must change together.
     */
    public Button doneButton,
            sepiaButton,
            hueButton,
            pixelationButton,
            grayscaleButton,
            gammaButton,
            posterizeButton,
            embossButton,
            highlightShadowButton,
            rgbButton,
            monochromeButton,
            whiteBalanceButton,
            vignetteButton,
            toneCurveButton,
            lookupAmatorkaButton,
            gaussianBlurButton,
            dilationButton,
            kuwaharaButton,
            rgbDilationButton,
            toonButton,
            bulgeDistortionButton,
            exposureButton,
            swirlButton,
            falseColorButton,
            colorBalanceButton,
            levelsFilterMinButton,
            compareButton;
    /**
     * Font loaded from assets in onCreate and used for the compare button's label.
     */
    public Typeface buttonTypeface;
    public Animation slideUpAnimation;
    /**
     * Live preview surface. Done captures its rendered output, so what it shows is what gets
     * saved.
     */
    public GPUImageView gpuImageView;
    /**
     * Same reference as PhotoEditor.sharedBitmap when the activity starts; it feeds the GPU view,
     * the compare image and the thumbnail scaling.
     */
    public Bitmap sourceBitmap;
    /**
     * Filter now set on gpuImageView. It is null until the first filter button is pressed, and
     * applyFilter compares classes against it.
     */
    public GPUImageFilter currentFilter;
    /**
     * Built from currentFilter each time that filter changes, so the seek bar always tunes the
     * filter on screen. Its adjuster is null for filters with nothing to tune.
     */
    public FilterAdjuster filterAdjuster;
    /**
     * Strength control. Its progress is reset to 50 whenever a new filter class is applied.
     */
    public SeekBar intensitySeekBar;
    /**
     * Off-screen processor used only for thumbnails, separate from gpuImageView so previews never
     * disturb the live filter. It is created in ThumbnailTask.onPreExecute.
     */
    public GPUImage filterProcessor;
    public TextView headerText;

    /**
     * Returns a new bitmap, larger by borderSize on each side, filled with borderColor, with the
     * input drawn at its centre. For example, a 200x200 preview with borderSize 3 becomes 206x206:
     * the whole canvas is painted white, then the preview is drawn at (3,3), leaving a 3-pixel
     * white frame. The input bitmap itself is not modified.
     */
    public static Bitmap addBorder(QuoreEffects quoreEffects, Bitmap bitmap, int borderSize, int borderColor) {
        Bitmap borderedBitmap = Bitmap.createBitmap(bitmap.getWidth() + (borderSize * 2), bitmap.getHeight() + (borderSize * 2), bitmap.getConfig());
        Canvas canvas = new Canvas(borderedBitmap);
        canvas.drawColor(borderColor);
        canvas.drawBitmap(bitmap, borderSize, borderSize, null);
        return borderedBitmap;
    }

    /**
     * Makes gpuFilter the live filter and resets tuning for it. The change happens only when no
     * filter is set yet or the new filter is of a different class. Pressing the same button twice
     * keeps the existing filter object and the current seek bar position, and discards the freshly
     * created one.
     */
    public static void applyFilter(QuoreEffects quoreEffects, GPUImageFilter gpuFilter) {
        // Classes are compared rather than instances because every click builds a new filter
        // through FilterFactory, so an instance check would always see a change.
        if (quoreEffects.currentFilter == null || (gpuFilter != null && !quoreEffects.currentFilter.getClass().equals(gpuFilter.getClass()))) {
            quoreEffects.currentFilter = gpuFilter;
            quoreEffects.gpuImageView.setFilter(quoreEffects.currentFilter);
            // The adjuster is assigned before setProgress below. If setProgress changes the value,
            // it fires the seek bar listener, and that listener must act on this new filter, not
            // the previous one.
            quoreEffects.filterAdjuster = new FilterAdjuster(quoreEffects.currentFilter);
            // Filters whose FilterAdjuster has no adjuster have nothing to tune, so the seek bar is
            // hidden for them rather than left as a control that does nothing.
            quoreEffects.intensitySeekBar.setVisibility(quoreEffects.filterAdjuster.adjuster != null ? View.VISIBLE : View.GONE);
            // Starts every newly chosen filter at the midpoint of the bar, so tuning always begins
            // from the same place.
            quoreEffects.intensitySeekBar.setProgress(50);
            // Applies the midpoint strength directly. setProgress does not notify the listener
            // when the bar is already at 50, so this call is what sets up the new filter in that
            // case.
            quoreEffects.filterAdjuster.setIntensity(quoreEffects.intensitySeekBar.getProgress());
            // Redraws the view so the new filter appears without waiting for another event.
            quoreEffects.gpuImageView.requestRender();
        }
    }


    /**
     * Builds the screen in a fixed order. The window flags are set first, then the views are
     * found, the source bitmap is loaded into them, the thumbnail task is started, and finally the
     * listeners are attached. ThumbnailTask reads sourceBitmap and the button fields, so those are
     * set before it runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All findViewById calls below depend on this layout being inflated first.
        setContentView(R.layout.activity_effects);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header);
        RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.rel);
        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        doneButton = (Button) findViewById(R.id.done);
        intensitySeekBar = (SeekBar) findViewById(R.id.seek);
        intensitySeekBar.setProgress(50);
        headerText = (TextView) findViewById(R.id.headertext);
        compareButton = (Button) findViewById(R.id.compare);
        originalImage = (ImageView) findViewById(R.id.image1);
        sepiaButton = (Button) findViewById(R.id.e1);
        hueButton = (Button) findViewById(R.id.e2);
        pixelationButton = (Button) findViewById(R.id.e3);
        grayscaleButton = (Button) findViewById(R.id.e4);
        gammaButton = (Button) findViewById(R.id.e5);
        posterizeButton = (Button) findViewById(R.id.e6);
        embossButton = (Button) findViewById(R.id.e7);
        highlightShadowButton = (Button) findViewById(R.id.e8);
        rgbButton = (Button) findViewById(R.id.e9);
        monochromeButton = (Button) findViewById(R.id.e10);
        whiteBalanceButton = (Button) findViewById(R.id.e11);
        vignetteButton = (Button) findViewById(R.id.e12);
        toneCurveButton = (Button) findViewById(R.id.e13);
        lookupAmatorkaButton = (Button) findViewById(R.id.e14);
        gaussianBlurButton = (Button) findViewById(R.id.e15);
        dilationButton = (Button) findViewById(R.id.e16);
        kuwaharaButton = (Button) findViewById(R.id.e17);
        rgbDilationButton = (Button) findViewById(R.id.e18);
        toonButton = (Button) findViewById(R.id.e19);
        bulgeDistortionButton = (Button) findViewById(R.id.e20);
        exposureButton = (Button) findViewById(R.id.e21);
        swirlButton = (Button) findViewById(R.id.e22);
        falseColorButton = (Button) findViewById(R.id.e23);
        colorBalanceButton = (Button) findViewById(R.id.e24);
        levelsFilterMinButton = (Button) findViewById(R.id.e25);
        // The footer is made visible and then animated, so the filter strip slides in from the
        // bottom when the screen opens.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        footerLayout.setVisibility(View.VISIBLE);
        footerLayout.startAnimation(slideUpAnimation);
        // This activity expects PhotoEditor.sharedBitmap to have been set before it starts. The
        // getWidth call below dereferences it immediately.
        sourceBitmap = PhotoEditor.sharedBitmap;
        // Sets the GPU view's aspect ratio to width over height. The float cast avoids integer
        // division: a 1200x800 image gives 1.5, where plain int division would give 1 and squash
        // the view.
        gpuImageView.setRatio((float) sourceBitmap.getWidth() / sourceBitmap.getHeight());
        gpuImageView.setImage(sourceBitmap);
        // The compare image is loaded with the same unfiltered bitmap but hidden, so holding the
        // compare button can reveal it instantly over the filtered view.
        originalImage.setImageBitmap(sourceBitmap);
        originalImage.setVisibility(View.INVISIBLE);
        buttonTypeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "font11.ttf");
        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(buttonTypeface, Typeface.BOLD);
        // Started only after sourceBitmap is set, because onPreExecute scales it, and after the
        // buttons are found, because onPostExecute sets their backgrounds.
        new ThumbnailTask().execute();
        // Back closes the screen without writing to PhotoEditor.sharedBitmap, so any filter chosen
        // here is dropped.
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.this.finish();
            }
        });
        // Every filter button below follows this pattern: build a filter of its type, pass it
        // through applyFilter, then request a render.
        sepiaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.SEPIA));
                // applyFilter renders only when the filter class changes. This extra request also
                // redraws when the same button is pressed again.
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        hueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.HUE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        pixelationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.PIXELATION));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        grayscaleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.GRAYSCALE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        gammaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.GAMMA));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        posterizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.POSTERIZE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        embossButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.EMBOSS));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        highlightShadowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.HIGHLIGHT_SHADOW));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        rgbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.RGB));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        monochromeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.MONOCHROME));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        whiteBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.WHITE_BALANCE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        vignetteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.VIGNETTE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        toneCurveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.TONE_CURVE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        lookupAmatorkaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.LOOKUP_AMATORKA));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        gaussianBlurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.GAUSSIAN_BLUR));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        dilationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.DILATION));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        kuwaharaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.KUWAHARA));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        rgbDilationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.RGB_DILATION));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        toonButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.TOON));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        bulgeDistortionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.BULGE_DISTORTION));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        exposureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.EXPOSURE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        swirlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.SWIRL));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        falseColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.FALSE_COLOR));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        colorBalanceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.COLOR_BALANCE));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        levelsFilterMinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                QuoreEffects.applyFilter(QuoreEffects.this, FilterFactory.create(QuoreEffects.this, FilterType.LEVELS_FILTER_MIN));
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        // Only progress changes do anything; the start and stop tracking callbacks are
        // intentionally empty.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before any filter is chosen, filterAdjuster is null, and some filters have a
                // null adjuster. In both cases dragging the bar only triggers a redraw. Otherwise
                // the raw progress value is passed to the adjuster, which converts it into that
                // filter's own range.
                if (!(QuoreEffects.this.filterAdjuster == null || QuoreEffects.this.filterAdjuster.adjuster == null)) {
                    QuoreEffects.this.filterAdjuster.adjuster.adjust(progress);
                }
                // The render request runs even when nothing was adjusted, so the view stays
                // current either way.
                QuoreEffects.this.gpuImageView.requestRender();
            }
        });
        // Saving replaces the shared bitmap that the calling screen reads, and then closes this
        // activity.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The filtered image replaces PhotoEditor.sharedBitmap, and the activity closes
                // only if that call returns normally. If it is interrupted, the trace is printed
                // and the user stays on this screen with the old bitmap still in place.
                try {
                    // capture returns what the GPU view currently renders, so the saved result
                    // includes the chosen filter and its seek bar strength.
                    PhotoEditor.sharedBitmap = QuoreEffects.this.gpuImageView.capture();
                    QuoreEffects.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // The compare button toggles the hidden original over the filtered view based on touch
        // state, not clicks.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The original shows only while the button is held down. Every event is consumed, so
                // the button never receives a normal click.
                int action = motionEvent.getAction();
                // Events other than down, up and cancel, such as moves while held, reach the final
                // return without changing visibility, so the original stays visible until the
                // finger lifts.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        originalImage.setVisibility(View.INVISIBLE);
                        return true;
                    }
                } else {
                    originalImage.setVisibility(View.VISIBLE);
                    return true;
                }
                return true;
            }
        });
    }

        /**
         * Inner AsyncTask that renders one bordered 200x200 preview per filter. It reads
         * sourceBitmap and writes filterProcessor and the button backgrounds on the outer
         * activity. onPreExecute and onPostExecute run on the UI thread, and doInBackground runs
         * on a worker thread, so all view changes are kept in onPostExecute.
         */
        public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
            /**
             * Each field first holds the shared scaled input from onPreExecute. After
             * doInBackground it holds that filter's bordered result, which onPostExecute hands to
             * the matching button.
             */
            public Bitmap swirlThumbnail;
            public Bitmap whiteBalanceThumbnail;
            public Bitmap vignetteThumbnail;
            public Bitmap toneCurveThumbnail;
            public Bitmap toonThumbnail;
            public Bitmap sepiaThumbnail;
            public Bitmap rgbThumbnail;
            public Bitmap rgbDilationThumbnail;
            public Bitmap posterizeThumbnail;
            public Bitmap pixelationThumbnail;
            public Bitmap monochromeThumbnail;
            public Bitmap lookupAmatorkaThumbnail;
            public Bitmap levelsFilterMinThumbnail;
            public Bitmap kuwaharaThumbnail;
            public Bitmap highlightShadowThumbnail;
            public Bitmap hueThumbnail;
            public Bitmap gaussianBlurThumbnail;
            public Bitmap grayscaleThumbnail;
            public Bitmap falseColorThumbnail;
            public Bitmap exposureThumbnail;
            public Bitmap embossThumbnail;

            public Bitmap dilationThumbnail;
            public Bitmap colorBalanceThumbnail;
            public Bitmap gammaThumbnail;
            public Bitmap bulgeDistortionThumbnail;


            /**
             * Runs the 25 filters in sequence on one processor. Each block sets the filter, then
             * filters that field's bitmap, then borders the result. setFilter must come first, or
             * the previous filter would be applied. Each field still points at the unfiltered
             * scaled bitmap when its turn comes, so no preview inherits an earlier filter's
             * output.
             */
            @Override
            public Void doInBackground(Void... params) {
                // Process bitmaps for each filter type
                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.SEPIA));
                // The result is a new bitmap assigned back into the field, replacing the reference
                // to the shared scaled input for this filter only.
                sepiaThumbnail = filterProcessor.getBitmapWithFilterApplied(sepiaThumbnail);
                // Adds a 3-pixel white frame, turning the 200x200 preview into a 206x206 image.
                sepiaThumbnail = addBorder(QuoreEffects.this, sepiaThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.HUE));
                hueThumbnail = filterProcessor.getBitmapWithFilterApplied(hueThumbnail);
                hueThumbnail = addBorder(QuoreEffects.this, hueThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.PIXELATION));
                pixelationThumbnail = filterProcessor.getBitmapWithFilterApplied(pixelationThumbnail);
                pixelationThumbnail = addBorder(QuoreEffects.this, pixelationThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.GRAYSCALE));
                grayscaleThumbnail = filterProcessor.getBitmapWithFilterApplied(grayscaleThumbnail);
                grayscaleThumbnail = addBorder(QuoreEffects.this, grayscaleThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.GAMMA));
                gammaThumbnail = filterProcessor.getBitmapWithFilterApplied(gammaThumbnail);
                gammaThumbnail = addBorder(QuoreEffects.this, gammaThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.POSTERIZE));
                posterizeThumbnail = filterProcessor.getBitmapWithFilterApplied(posterizeThumbnail);
                posterizeThumbnail = addBorder(QuoreEffects.this, posterizeThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.EMBOSS));
                embossThumbnail = filterProcessor.getBitmapWithFilterApplied(embossThumbnail);
                embossThumbnail = addBorder(QuoreEffects.this, embossThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.HIGHLIGHT_SHADOW));
                highlightShadowThumbnail = filterProcessor.getBitmapWithFilterApplied(highlightShadowThumbnail);
                highlightShadowThumbnail = addBorder(QuoreEffects.this, highlightShadowThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.RGB));
                rgbThumbnail = filterProcessor.getBitmapWithFilterApplied(rgbThumbnail);
                rgbThumbnail = addBorder(QuoreEffects.this, rgbThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.MONOCHROME));
                monochromeThumbnail = filterProcessor.getBitmapWithFilterApplied(monochromeThumbnail);
                monochromeThumbnail = addBorder(QuoreEffects.this, monochromeThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.WHITE_BALANCE));
                whiteBalanceThumbnail = filterProcessor.getBitmapWithFilterApplied(whiteBalanceThumbnail);
                whiteBalanceThumbnail = addBorder(QuoreEffects.this, whiteBalanceThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.VIGNETTE));
                vignetteThumbnail = filterProcessor.getBitmapWithFilterApplied(vignetteThumbnail);
                vignetteThumbnail = addBorder(QuoreEffects.this, vignetteThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.TONE_CURVE));
                toneCurveThumbnail = filterProcessor.getBitmapWithFilterApplied(toneCurveThumbnail);
                toneCurveThumbnail = addBorder(QuoreEffects.this, toneCurveThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.LOOKUP_AMATORKA));
                lookupAmatorkaThumbnail = filterProcessor.getBitmapWithFilterApplied(lookupAmatorkaThumbnail);
                lookupAmatorkaThumbnail = addBorder(QuoreEffects.this, lookupAmatorkaThumbnail, 3, Color.WHITE);

                // The blur and the other neighbourhood filters below run on the small preview, so
                // the full-size image is never processed here.
                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.GAUSSIAN_BLUR));
                gaussianBlurThumbnail = filterProcessor.getBitmapWithFilterApplied(gaussianBlurThumbnail);
                gaussianBlurThumbnail = addBorder(QuoreEffects.this, gaussianBlurThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.DILATION));
                dilationThumbnail = filterProcessor.getBitmapWithFilterApplied(dilationThumbnail);
                dilationThumbnail = addBorder(QuoreEffects.this, dilationThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.KUWAHARA));
                kuwaharaThumbnail = filterProcessor.getBitmapWithFilterApplied(kuwaharaThumbnail);
                kuwaharaThumbnail = addBorder(QuoreEffects.this, kuwaharaThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.RGB_DILATION));
                rgbDilationThumbnail = filterProcessor.getBitmapWithFilterApplied(rgbDilationThumbnail);
                rgbDilationThumbnail = addBorder(QuoreEffects.this, rgbDilationThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.TOON));
                toonThumbnail = filterProcessor.getBitmapWithFilterApplied(toonThumbnail);
                toonThumbnail = addBorder(QuoreEffects.this, toonThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.BULGE_DISTORTION));
                bulgeDistortionThumbnail = filterProcessor.getBitmapWithFilterApplied(bulgeDistortionThumbnail);
                bulgeDistortionThumbnail = addBorder(QuoreEffects.this, bulgeDistortionThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.EXPOSURE));
                exposureThumbnail = filterProcessor.getBitmapWithFilterApplied(exposureThumbnail);
                exposureThumbnail = addBorder(QuoreEffects.this, exposureThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.SWIRL));
                swirlThumbnail = filterProcessor.getBitmapWithFilterApplied(swirlThumbnail);
                swirlThumbnail = addBorder(QuoreEffects.this, swirlThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.FALSE_COLOR));
                falseColorThumbnail = filterProcessor.getBitmapWithFilterApplied(falseColorThumbnail);
                falseColorThumbnail = addBorder(QuoreEffects.this, falseColorThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.COLOR_BALANCE));
                colorBalanceThumbnail = filterProcessor.getBitmapWithFilterApplied(colorBalanceThumbnail);
                colorBalanceThumbnail = addBorder(QuoreEffects.this, colorBalanceThumbnail, 3, Color.WHITE);

                filterProcessor.setFilter(FilterFactory.create(QuoreEffects.this, FilterType.LEVELS_FILTER_MIN));
                levelsFilterMinThumbnail = filterProcessor.getBitmapWithFilterApplied(levelsFilterMinThumbnail);
                levelsFilterMinThumbnail = addBorder(QuoreEffects.this, levelsFilterMinThumbnail, 3, Color.WHITE);

                // There is nothing to pass to onPostExecute; the results travel through the
                // fields.
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // Runs on the UI thread after doInBackground finishes, which is required because
                // this method changes views.
                super.onPostExecute(aVoid);
                // Set processed bitmaps as backgrounds for buttons
                sepiaButton.setBackground(new BitmapDrawable(getResources(), sepiaThumbnail));
                hueButton.setBackground(new BitmapDrawable(getResources(), hueThumbnail));
                pixelationButton.setBackground(new BitmapDrawable(getResources(), pixelationThumbnail));
                grayscaleButton.setBackground(new BitmapDrawable(getResources(), grayscaleThumbnail));
                gammaButton.setBackground(new BitmapDrawable(getResources(), gammaThumbnail));
                posterizeButton.setBackground(new BitmapDrawable(getResources(), posterizeThumbnail));
                embossButton.setBackground(new BitmapDrawable(getResources(), embossThumbnail));
                highlightShadowButton.setBackground(new BitmapDrawable(getResources(), highlightShadowThumbnail));
                rgbButton.setBackground(new BitmapDrawable(getResources(), rgbThumbnail));
                monochromeButton.setBackground(new BitmapDrawable(getResources(), monochromeThumbnail));
                whiteBalanceButton.setBackground(new BitmapDrawable(getResources(), whiteBalanceThumbnail));
                vignetteButton.setBackground(new BitmapDrawable(getResources(), vignetteThumbnail));
                toneCurveButton.setBackground(new BitmapDrawable(getResources(), toneCurveThumbnail));
                lookupAmatorkaButton.setBackground(new BitmapDrawable(getResources(), lookupAmatorkaThumbnail));
                gaussianBlurButton.setBackground(new BitmapDrawable(getResources(), gaussianBlurThumbnail));
                dilationButton.setBackground(new BitmapDrawable(getResources(), dilationThumbnail));
                kuwaharaButton.setBackground(new BitmapDrawable(getResources(), kuwaharaThumbnail));
                rgbDilationButton.setBackground(new BitmapDrawable(getResources(), rgbDilationThumbnail));
                toonButton.setBackground(new BitmapDrawable(getResources(), toonThumbnail));
                bulgeDistortionButton.setBackground(new BitmapDrawable(getResources(), bulgeDistortionThumbnail));
                exposureButton.setBackground(new BitmapDrawable(getResources(), exposureThumbnail));
                swirlButton.setBackground(new BitmapDrawable(getResources(), swirlThumbnail));
                falseColorButton.setBackground(new BitmapDrawable(getResources(), falseColorThumbnail));
                colorBalanceButton.setBackground(new BitmapDrawable(getResources(), colorBalanceThumbnail));
                levelsFilterMinButton.setBackground(new BitmapDrawable(getResources(), levelsFilterMinThumbnail));
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Scale down the source bitmap for thumbnails
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200, false);

                // All 25 fields start with one shared bitmap. This works because doInBackground
                // reads each field before replacing it and never changes the input in place.
                levelsFilterMinThumbnail = scaledBitmap;
                colorBalanceThumbnail = scaledBitmap;
                falseColorThumbnail = scaledBitmap;
                swirlThumbnail = scaledBitmap;
                exposureThumbnail = scaledBitmap;
                bulgeDistortionThumbnail = scaledBitmap;
                toonThumbnail = scaledBitmap;
                rgbDilationThumbnail = scaledBitmap;
                kuwaharaThumbnail = scaledBitmap;
                dilationThumbnail = scaledBitmap;
                gaussianBlurThumbnail = scaledBitmap;
                lookupAmatorkaThumbnail = scaledBitmap;
                toneCurveThumbnail = scaledBitmap;
                vignetteThumbnail = scaledBitmap;
                whiteBalanceThumbnail = scaledBitmap;
                monochromeThumbnail = scaledBitmap;
                rgbThumbnail = scaledBitmap;
                highlightShadowThumbnail = scaledBitmap;
                embossThumbnail = scaledBitmap;
                posterizeThumbnail = scaledBitmap;
                gammaThumbnail = scaledBitmap;
                grayscaleThumbnail = scaledBitmap;
                pixelationThumbnail = scaledBitmap;
                hueThumbnail = scaledBitmap;
                sepiaThumbnail = scaledBitmap;

                // Initialize the filter processor
                filterProcessor = new GPUImage(getApplicationContext());
            }
        }
    }
