/*
 * Adds a solid colour border around the picture that PhotoEditor shares and lets the user set its
 * width and colour. Each change builds a new bordered copy from the untouched original, so
 * repeated changes never stack borders. Done writes the copy back to PhotoEditor.sharedBitmap for
 * the editor to show. Back closes the screen and leaves the picture unchanged.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.SeekBar;
import android.widget.TextView;

import dorlenor.touchbar.babyphotoeditor.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class QuoreBorder extends Activity
{

    public ImageView imageView;

    /**
     * originalBitmap is the picture as received and is never changed. borderedBitmap is the latest
     * preview and is what done hands back.
     */
    public Bitmap originalBitmap,borderedBitmap;

    /**
     * The screen opens with a 5 pixel grey border.
     */
    public int borderColor = 0xFFB7B3B3, borderWidth = 5;

    public Button doneButton,colorButton,compareButton;

    public SeekBar seekBar;

    public TextView headerText;

    public RelativeLayout footerLayout;

    public Typeface typeface;

    public Animation bottomup;

    /**
     * Returns a new bitmap that is larger by the width on every side, filled with the colour, with
     * the picture drawn at (width, width). For example, a 400x300 picture with width 5 becomes
     * 410x310. A width of 0 gives a plain copy.
     */
    public final Bitmap addBorder(Bitmap bitmap, int width, int color)
    {

        Bitmap borderedBitmap = Bitmap.createBitmap(bitmap.getWidth() + width * 2, bitmap.getHeight() + width * 2, bitmap.getConfig());

        Canvas canvas = new Canvas(borderedBitmap);

        canvas.drawColor(color);

        canvas.drawBitmap(bitmap, width, width, null);

        return borderedBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_borber);

        RelativeLayout headerLayout = (RelativeLayout)findViewById(R.id.header);

        RelativeLayout rel = (RelativeLayout)findViewById(R.id.rel);

        footerLayout = (RelativeLayout)findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);

        imageView = (ImageView)findViewById(R.id.image);

        doneButton = (Button) findViewById(R.id.done);

        colorButton = (Button) findViewById(R.id.color_button);

        seekBar = (SeekBar) findViewById(R.id.seek);

        headerText = (TextView)findViewById(R.id.headertext);

        compareButton = (Button) findViewById(R.id.compare);


        bottomup = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);

        AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);


        footerLayout.setVisibility(View.VISIBLE);

        // start animation
        footerLayout.startAnimation(bottomup);


        // Reads the editor's current picture, so this screen must be started from PhotoEditor
        // after sharedBitmap is set.
        originalBitmap = PhotoEditor.sharedBitmap;

        borderedBitmap = addBorder(originalBitmap, borderWidth, borderColor);

        imageView.setImageBitmap(borderedBitmap);

        // The border can be 0 to 100 pixels on each side.
        seekBar.setMax(100);

        // The progress is set before the listener is attached, so it does not build the border a
        // second time.
        seekBar.setProgress(borderWidth);

        typeface = Typeface.createFromAsset(this.getAssets(), "Aspergit.otf");
        Typeface headerTypeface = Typeface.createFromAsset(this.getAssets(), "font11.ttf");
        headerText.setTypeface(headerTypeface);

        compareButton.setTypeface(typeface,Typeface.BOLD);

        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(QuoreBorder.this, borderColor, new AmbilWarnaDialog.OnAmbilWarnaListener()
                {

                    @Override
                    public void onOk(AmbilWarnaDialog colorPickerDialog, int color)
                    {

                        // The chosen colour is kept, so later width changes and the next dialog
                        // start from it.
                        borderColor = color;

                        borderedBitmap = addBorder(originalBitmap, borderWidth, borderColor);

                        imageView.setImageBitmap(borderedBitmap);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog colorPickerDialog) {}
                });

                colorPickerDialog.show();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The progress is used directly as the border width in pixels, and each change
                // builds a new full-size bitmap.
                borderWidth = progress;

                borderedBitmap = addBorder(originalBitmap, borderWidth, borderColor);

                imageView.setImageBitmap(borderedBitmap);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The editor receives the latest preview and shows it in onResume once this screen
                // closes.
                PhotoEditor.sharedBitmap = borderedBitmap;

                finish();
            }
        });

        compareButton.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                int action = event.getAction();

                // The original picture is shown while the button is held, and the bordered preview
                // comes back on release or cancel.
                if(action == MotionEvent.ACTION_DOWN){

                    imageView.setImageBitmap(originalBitmap);

                }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){

                    imageView.setImageBitmap(borderedBitmap);
                }
                return true;
            }
        });
    }
}
