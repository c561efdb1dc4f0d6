/*
 * Keeps two bitmaps. originalBitmap stays as received from PhotoEditor.sharedBitmap, while every
 * rotate or flip tap replaces resultBitmap with a new transformed copy, so the steps compound.
 * Compare swaps the ImageView between the two while it is held. Done writes resultBitmap back to
 * the shared field and finishes; the back button finishes without writing. All work runs on the UI
 * thread inside the view listeners.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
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
import android.widget.TextView;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * Tool screen that turns PhotoEditor.sharedBitmap a quarter to the left or right or mirrors it
 * horizontally or vertically. Each step works on the current result, and Done stores it back.
 */
public class QuoreOrientation extends Activity {

    public ImageView imageView;
    public Bitmap originalBitmap, resultBitmap;
    public Button doneButton, compareButton, rotateLeftButton, rotateRightButton, flipHorizontalButton, flipVerticalButton;
    public TextView headerText;
    public RelativeLayout footerLayout;
    public Typeface typeface;
    public Animation bottomup;

    // Returns a new bitmap drawn through the matrix.
    public static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_orientation);

        footerLayout = (RelativeLayout) findViewById(R.id.footer);
        imageView = (ImageView) findViewById(R.id.image);
        doneButton = (Button) findViewById(R.id.done);
        compareButton = (Button) findViewById(R.id.compare);
        rotateLeftButton = (Button) findViewById(R.id.rotate_left);
        rotateRightButton = (Button) findViewById(R.id.rotate_right);
        flipHorizontalButton = (Button) findViewById(R.id.flip_horizontal);
        flipVerticalButton = (Button) findViewById(R.id.flip_vertical);
        headerText = (TextView) findViewById(R.id.headertext);

        bottomup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        footerLayout.startAnimation(bottomup);

        originalBitmap = PhotoEditor.sharedBitmap;
        // Both fields point at the same bitmap until the first tap. originalBitmap is never
        // reassigned after this, and compare relies on that.
        resultBitmap = originalBitmap;
        imageView.setImageBitmap(resultBitmap);

        // createFromAsset throws a RuntimeException if the font file is missing from assets, which
        // would end onCreate.
        typeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
        Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "font11.ttf");
        headerText.setTypeface(headerTypeface);
        compareButton.setTypeface(typeface, Typeface.BOLD);
        rotateLeftButton.setTypeface(typeface, Typeface.BOLD);
        rotateRightButton.setTypeface(typeface, Typeface.BOLD);
        flipHorizontalButton.setTypeface(typeface, Typeface.BOLD);
        flipVerticalButton.setTypeface(typeface, Typeface.BOLD);

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh matrix is built for every tap. Because Android's y axis points down, -90
                // turns the picture counterclockwise on screen. Each tap works on the previous
                // result, so two left turns give 180 degrees.
                Matrix matrix = new Matrix();
                matrix.postRotate(-90);
                resultBitmap = transform(resultBitmap, matrix);
                imageView.setImageBitmap(resultBitmap);
            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // Four right turns bring the picture back to its first orientation, though each
                // one creates a new bitmap.
                matrix.postRotate(90);
                resultBitmap = transform(resultBitmap, matrix);
                imageView.setImageBitmap(resultBitmap);
            }
        });

        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // Scaling x by -1 mirrors left to right; a second tap restores the picture.
                matrix.postScale(-1, 1);
                resultBitmap = transform(resultBitmap, matrix);
                imageView.setImageBitmap(resultBitmap);
            }
        });

        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                // Scaling y by -1 mirrors top to bottom. Combined with a horizontal flip, it gives
                // the same picture as a 180 degree turn.
                matrix.postScale(1, -1);
                resultBitmap = transform(resultBitmap, matrix);
                imageView.setImageBitmap(resultBitmap);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhotoEditor shows this in onResume; back leaves sharedBitmap as it was.
                PhotoEditor.sharedBitmap = resultBitmap;
                finish();
            }
        });

        // Held down, the picture shows as it arrived.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Only the ImageView changes on press; resultBitmap is untouched, so the edits
                    // are still there on release.
                    imageView.setImageBitmap(originalBitmap);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    imageView.setImageBitmap(resultBitmap);
                }
                // Returning true consumes every event, so the button's own onTouchEvent never runs
                // and it gets no pressed state or click.
                return true;
            }
        });
    }
}
