/*
 * Lets the user adjust contrast, brightness, saturation and sharpening of the shared editor bitmap
 * on the GPU, with one filter live at a time. When a bar other than the last released one is
 * grabbed, the current rendered result is captured and loaded into a fresh GPUImageView. Earlier
 * adjustments thus become plain pixels, and the new filter stacks on top of them. All four
 * listeners share the snapshot flags, snapshotProgress, filter and filterAdjuster.
 * onStartTrackingTouch takes the snapshot and installs the filter before onProgressChanged has an
 * adjuster to drive. Done captures the last view into PhotoEditor.sharedBitmap, and the compare
 * button shows the starting bitmap while held.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Screen with four seek bars (contrast, brightness, saturation, sharpen) that edits PhotoEditor.sharedBitmap
 * on the GPU and writes the result back to it on Done.
 */
public class QuoreCBSS extends Activity {

    /**
     * Read from PhotoEditor.sharedBitmap once in onCreate; it feeds both the first GPU view and
     * originalImageView, which the compare button reveals.
     */
    public Bitmap bitmap;
    public Typeface labelTypeface;
    public Button doneButton, compareButton;
    public SeekBar contrastSeekBar, brightnessSeekBar, saturationSeekBar, sharpenSeekBar;
    public ImageView originalImageView;
    /**
     * Replaced by a new view on each snapshot, so every handler reads this field at call time and
     * Done captures whichever view is current.
     */
    public GPUImageView gpuImageView;
    public RelativeLayout container;
    /**
     * The filter on the current view; applyFilter swaps it only when a filter of a different class
     * is requested.
     */
    public GPUImageFilter filter;
    /**
     * Null until the first bar is grabbed, which is why onProgressChanged checks it before use.
     */
    public FilterAdjuster filterAdjuster;
    // Whether the current result must be baked into a fresh view before this seek bar's filter is applied
    public Boolean contrastSnapshotNeeded=true,brightnessSnapshotNeeded=true,saturationSnapshotNeeded=true,sharpenSnapshotNeeded=true;
    // The grabbed bar's progress when the current view's snapshot was taken. The snapshot already holds that
    // bar's earlier effect, so the live filter applies only the move since then (50 is every filter's neutral)
    public int snapshotProgress;
    public TextView headerText,contrastLabel,brightnessLabel,saturationLabel,sharpenLabel;

    /**
     * Installs the given filter on the current view with a new adjuster, but only when no filter
     * is set yet or the class differs. Regrabbing the same bar therefore keeps the existing filter
     * and adjuster, and a null argument changes nothing once a filter is set.
     */
    public static void applyFilter(QuoreCBSS quoreCBSS, GPUImageFilter filter){
        if (quoreCBSS.filter == null ||
                (filter != null && !quoreCBSS.filter.getClass().equals(filter.getClass()))){
            quoreCBSS.filter = filter;
            quoreCBSS.gpuImageView.setFilter(quoreCBSS.filter);
            quoreCBSS.filterAdjuster = new FilterAdjuster(quoreCBSS.filter);
            // A fresh filter comes with a fresh snapshot, so it starts neutral
            quoreCBSS.filterAdjuster.setIntensity(50);
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request comes before setContentView, since Android rejects window features
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cbss);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        container = (RelativeLayout) findViewById(R.id.rel);
        contrastSeekBar=(SeekBar)findViewById(R.id.coseek);
        brightnessSeekBar=(SeekBar)findViewById(R.id.brseek);
        saturationSeekBar=(SeekBar)findViewById(R.id.saseek);
        sharpenSeekBar=(SeekBar)findViewById(R.id.shseek);
        doneButton=(Button)findViewById(R.id.done);
        compareButton=(Button)findViewById(R.id.compare);
        originalImageView=(ImageView)findViewById(R.id.image1);
        // All bars start at 50, the neutral middle; this runs before the listeners are attached,
        // so no callback fires for it.
        contrastSeekBar.setProgress(50);
        brightnessSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);
        sharpenSeekBar.setProgress(50);
        headerText=(TextView)findViewById(R.id.headertext);
        contrastLabel=(TextView)findViewById(R.id.cotext);
        brightnessLabel=(TextView)findViewById(R.id.brtext);
        saturationLabel=(TextView)findViewById(R.id.satext);
        sharpenLabel=(TextView)findViewById(R.id.shtext);

        labelTypeface=Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        Typeface headerTypeface=Typeface.createFromAsset(getAssets(), "font11.ttf");

        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(labelTypeface, Typeface.BOLD);
        contrastLabel.setTypeface(labelTypeface, Typeface.BOLD);
        brightnessLabel.setTypeface(labelTypeface,Typeface.BOLD);
        saturationLabel.setTypeface(labelTypeface, Typeface.BOLD);
        sharpenLabel.setTypeface(labelTypeface,Typeface.BOLD);

