/*
 * Lets the user lay one of thirty bundled overlay images over a photo at adjustable transparency
 * and hand the blended result back. onCreate reads the photo from PhotoEditor.sharedBitmap and
 * wires thirty buttons, each of which decodes one drawable and passes it to blendOverlay together
 * with the untouched originalBitmap. A 0–255 slider re-runs the same blend with the last decoded
 * overlay and the new alpha. An AsyncTask builds 200x200 previews of every overlay on the photo,
 * frames each with addBorder, and sets them as the buttons' backgrounds once they are ready. All
 * handlers share the fields originalBitmap, overlayBitmap, overlayAlpha and editedBitmap; Done
 * publishes editedBitmap, and a press-and-hold button swaps between original and edited.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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

import dorlenor.touchbar.babyphotoeditor.R;

public class QuoreOverlays extends Activity
{
    /**
     * Current result shown in the image view: it is what Done publishes and what the compare
     * button restores on release. It starts as the same object as originalBitmap.
     */
    public Bitmap editedBitmap;
    public TextView headerText;
    /**
     * Thirty selector buttons; button N is bound to view id oN in onCreate, decodes drawable oN
     * when tapped, and gets a preview built from the same drawable as its background.
     */
    public Button compareButton, overlayButton1, overlayButton2, overlayButton3, overlayButton4, overlayButton5,
            overlayButton6, overlayButton7, overlayButton8, overlayButton9, overlayButton10, overlayButton11,
            overlayButton12, overlayButton13, overlayButton14, overlayButton15, overlayButton16, overlayButton17,
            overlayButton18, overlayButton19, overlayButton20, overlayButton21, overlayButton22, overlayButton23, overlayButton24,
            overlayButton25, overlayButton26, overlayButton27, overlayButton28, overlayButton29, overlayButton30;
    public Button doneButton;
    public ImageView imageView;
    /**
     * Base image for every blend. It is read and never drawn into, so picking another overlay or
     * moving the slider always starts from the unedited photo.
     */
    public Bitmap originalBitmap;
    /**
     * Last overlay decoded by a button tap. The slider handler reuses it, so the slider only
     * changes the alpha of whichever overlay was picked most recently.
     */
    public Bitmap overlayBitmap;
    public SeekBar seekBar;
    /**
     * Opacity passed to Drawable.setAlpha, in the range 0 to 255. The initial 80 matches the
     * slider's starting progress and is also what the thumbnail task uses. At 80, the overlay is
     * drawn at about 80/255 ≈ 31% opacity.
     */
    public int overlayAlpha = 80;
    /**
     * Bottom panel that is slid into view with slideUpAnimation when the screen opens.
     */
    public RelativeLayout footerLayout;
    public Animation slideUpAnimation;
    /**
     * Font loaded from the Aspergit.otf asset; only the compare button uses it.
     */
    public Typeface typeface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below; Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_overlays);

        final RelativeLayout headerLayout=(RelativeLayout)findViewById(R.id.header);
        RelativeLayout relLayout=(RelativeLayout)findViewById(R.id.rel);
        footerLayout=(RelativeLayout)findViewById(R.id.footer);
        // Hidden here and made visible again just below, together with the slide-up animation.
        footerLayout.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.image);

        doneButton = (Button) findViewById(R.id.done);
        seekBar = (SeekBar) findViewById(R.id.seek);
        headerText = (TextView)findViewById(R.id.headertext);
        compareButton = (Button) findViewById(R.id.compare);
        overlayButton1 = (Button) findViewById(R.id.o1);
        overlayButton2 = (Button) findViewById(R.id.o2);
        overlayButton3 = (Button) findViewById(R.id.o3);
        overlayButton4 = (Button) findViewById(R.id.o4);
        overlayButton5 = (Button) findViewById(R.id.o5);
        overlayButton6 = (Button) findViewById(R.id.o6);
        overlayButton7 = (Button) findViewById(R.id.o7);
        overlayButton8 = (Button) findViewById(R.id.o8);
        overlayButton9 = (Button) findViewById(R.id.o9);
        overlayButton10 = (Button) findViewById(R.id.o10);
        overlayButton11 = (Button) findViewById(R.id.o11);
        overlayButton12 = (Button) findViewById(R.id.o12);
        overlayButton13 = (Button) findViewById(R.id.o13);
        overlayButton14 = (Button) findViewById(R.id.o14);
        overlayButton15 = (Button) findViewById(R.id.o15);
        overlayButton16 = (Button) findViewById(R.id.o16);
        overlayButton17 = (Button) findViewById(R.id.o17);
        overlayButton18 = (Button) findViewById(R.id.o18);
        overlayButton19 = (Button) findViewById(R.id.o19);
        overlayButton20 = (Button) findViewById(R.id.o20);
        overlayButton21 = (Button) findViewById(R.id.o21);
        overlayButton22 = (Button) findViewById(R.id.o22);
        overlayButton23 = (Button) findViewById(R.id.o23);
        overlayButton24= (Button) findViewById(R.id.o24);
        overlayButton25 = (Button) findViewById(R.id.o25);
        overlayButton26 = (Button) findViewById(R.id.o26);
        overlayButton27= (Button) findViewById(R.id.o27);
        overlayButton28 = (Button) findViewById(R.id.o28);
        overlayButton29 = (Button) findViewById(R.id.o29);
        overlayButton30 = (Button) findViewById(R.id.o30);

        // The slide-up animation is kept in a field and applied to the footer below.
        slideUpAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_down);

        footerLayout.setVisibility(View.VISIBLE);
        // The footer becomes visible first so that the slide-up animation is drawn.
        footerLayout.startAnimation(slideUpAnimation);
        // The incoming image is read from the shared static PhotoEditor.sharedBitmap, and the Done button
        // writes the result back to the same field; leaving any other way leaves that field as it
        // was.
        originalBitmap = PhotoEditor.sharedBitmap;
        // Until an overlay is picked, edited and original are the same object. Done then publishes
        // the unchanged photo, and compare shows no difference.
        editedBitmap = originalBitmap;
        imageView.setImageBitmap(originalBitmap);

        // A maximum of 255 maps slider progress one to one onto the alpha range. A progress of 80
        // matches overlayAlpha. Because the slider listener is attached further down, setting the
        // progress here triggers no blend while overlayBitmap is still unset.
        seekBar.setMax(255);
        seekBar.setProgress(80);
        typeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "font11.ttf");
        // The header text uses a second font asset, font11.ttf, separate from the compare button's
        // typeface.
        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(typeface, Typeface.BOLD);

        // execute runs onPreExecute on this thread before returning, and that method scales
        // originalBitmap. The task must therefore start after originalBitmap has been assigned
        // above.
        new ThumbnailLoader().execute();
        View.OnClickListener exitListener = new View.OnClickListener()
        {

            public void onClick(View v)
            {
                QuoreOverlays.this.finish();
            }
        };
        // The back control ends the activity through finish alone.
        findViewById(R.id.btn_bck).setOnClickListener(exitListener);

        // The first of thirty identical handlers. Each decodes its drawable, blends it over the
        // original at the current alpha, shows the result, and reveals the slider. Choosing a
        // second overlay replaces the first rather than stacking on it, because the blend always
        // starts from originalBitmap.
        overlayButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decoded at full resource size on every tap. blendOverlay stretches it to the
                // photo's size whatever that size is.
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o1);

                // Uses the alpha last set by the slider, so the chosen opacity carries over from
                // one overlay to the next.
                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                // The slider is shown once an overlay exists for it to adjust.
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        // Same steps as the first handler with drawable o2. The thirty handlers differ only in the
        // drawable id, so any change to what a selection does has to be repeated in every one of
        // them.
        overlayButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o2);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });


        // Drawable o3; same decode, blend, show and reveal sequence.
        overlayButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o3);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o4);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o5);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o6);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o7);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o8);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        // Drawable o9; same sequence as the others.
        overlayButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o9);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o10);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o11);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o12);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o13);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o14);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o15);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o16);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o17);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o18);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o19);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o20);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        // Drawable o21; the result replaces whatever editedBitmap held before.
        overlayButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o21);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o22);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o23);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o24);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o25);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o26);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o27);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        overlayButton28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o28);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });
        overlayButton29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o29);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        // The last of the thirty handlers, using drawable o30; it follows the same steps as the
        // first.
        overlayButton30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o30);

                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
                seekBar.setVisibility(View.VISIBLE);
            }

        });

        // Re-blend the selected overlay with the new alpha
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is stored before blending, so a later overlay tap reuses this alpha.
                // fromUser is not checked, which means programmatic progress changes re-blend as
                // well. For example, progress 0 yields an image that looks identical to the
                // original, while 255 draws the overlay at full opacity.
                overlayAlpha = progress;
                // Blends the most recently decoded overlay against the original, never against the
                // previous edited result, so dragging back and forth never accumulates layers.
                editedBitmap = blendOverlay(originalBitmap, overlayBitmap, overlayAlpha);
                imageView.setImageBitmap(editedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Done button listener
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shared field is written; the result is handed back through
                // PhotoEditor.sharedBitmap rather than an Intent result.
                PhotoEditor.sharedBitmap=editedBitmap;
                finish();
            }

        });

        // Compare button listener (press and hold)
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A cancelled gesture restores the edited image as a release does.
                switch (event.getAction()) {
                    // The original is shown for as long as the finger stays down.
                    case MotionEvent.ACTION_DOWN:
                        // Display original image
                        imageView.setImageBitmap(originalBitmap);
                        break;
                    // An interrupted gesture is handled like a release, so the view is not left
                    // stuck on the original.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Display edited image
                        imageView.setImageBitmap(editedBitmap);
                        break;
                }
                // Consuming the event is what makes the view receive the matching UP or CANCEL.
                // Returning false here would leave the original image on screen after the press.
                return true;
            }
        });


    }

    // Draws the overlay with the given alpha on top of the background into a new bitmap
    public Bitmap blendOverlay(Bitmap background, Bitmap overlay, int alpha) {
        // The output takes the background's size in ARGB_8888. For example, a 1200x900 photo gives
        // a 1200x900 result whatever the overlay's own dimensions are.
        Bitmap outputBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable[] layers = new Drawable[2];
        // Layer 0 is drawn first, so the photo sits underneath and the overlay is painted over it.
        layers[0] = new BitmapDrawable(background);
        layers[1] = new BitmapDrawable(overlay);
        // Only the overlay layer is made translucent; the photo keeps full opacity.
        layers[1].setAlpha(alpha);

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        Canvas canvas = new Canvas(outputBitmap);
        // Both layers get the full canvas as their bounds, so each bitmap drawable is stretched to
        // fill the output. An overlay with a different size or aspect ratio is therefore scaled to
        // the photo's shape, not cropped.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The drawable is painted into outputBitmap, which leaves both inputs unchanged and lets
        // the same original be reused for every later blend.
        layerDrawable.draw(canvas);

        return outputBitmap;
    }



    /**
     * Builds the thirty button previews off the main thread. onPreExecute scales the photo,
     * doInBackground decodes, scales, blends and frames each overlay, and onPostExecute sets the
     * results as button backgrounds. As a non-static inner class, it reads the activity's
     * originalBitmap and overlayAlpha and calls its blendOverlay and addBorder.
     */
    public class ThumbnailLoader extends AsyncTask<Void, Void, Void>
    {
        /**
         * thumbnailN holds drawable oN after it is scaled to 200x200. scaledOriginal is the photo
         * at the same size, and it forms the base of every preview.
         */
        public Bitmap thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7, thumbnail8, thumbnail9, thumbnail10,
                thumbnail11, thumbnail12, thumbnail13, thumbnail14, thumbnail15, thumbnail16, thumbnail17, thumbnail18, thumbnail19,
                thumbnail20, thumbnail21, thumbnail22, thumbnail23, thumbnail24, thumbnail25, thumbnail26, thumbnail27,
                thumbnail28, thumbnail29, thumbnail30, scaledOriginal;
        /**
         * framedThumbnailN is thumbnailN blended over scaledOriginal and surrounded by a 3-pixel
         * white frame. The result is 206x206, and it becomes the background of overlayButtonN.
         */
        public Bitmap framedThumbnail1, framedThumbnail2, framedThumbnail3, framedThumbnail4, framedThumbnail5, framedThumbnail6,
                framedThumbnail7, framedThumbnail8, framedThumbnail9, framedThumbnail10, framedThumbnail11, framedThumbnail12, framedThumbnail13,
                framedThumbnail14, framedThumbnail15, framedThumbnail16, framedThumbnail17, framedThumbnail18, framedThumbnail19,
                framedThumbnail20, framedThumbnail21, framedThumbnail22, framedThumbnail23, framedThumbnail24, framedThumbnail25,
                framedThumbnail26, framedThumbnail27, framedThumbnail28, framedThumbnail29, framedThumbnail30;

        /**
         * Runs on the calling thread before the background work. The photo is squashed to 200x200
         * without regard to its aspect ratio. The false flag turns off filtering during this
         * scale.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Create a scaled version of the original image
            scaledOriginal = Bitmap.createScaledBitmap(originalBitmap, 200, 200, false);
        }

        /**
         * Runs on a worker thread and touches no views. It only fills the fields above, which
         * onPostExecute then reads on the main thread.
         */
        @Override
        public Void doInBackground(Void... voids) {
            // Load and scale the overlay thumbnails

            thumbnail1 = BitmapFactory.decodeResource(getResources(), R.drawable.o1);
            // The full-size decode is replaced by its 200x200 copy. Every overlay is forced to
            // that size, just as the photo was, so the two layers line up exactly in the blend.
            thumbnail1 = Bitmap.createScaledBitmap(thumbnail1, 200, 200, false);
            thumbnail2 = BitmapFactory.decodeResource(getResources(), R.drawable.o2);
            thumbnail2 = Bitmap.createScaledBitmap(thumbnail2, 200, 200, false);
            thumbnail3 = BitmapFactory.decodeResource(getResources(), R.drawable.o3);
            thumbnail3 = Bitmap.createScaledBitmap(thumbnail3, 200, 200, false);
            thumbnail4 = BitmapFactory.decodeResource(getResources(), R.drawable.o4);
            thumbnail4 = Bitmap.createScaledBitmap(thumbnail4, 200, 200, false);
            thumbnail5 = BitmapFactory.decodeResource(getResources(), R.drawable.o5);
            thumbnail5 = Bitmap.createScaledBitmap(thumbnail5, 200, 200, false);
            thumbnail6 = BitmapFactory.decodeResource(getResources(), R.drawable.o6);
            thumbnail6 = Bitmap.createScaledBitmap(thumbnail6, 200, 200, false);
            thumbnail7 = BitmapFactory.decodeResource(getResources(), R.drawable.o7);
            thumbnail7 = Bitmap.createScaledBitmap(thumbnail7, 200, 200, false);
            thumbnail8 = BitmapFactory.decodeResource(getResources(), R.drawable.o8);
            thumbnail8 = Bitmap.createScaledBitmap(thumbnail8, 200, 200, false);
            thumbnail9 = BitmapFactory.decodeResource(getResources(), R.drawable.o9);
            thumbnail9 = Bitmap.createScaledBitmap(thumbnail9, 200, 200, false);
            thumbnail10 = BitmapFactory.decodeResource(getResources(), R.drawable.o10);
            thumbnail10 = Bitmap.createScaledBitmap(thumbnail10, 200, 200, false);
            thumbnail11 = BitmapFactory.decodeResource(getResources(), R.drawable.o11);
            thumbnail11 = Bitmap.createScaledBitmap(thumbnail11, 200, 200, false);
            thumbnail12 = BitmapFactory.decodeResource(getResources(), R.drawable.o12);
            thumbnail12 = Bitmap.createScaledBitmap(thumbnail12, 200, 200, false);
            thumbnail13 = BitmapFactory.decodeResource(getResources(), R.drawable.o13);
            thumbnail13 = Bitmap.createScaledBitmap(thumbnail13, 200, 200, false);
            thumbnail14 = BitmapFactory.decodeResource(getResources(), R.drawable.o14);
            thumbnail14 = Bitmap.createScaledBitmap(thumbnail14, 200, 200, false);
            thumbnail15 = BitmapFactory.decodeResource(getResources(), R.drawable.o15);
            thumbnail15 = Bitmap.createScaledBitmap(thumbnail15, 200, 200, false);
            thumbnail16 = BitmapFactory.decodeResource(getResources(), R.drawable.o16);
            thumbnail16 = Bitmap.createScaledBitmap(thumbnail16, 200, 200, false);
            thumbnail17 = BitmapFactory.decodeResource(getResources(), R.drawable.o17);
            thumbnail17 = Bitmap.createScaledBitmap(thumbnail17, 200, 200, false);
            thumbnail18 = BitmapFactory.decodeResource(getResources(), R.drawable.o18);
            thumbnail18 = Bitmap.createScaledBitmap(thumbnail18, 200, 200, false);
            thumbnail19 = BitmapFactory.decodeResource(getResources(), R.drawable.o19);
            thumbnail19 = Bitmap.createScaledBitmap(thumbnail19, 200, 200, false);
            thumbnail20 = BitmapFactory.decodeResource(getResources(), R.drawable.o20);
            thumbnail20 = Bitmap.createScaledBitmap(thumbnail20, 200, 200, false);
            thumbnail21 = BitmapFactory.decodeResource(getResources(), R.drawable.o21);
            thumbnail21= Bitmap.createScaledBitmap(thumbnail21, 200, 200, false);
            thumbnail22 = BitmapFactory.decodeResource(getResources(), R.drawable.o22);
            thumbnail22 = Bitmap.createScaledBitmap(thumbnail22, 200, 200, false);
            thumbnail23 = BitmapFactory.decodeResource(getResources(), R.drawable.o23);
            thumbnail23 = Bitmap.createScaledBitmap(thumbnail23, 200, 200, false);
            thumbnail24 = BitmapFactory.decodeResource(getResources(), R.drawable.o24);
            thumbnail24 = Bitmap.createScaledBitmap(thumbnail24, 200, 200, false);
            thumbnail25 = BitmapFactory.decodeResource(getResources(), R.drawable.o25);
            thumbnail25 = Bitmap.createScaledBitmap(thumbnail25, 200, 200, false);
            thumbnail26 = BitmapFactory.decodeResource(getResources(), R.drawable.o26);
            thumbnail26= Bitmap.createScaledBitmap(thumbnail26, 200, 200, false);
            thumbnail27 = BitmapFactory.decodeResource(getResources(), R.drawable.o27);
            thumbnail27 = Bitmap.createScaledBitmap(thumbnail27, 200, 200, false);
            thumbnail28 = BitmapFactory.decodeResource(getResources(), R.drawable.o28);
            thumbnail28 = Bitmap.createScaledBitmap(thumbnail28, 200, 200, false);
            thumbnail29 = BitmapFactory.decodeResource(getResources(), R.drawable.o29);
            thumbnail29 = Bitmap.createScaledBitmap(thumbnail29, 200, 200, false);
            thumbnail30 = BitmapFactory.decodeResource(getResources(), R.drawable.o30);
            thumbnail30= Bitmap.createScaledBitmap(thumbnail30, 200, 200, false);

            // Blend thumbnails with scaled original
            framedThumbnail1 = blendOverlay(scaledOriginal, thumbnail1, overlayAlpha);
            // With a border of 3, a 200x200 blend becomes 200 + 2*3 = 206 pixels on each side.
            framedThumbnail1 = addBorder(framedThumbnail1, 3, Color.WHITE);
            // Every preview uses the same scaledOriginal. overlayAlpha is read at the moment this
            // runs, which is 80 unless the slider has already moved, and later slider changes do
            // not redraw the previews.
            framedThumbnail2 = blendOverlay(scaledOriginal, thumbnail2, overlayAlpha);
            framedThumbnail2 = addBorder(framedThumbnail2, 3, Color.WHITE);
            framedThumbnail3 = blendOverlay(scaledOriginal, thumbnail3, overlayAlpha);
            framedThumbnail3 = addBorder(framedThumbnail3, 3, Color.WHITE);
            framedThumbnail4 = blendOverlay(scaledOriginal, thumbnail4, overlayAlpha);
            framedThumbnail4 = addBorder(framedThumbnail4, 3, Color.WHITE);
            framedThumbnail5 = blendOverlay(scaledOriginal, thumbnail5, overlayAlpha);
            framedThumbnail5 = addBorder(framedThumbnail5, 3, Color.WHITE);
            framedThumbnail6 = blendOverlay(scaledOriginal, thumbnail6, overlayAlpha);
            framedThumbnail6 = addBorder(framedThumbnail6, 3, Color.WHITE);
            framedThumbnail7 = blendOverlay(scaledOriginal, thumbnail7, overlayAlpha);
            framedThumbnail7 = addBorder(framedThumbnail7, 3, Color.WHITE);
            framedThumbnail8 = blendOverlay(scaledOriginal, thumbnail8, overlayAlpha);
            framedThumbnail8 = addBorder(framedThumbnail8, 3, Color.WHITE);
            framedThumbnail9= blendOverlay(scaledOriginal, thumbnail9, overlayAlpha);
            framedThumbnail9 = addBorder(framedThumbnail9, 3, Color.WHITE);
            framedThumbnail10= blendOverlay(scaledOriginal, thumbnail10, overlayAlpha);
            framedThumbnail10 = addBorder(framedThumbnail10, 3, Color.WHITE);
            framedThumbnail11= blendOverlay(scaledOriginal, thumbnail11, overlayAlpha);
            framedThumbnail11 = addBorder(framedThumbnail11, 3, Color.WHITE);
            framedThumbnail12= blendOverlay(scaledOriginal, thumbnail12, overlayAlpha);
            framedThumbnail12 = addBorder(framedThumbnail12, 3, Color.WHITE);
            framedThumbnail13= blendOverlay(scaledOriginal, thumbnail13, overlayAlpha);
            framedThumbnail13 = addBorder(framedThumbnail13, 3, Color.WHITE);
            framedThumbnail14= blendOverlay(scaledOriginal, thumbnail14, overlayAlpha);
            framedThumbnail14 = addBorder(framedThumbnail14, 3, Color.WHITE);
            framedThumbnail15= blendOverlay(scaledOriginal, thumbnail15, overlayAlpha);
            framedThumbnail15 = addBorder(framedThumbnail15, 3, Color.WHITE);
            framedThumbnail16= blendOverlay(scaledOriginal, thumbnail16, overlayAlpha);
            framedThumbnail16 = addBorder(framedThumbnail16, 3, Color.WHITE);
            framedThumbnail17= blendOverlay(scaledOriginal, thumbnail17, overlayAlpha);
            framedThumbnail17= addBorder(framedThumbnail17, 3, Color.WHITE);
            framedThumbnail18= blendOverlay(scaledOriginal, thumbnail18, overlayAlpha);
            framedThumbnail18= addBorder(framedThumbnail18, 3, Color.WHITE);
            framedThumbnail19= blendOverlay(scaledOriginal, thumbnail19, overlayAlpha);
            framedThumbnail19 = addBorder(framedThumbnail19, 3, Color.WHITE);
            framedThumbnail20= blendOverlay(scaledOriginal, thumbnail20, overlayAlpha);
            framedThumbnail20= addBorder(framedThumbnail20, 3, Color.WHITE);
            framedThumbnail21= blendOverlay(scaledOriginal, thumbnail21, overlayAlpha);
            framedThumbnail21= addBorder(framedThumbnail21, 3, Color.WHITE);
            framedThumbnail22= blendOverlay(scaledOriginal, thumbnail22, overlayAlpha);
            framedThumbnail22 = addBorder(framedThumbnail22, 3, Color.WHITE);
            framedThumbnail23= blendOverlay(scaledOriginal, thumbnail23, overlayAlpha);
            framedThumbnail23= addBorder(framedThumbnail23, 3, Color.WHITE);
            framedThumbnail24= blendOverlay(scaledOriginal, thumbnail24, overlayAlpha);
            framedThumbnail24= addBorder(framedThumbnail24, 3, Color.WHITE);
            framedThumbnail25= blendOverlay(scaledOriginal, thumbnail25, overlayAlpha);
            framedThumbnail25 = addBorder(framedThumbnail25, 3, Color.WHITE);
            framedThumbnail26= blendOverlay(scaledOriginal, thumbnail26, overlayAlpha);
            framedThumbnail26= addBorder(framedThumbnail26, 3, Color.WHITE);
            framedThumbnail27= blendOverlay(scaledOriginal, thumbnail27, overlayAlpha);
            framedThumbnail27= addBorder(framedThumbnail27, 3, Color.WHITE);
            framedThumbnail28= blendOverlay(scaledOriginal, thumbnail28, overlayAlpha);
            framedThumbnail28= addBorder(framedThumbnail28, 3, Color.WHITE);
            framedThumbnail29= blendOverlay(scaledOriginal, thumbnail29, overlayAlpha);
            framedThumbnail29 = addBorder(framedThumbnail29, 3, Color.WHITE);
            framedThumbnail30= blendOverlay(scaledOriginal, thumbnail30, overlayAlpha);
            framedThumbnail30= addBorder(framedThumbnail30, 3, Color.WHITE);

            // The task produces no result value; all of its output is in the framedThumbnail
            // fields.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground has finished, so this is the one place in
         * the task where the buttons can be changed.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Set the pre-blended thumbnails
            overlayButton1.setBackground(new BitmapDrawable(getResources(), framedThumbnail1));
            overlayButton2.setBackground(new BitmapDrawable(getResources(), framedThumbnail2));
            overlayButton3.setBackground(new BitmapDrawable(getResources(), framedThumbnail3));
            overlayButton4.setBackground(new BitmapDrawable(getResources(), framedThumbnail4));
            overlayButton5.setBackground(new BitmapDrawable(getResources(), framedThumbnail5));
            overlayButton6.setBackground(new BitmapDrawable(getResources(), framedThumbnail6));
            overlayButton7.setBackground(new BitmapDrawable(getResources(), framedThumbnail7));
            overlayButton8.setBackground(new BitmapDrawable(getResources(), framedThumbnail8));
            overlayButton9.setBackground(new BitmapDrawable(getResources(), framedThumbnail9));
            overlayButton10.setBackground(new BitmapDrawable(getResources(), framedThumbnail10));
            overlayButton11.setBackground(new BitmapDrawable(getResources(), framedThumbnail11));
            overlayButton12.setBackground(new BitmapDrawable(getResources(), framedThumbnail12));
            overlayButton13.setBackground(new BitmapDrawable(getResources(), framedThumbnail13));
            overlayButton14.setBackground(new BitmapDrawable(getResources(), framedThumbnail14));
            overlayButton15.setBackground(new BitmapDrawable(getResources(), framedThumbnail15));
            overlayButton16.setBackground(new BitmapDrawable(getResources(), framedThumbnail16));
            overlayButton17.setBackground(new BitmapDrawable(getResources(), framedThumbnail17));
            overlayButton18.setBackground(new BitmapDrawable(getResources(), framedThumbnail18));
            overlayButton19.setBackground(new BitmapDrawable(getResources(), framedThumbnail19));
            overlayButton20.setBackground(new BitmapDrawable(getResources(), framedThumbnail20));
            overlayButton21.setBackground(new BitmapDrawable(getResources(), framedThumbnail21));
            overlayButton22.setBackground(new BitmapDrawable(getResources(), framedThumbnail22));
            overlayButton23.setBackground(new BitmapDrawable(getResources(), framedThumbnail23));
            overlayButton24.setBackground(new BitmapDrawable(getResources(), framedThumbnail24));
            overlayButton25.setBackground(new BitmapDrawable(getResources(), framedThumbnail25));
            overlayButton26.setBackground(new BitmapDrawable(getResources(), framedThumbnail26));
            overlayButton27.setBackground(new BitmapDrawable(getResources(), framedThumbnail27));
            overlayButton28.setBackground(new BitmapDrawable(getResources(), framedThumbnail28));
            overlayButton29.setBackground(new BitmapDrawable(getResources(), framedThumbnail29));
            overlayButton30.setBackground(new BitmapDrawable(getResources(), framedThumbnail30));
        }
    }
    /**
     * Returns a new bitmap, larger by borderSize on every side, with the input drawn in its centre
     * over a solid fill. The input itself is not modified.
     */
    public Bitmap addBorder(Bitmap bitmap, int borderSize, int borderColor) {
        // For example, a 200x200 bitmap with borderSize 3 gives a 206x206 result.
        int width = bitmap.getWidth() + 2 * borderSize;
        int height = bitmap.getHeight() + 2 * borderSize;

        // Create a new bitmap with a size larger than the original image
        Bitmap borderedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        // Draw the border on the canvas of the new bitmap
        Canvas canvas = new Canvas(borderedBitmap);
        // The colour fill covers the whole area first. The inner image is then drawn on top, so
        // the fill remains visible only as the frame around it.
        canvas.drawColor(borderColor); // Fill the entire bitmap with the border color
        // Drawing at the offset (borderSize, borderSize) leaves a strip of exactly borderSize
        // pixels on every side.
        canvas.drawBitmap(bitmap, borderSize, borderSize, null); // Draw the original image with an offset

        // The caller receives the new bitmap; the one passed in is left as it was.
        return borderedBitmap;
    }


}
