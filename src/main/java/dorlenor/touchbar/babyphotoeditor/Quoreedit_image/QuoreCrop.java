/*
 * Crops one of two shared bitmaps and writes the result back to the same one. The "forSquareCrop"
 * extra picks the source and whether the ratio footer appears. The chosen bitmap is then scaled to
 * fit the screen below the reserved height before it goes into CropImageView, so the crop is taken
 * from that scaled copy. Ratio buttons only change the crop window's shape; Done stores
 * getCroppedImage, sets RESULT_OK and finishes, while back finishes without setting a result.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageUtils;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;
import dorlenor.touchbar.babyphotoeditor.R;
import com.edmodo.cropper.CropImageView;

/**
 * Crop screen that works on one of two shared bitmaps. With "forSquareCrop" it works on
 * CreatePictureActivity.currentBitmap, locked to 1:1. Otherwise it works on PhotoEditor.sharedBitmap, with the ratio
 * buttons in the footer.
 */
public class QuoreCrop extends Activity {

	/**
	 * Set from the intent in onCreate; Done uses it to pick which shared field receives the crop.
	 */
	public boolean squareCrop = false;
	public CropImageView cropImageView;
	/**
	 * Holds the source bitmap, then its scaled copy, then the cropped result.
	 */
	public Bitmap bitmap;
	public Button doneButton, ratio1Button, ratio2Button, ratio3Button, ratio4Button, ratio5Button, ratio6Button,
	ratio7Button, ratio8Button, ratio9Button, ratio10Button, ratio11Button, ratio12Button, ratio13Button,
	ratio14Button, ratio15Button, squareButton, customRatioButton;
	public TextView headerText;
	public Animation slideUpAnimation;
	public Typeface typeface;
	public RelativeLayout footerLayout;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);

		RelativeLayout headerLayout=(RelativeLayout)findViewById(R.id.header);
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.rel);
		footerLayout=(RelativeLayout)findViewById(R.id.footer);
		// Starts gone so the square mode never shows the ratio buttons; only the free mode makes
		// it visible.
		footerLayout.setVisibility(View.GONE);

		cropImageView=(CropImageView)findViewById(R.id.cropimage);
		doneButton=(Button)findViewById(R.id.done);
		customRatioButton=(Button)findViewById(R.id.cutom);
		squareButton=(Button)findViewById(R.id.square);
		ratio1Button=(Button)findViewById(R.id.ratio1);
		ratio2Button=(Button)findViewById(R.id.ratio2);
		ratio3Button=(Button)findViewById(R.id.ratio3);
		ratio4Button=(Button)findViewById(R.id.ratio4);
		ratio5Button=(Button)findViewById(R.id.ratio5);
		ratio6Button=(Button)findViewById(R.id.ratio6);
		ratio7Button=(Button)findViewById(R.id.ratio7);
		ratio8Button=(Button)findViewById(R.id.ratio8);
		ratio9Button=(Button)findViewById(R.id.ratio9);
		ratio10Button=(Button)findViewById(R.id.ratio10);
		ratio11Button=(Button)findViewById(R.id.ratio11);
		ratio12Button=(Button)findViewById(R.id.ratio12);
		ratio13Button=(Button)findViewById(R.id.ratio13);
		ratio14Button=(Button)findViewById(R.id.ratio14);
		ratio15Button=(Button)findViewById(R.id.ratio15);

		headerText=(TextView)findViewById(R.id.headertext);

		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

		typeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		Typeface headerTypeface=Typeface.createFromAsset(getAssets(), "font11.ttf");
		
		headerText.setTypeface(headerTypeface);
		customRatioButton.setTypeface(typeface, Typeface.BOLD);
		squareButton.setTypeface(typeface, Typeface.BOLD);

		Intent intent = this.getIntent();

		// 102 dp in pixels, subtracted from the screen height in the fit step below; at density 3
		// this is 306 px.
		int actionbarHeight = ImageUtils.dpToPx(this, 102);

		// A missing extra counts as false, which selects the free-ratio mode on
		// PhotoEditor.sharedBitmap.
		squareCrop = intent.getBooleanExtra("forSquareCrop", false);
		if(squareCrop){
			bitmap = CreatePictureActivity.currentBitmap;
			cropImageView.setFixedAspectRatio(true);
			// Locked to 1:1 with no footer, so the user cannot pick another ratio in this mode.
			cropImageView.setAspectRatio(1,1);
		}
		
		else{
			footerLayout.setVisibility(View.VISIBLE);
			// Free mode shows the ratio footer, sliding it up into view.
			footerLayout.startAnimation(slideUpAnimation);
			bitmap=PhotoEditor.sharedBitmap;
		}
		// Scale the bitmap to fit the screen area left below the header
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screen_width = metrics.widthPixels;
		float screen_height = metrics.heightPixels - actionbarHeight;
		float bitmap_width = bitmap.getWidth();
		float bitmap_height = bitmap.getHeight();
		float horizontal_ratio = bitmap_width/bitmap_height;
		float vertical_ratio = bitmap_height/bitmap_width;

		// Bitmap wider than the screen: width becomes the screen width and height follows the
		// ratio. On a 1080x1920 screen at density 3 (1614 px of height left), a 2000x1000 bitmap
		// becomes 1080x540.
		if (bitmap_width > screen_width) {
			screen_height = screen_width*vertical_ratio;
		} 

		else if(bitmap_height > screen_height){
			// Taller than the space left: height is kept and width follows, e.g. 800x2000 becomes
			// 645x1614 after truncation (1614*0.4 = 645.6).
			screen_width = screen_height*horizontal_ratio;
		}
		
		else if(horizontal_ratio <= 0.75f && vertical_ratio > 1.5f) {
			screen_width = screen_height*horizontal_ratio;
		}
	     
		else {
			screen_height = screen_width*vertical_ratio;
		}

		// The int casts truncate, and filter false asks for unfiltered, nearest-neighbour scaling.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)screen_width, (int)screen_height, false);
		cropImageView.setImageBitmap(bitmap);

		findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// No result is set, so the caller receives RESULT_CANCELED and the shared bitmap
				// is left as it was.
				finish();

			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The crop comes from the scaled copy, so its pixel size follows the on-screen
				// scale rather than the source bitmap's.
				bitmap= cropImageView.getCroppedImage();

				// Writes back to the same field the bitmap was read from.
				if(squareCrop){
					CreatePictureActivity.currentBitmap = bitmap;
				} else{
					PhotoEditor.sharedBitmap = bitmap;
				}
				// The intent carries no data; the caller finds the crop in the static field.
				setResult(RESULT_OK,new Intent());
				finish();
			}
		});
		customRatioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Unlocks the ratio so the window can be dragged to any shape.
				cropImageView.setFixedAspectRatio(false);

			}
		});
		squareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 1);

			}
		});
		// Each ratio button locks the window to width:height, here 1:2, a window twice as tall as
		// it is wide.
		ratio1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(1, 2);

			}
		});
		ratio2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(2, 1);

			}
		});
		ratio3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(2, 3);

			}
		});
		ratio4Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 2);

			}
		});
		ratio5Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 4);

			}
		});
		ratio6Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 5);

			}
		});
		ratio7Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);

			}
		});
		ratio8Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 5);

			}
		});
		ratio9Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 7);

			}
		});
		ratio10Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 3);

			}
		});
		ratio11Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 4);

			}
		});
		ratio12Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 6);

			}
		});
		ratio13Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 7);

			}
		});
		ratio14Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(9, 16);

			}
		});
		// The landscape counterpart of the 9:16 button.
		ratio15Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);

			}
		});

	}

}