        bitmap = PhotoEditor.sharedBitmap;
        // The view's ratio is the bitmap's width over height, e.g. 1200x800 gives 1.5, so the
        // image keeps its proportions.
        gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        gpuImageView.setImage(bitmap);
        originalImageView.setImageBitmap(bitmap);
        // Kept invisible until the compare button is pressed.
        originalImageView.setVisibility(View.INVISIBLE);

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaves without touching PhotoEditor.sharedBitmap, so all adjustments made here
                // are dropped.
                finish();
            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Releasing contrast clears only its own flag, so grabbing contrast again keeps
                // working on the same view and filter, while grabbing any other bar first takes a
                // snapshot.
                contrastSnapshotNeeded=false;
                brightnessSnapshotNeeded=true;
                saturationSnapshotNeeded=true;
                sharpenSnapshotNeeded=true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // True on the first grab and whenever another bar was the last one released.
                if(contrastSnapshotNeeded)
                {
                    Bitmap bmp = null;
                    try {
                        // Renders the current view, live filter included, into a bitmap that
                        // becomes the new base image.
                        bmp = gpuImageView.capture();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // The old view is removed before the new one is added, so only the snapshot
                    // view is on screen and later captures read it.
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    // Example: contrast left at 70, then brightness used, then contrast grabbed
                    // again. The snapshot already holds the contrast set at 70 and
                    // snapshotProgress is 70, so dragging to 80 passes 80-70+50 = 60, while
                    // dragging to 10 gives -10, clamped to 0.
                    snapshotProgress = seekBar.getProgress();
                    gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
                    gpuImageView.setImage(bmp);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                }
                // A new contrast filter is built on every grab, but applyFilter leaves it unused
                // when a contrast filter is already installed.
                applyFilter(QuoreCBSS.this, FilterFactory.create(QuoreCBSS.this, FilterType.CONTRAST));
                gpuImageView.requestRender();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Null only before any bar has been grabbed.
                if (filterAdjuster != null) {
                    FilterAdjuster.Adjuster adjuster = filterAdjuster.adjuster;
                    if (adjuster != null) {
                        // Progress is passed as the move since the snapshot, around 50 and kept to
                        // 0..100, and the adjuster maps it to the filter's own range.
                        adjuster.adjust(Math.max(0, Math.min(100, progress - snapshotProgress + 50)));
                    }
                }
                // Redraws with the value just passed to the adjuster.
                gpuImageView.requestRender();

            }

        });

        // Same snapshot, filter and offset steps as the contrast bar, driving the brightness
        // filter.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Releasing brightness marks the three other bars as needing a snapshot before
                // their next use.
                contrastSnapshotNeeded=true;
                brightnessSnapshotNeeded=false;
                saturationSnapshotNeeded=true;
                sharpenSnapshotNeeded=true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if(brightnessSnapshotNeeded)
                {
                    Bitmap bmp = null;
                    try {
                        bmp = gpuImageView.capture();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    snapshotProgress = seekBar.getProgress();
                    gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
                    gpuImageView.setImage(bmp);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                }
                applyFilter(QuoreCBSS.this, FilterFactory.create(QuoreCBSS.this, FilterType.BRIGHTNESS));
                gpuImageView.requestRender();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filterAdjuster != null) {
                    FilterAdjuster.Adjuster adjuster = filterAdjuster.adjuster;
                    if (adjuster != null) {
                        adjuster.adjust(Math.max(0, Math.min(100, progress - snapshotProgress + 50)));
                    }
                }
                gpuImageView.requestRender();

            }

        });

        // Same steps as the contrast bar, driving the saturation filter.
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                contrastSnapshotNeeded=true;
                brightnessSnapshotNeeded=true;
                saturationSnapshotNeeded=false;
                sharpenSnapshotNeeded=true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if(saturationSnapshotNeeded)
                {
                    Bitmap bmp = null;
                    try {
                        bmp = gpuImageView.capture();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    snapshotProgress = seekBar.getProgress();
                    gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
                    gpuImageView.setImage(bmp);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                }
                applyFilter(QuoreCBSS.this, FilterFactory.create(QuoreCBSS.this, FilterType.SATURATION));
                gpuImageView.requestRender();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filterAdjuster != null) {
                    FilterAdjuster.Adjuster adjuster = filterAdjuster.adjuster;
                    if (adjuster != null) {
                        adjuster.adjust(Math.max(0, Math.min(100, progress - snapshotProgress + 50)));
                    }
                }
                gpuImageView.requestRender();

            }

        });

        // Same steps again for the sharpen filter; releasing it clears only sharpenSnapshotNeeded.
        sharpenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                contrastSnapshotNeeded=true;
                brightnessSnapshotNeeded=true;
                saturationSnapshotNeeded=true;
                sharpenSnapshotNeeded=false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                if(sharpenSnapshotNeeded)
                {
                    Bitmap bmp = null;
                    try {
                        bmp = gpuImageView.capture();
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    container.removeAllViews();
                    gpuImageView = new GPUImageView(getApplicationContext());
                    snapshotProgress = seekBar.getProgress();
                    gpuImageView.setRatio((float) bmp.getWidth() / bmp.getHeight());
                    gpuImageView.setImage(bmp);
                    gpuImageView.requestRender();
                    container.addView(gpuImageView);
                }
                applyFilter(QuoreCBSS.this, FilterFactory.create(QuoreCBSS.this, FilterType.SHARPEN));
                gpuImageView.requestRender();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filterAdjuster != null) {
                    FilterAdjuster.Adjuster adjuster = filterAdjuster.adjuster;
                    if (adjuster != null) {
                        adjuster.adjust(Math.max(0, Math.min(100, progress - snapshotProgress + 50)));
                    }
                }
                gpuImageView.requestRender();

            }

        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    // Captures the current view, so the result holds every baked snapshot plus the
                    // live filter; finish runs only after the capture returns, so an interrupted
                    // capture leaves the screen open.
                    PhotoEditor.sharedBitmap=gpuImageView.capture();
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        compareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    // A gesture that ends in ACTION_CANCEL hides the original as a release does.
                    case MotionEvent.ACTION_DOWN:
                        originalImageView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        originalImageView.setVisibility(View.INVISIBLE);
                        break;
                }
                // Returning true consumes the press, which keeps the later ACTION_UP or
                // ACTION_CANCEL coming to this listener.
                return true;
            }
        });

    }

}
