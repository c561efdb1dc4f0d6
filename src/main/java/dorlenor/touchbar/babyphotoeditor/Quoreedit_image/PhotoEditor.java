/*
 * Hosts the main photo-editing screen and the picture that its tool screens share. onCreate loads
 * the picture into workingBitmap. For a share intent it copies and decodes the shared image and
 * scales it to the display; for a launcher intent it takes the picture held by
 * CreatePictureActivity. The static sharedBitmap starts equal to that picture. Each tool activity
 * reads sharedBitmap and writes its result back to it before finishing, and onResume shows
 * whatever is there. The done button passes sharedBitmap on, and the compare button switches
 * between the opening picture and the edited one.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

import stickers.ItemSelectListener;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.QuoreMain;
import dorlenor.touchbar.babyphotoeditor.R;

public class PhotoEditor extends Activity {

    public ImageView imageView;
    /**
     * The picture as it was when this screen opened, kept so the compare button can show it.
     */
    public Bitmap workingBitmap;

    /**
     * The current edited picture. It is static so that the tool activities can read it at start
     * and replace it when they are done.
     */
    public static Bitmap sharedBitmap;

    public Button enhancerButton, cropButton, orientationButton, effectsButton, overlaysButton, framesButton, borderButton, stickersButton, textButton, doneButton, compareButton;
    public TextView headerText;
    public Typeface typeface;
    public RelativeLayout footerLayout,forcalLayout;
    public HorizontalScrollView scrollView;
    public ItemSelectListener callback;
    public ImageView imgBlink;
    public Animation blinkAnim, bottomup;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photoeditor);

        RelativeLayout allLayout = (RelativeLayout)findViewById(R.id.allrel);

        RelativeLayout headerLayout = (RelativeLayout)findViewById(R.id.header);

        footerLayout = (RelativeLayout)findViewById(R.id.footer);
        footerLayout.setVisibility(View.INVISIBLE);

        RelativeLayout rel = (RelativeLayout)findViewById(R.id.rel);

        // CreatePictureActivity.currentActivity must implement ItemSelectListener, or this cast
        // throws and the screen fails to open.
        callback = (ItemSelectListener) CreatePictureActivity.currentActivity;

        forcalLayout = (RelativeLayout)findViewById(R.id.forcalrel);

        headerText = (TextView)findViewById(R.id.headertext);

        enhancerButton = (Button)findViewById(R.id.enhancer);

        cropButton = (Button)findViewById(R.id.crop);

        orientationButton = (Button)findViewById(R.id.orientation);

        effectsButton = (Button)findViewById(R.id.effects);

        overlaysButton = (Button)findViewById(R.id.overlays);

        framesButton = (Button)findViewById(R.id.frames);

        borderButton = (Button)findViewById(R.id.border);

        stickersButton = (Button)findViewById(R.id.stickers);

        textButton = (Button)findViewById(R.id.text);

        doneButton = (Button)findViewById(R.id.done);

        compareButton = (Button) findViewById(R.id.compare);

        imageView = (ImageView)findViewById(R.id.image);

        LinearLayout logoLayout = (LinearLayout)findViewById(R.id.logo_ll);

        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.linearlayout);

        scrollView = (HorizontalScrollView)findViewById(R.id.scrollview);

        imgBlink = (ImageView) findViewById(R.id.img_blink);

        bottomup = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);

        // This animation is loaded but its result is not kept.
        AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);

        blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);


        footerLayout.setVisibility(View.VISIBLE);

        // start animation
        footerLayout.startAnimation(bottomup);
        imgBlink.startAnimation(blinkAnim);

        Intent receivedIntent = getIntent();

        String receivedAction = receivedIntent.getAction();


        if (receivedAction.equals(Intent.ACTION_SEND))
        {

            Uri imageUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);


            if (imageUri != null)
            {

                try
                {

                    // The shared image is copied to one fixed file in the external storage root,
                    // so every share overwrites the same file.
                    String dest = "/MUS.png";

                    dest = Environment.getExternalStorageDirectory() + dest;

                    try
                    {

                        // Resolve a file path from the DATA column when the resolver returns a
                        // row, otherwise from the URI path itself. Without a path the picture is
                        // read from the URI.
                        Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);

                        String filePath = null;

                        if (cursor == null)
                        {
                            filePath = imageUri.getPath();
                        }
                        else
                        {
                            try
                            {
                                cursor.moveToFirst();
                                int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                filePath = dataColumn < 0 ? null : cursor.getString(dataColumn);
                            }
                            finally
                            {
                                cursor.close();
                            }
                        }
                        // A shared file is decoded with a side limit of 800 (a URI at full size) and
                        // written as a PNG to a fixed file on external storage, which is read back below.
                        final int MAX_SIDE = 800;
                        // Both branches can yield null. In that case compress throws, the inner
                        // catch deletes dest, and the decode below finds no file.
                        Bitmap bmp = filePath == null ? BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)) : ImageUtils.decodeScaledFile(filePath, MAX_SIDE);
                        try (FileOutputStream os = new FileOutputStream(dest))
                        {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        new File(dest).delete();
                    }

                    // A failed copy leaves no file at dest, so no file left by an earlier share
                    // loads. If none can be decoded, the null bitmap throws below and the outer
                    // catch says so and closes the screen.
                    workingBitmap = BitmapFactory.decodeFile(dest);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    float displayWidth = metrics.widthPixels;
                    float displayHeight = metrics.heightPixels;

                    float imageWidth = workingBitmap.getWidth();
                    float imageHeight = workingBitmap.getHeight();

                    // Width over height and height over width. Both are used to keep the aspect
                    // ratio when one side is fixed to the display.
                    float widthRatio = imageWidth / imageHeight;
                    float heightRatio = imageHeight / imageWidth;

                    float newImageWidth;
                    float newImageHeight;

                    // The picture fills the display height when it fits across the screen and is
                    // either taller than the display or tall and narrow. Otherwise it fills the
                    // display width. For example, on a 1080x1920 display a 600x1200 picture
                    // (ratios 0.5 and 2) becomes 960x1920. A 2000x1000 picture is wider than the
                    // display and becomes 1080x540.
                    if (imageWidth <= displayWidth && (imageHeight > displayHeight || (widthRatio <= 0.75f && heightRatio > 1.5f)))
                    {
                        newImageWidth = displayHeight * widthRatio;
                        newImageHeight = displayHeight;
                    }
                    else
                    {
                        newImageHeight = displayWidth * heightRatio;
                        newImageWidth = displayWidth;
                    }

                    // Scales without filtering, and the result may be larger or smaller than the
                    // decoded picture.
                    workingBitmap = Bitmap.createScaledBitmap(workingBitmap, (int) newImageWidth, (int) newImageHeight, false);

                    // The edit chain starts from the same bitmap object that compare shows as the
                    // original.
                    sharedBitmap = workingBitmap;

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.pe_share_err, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
        else if (receivedAction.equals(Intent.ACTION_MAIN))
        {

            workingBitmap = CreatePictureActivity.currentBitmap;

            sharedBitmap = workingBitmap;
        }
        // If neither branch set a picture, for example a share intent with no stream, the view is
        // given null here.
        imageView.setImageBitmap(workingBitmap);

        // Both fonts are read from the app assets on every create. The bold style is added to each
        // button's font.
        typeface = Typeface.createFromAsset(this.getAssets(), "Aspergit.otf");
        Typeface headerTypeface = Typeface.createFromAsset(this.getAssets(), "font11.ttf");
        headerText.setTypeface(headerTypeface);

        doneButton.setTypeface(typeface,Typeface.BOLD);

        compareButton.setTypeface(typeface,Typeface.BOLD);

        enhancerButton.setTypeface(typeface,Typeface.BOLD);

        cropButton.setTypeface(typeface,Typeface.BOLD);

        orientationButton.setTypeface(typeface,Typeface.BOLD);

        effectsButton.setTypeface(typeface,Typeface.BOLD);

        overlaysButton.setTypeface(typeface,Typeface.BOLD);

        borderButton.setTypeface(typeface,Typeface.BOLD);

        framesButton.setTypeface(typeface,Typeface.BOLD);

        stickersButton.setTypeface(typeface,Typeface.BOLD);

        textButton.setTypeface(typeface,Typeface.BOLD);


        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The blinking hint is removed after the first scroll of the tool strip and does not come
        // back while this screen lives.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        imgBlink.clearAnimation();
                        imgBlink.setVisibility(View.GONE);
                    }
                });

        enhancerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent iEnhancer = new Intent(PhotoEditor.this,QuoreCBSS.class);

                startActivity(iEnhancer);
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent iCrop = new Intent(PhotoEditor.this,QuoreCrop.class);

                // The crop screen gets the current pixel height of the forcal layout. Read during
                // a click, after layout, this value is real and not zero.
                iCrop.putExtra("forcal",forcalLayout.getHeight());

                startActivity(iCrop);
            }
        });

        orientationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent iOrientation = new Intent(PhotoEditor.this,QuoreOrientation.class);

                startActivity(iOrientation);
            }
        });

        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent iEffects = new Intent(PhotoEditor.this,QuoreEffects.class);

                startActivity(iEffects);
            }
        });

        overlaysButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent iOverlays = new Intent(PhotoEditor.this,QuoreOverlays.class);

                startActivity(iOverlays);
            }
        });

        framesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent iFrames = new Intent(PhotoEditor.this,QuoreFrames.class);

                startActivity(iFrames);
            }
        });

        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent iBorder = new Intent(PhotoEditor.this,QuoreBorder.class);

                startActivity(iBorder);
            }
        });

        // The stickers and text buttons have listeners that do nothing.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the edited picture back to CreatePictureActivity and notifies its listener
                // before closing. A share-in has none, so it opens one with the picture as its photo.
                if (receivedAction.equals(Intent.ACTION_SEND))
                {
                    QuoreMain.baseBitmap = sharedBitmap;
                    startActivity(new Intent(PhotoEditor.this, CreatePictureActivity.class).putExtra("categoryName", "FREETEMPLATE"));
                }
                else
                {
                    CreatePictureActivity.currentBitmap = sharedBitmap;
                    callback.onItemSelected(1);
                }

                finish();
            }
        });

        // The screen shows the opening picture while the button is held and the edited picture
        // once it is released or the touch is cancelled. Returning true keeps the UP event coming
        // to this listener.
        compareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {

                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN)
                {
                    imageView.setImageBitmap(workingBitmap);
                }
                else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                {
                    imageView.setImageBitmap(sharedBitmap);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The tool screens replace sharedBitmap and then finish, which resumes this screen, so the
        // view is refreshed here to show their result. The first resume after onCreate sets the
        // same picture again.
        imageView.setImageBitmap(sharedBitmap);
    }
}
