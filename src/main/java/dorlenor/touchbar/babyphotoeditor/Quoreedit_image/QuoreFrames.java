/*
 * Lets the user lay one of thirty frame images over the photo that another screen left in the
 * static PhotoEditor.sharedBitmap, preview it, and keep or discard it. onCreate reads that shared
 * bitmap once into originalBitmap and resultBitmap. Each frame button decodes its own drawable and
 * passes it with originalBitmap to combineBitmaps, which draws a new composite that becomes
 * resultBitmap and the preview. The compare button swaps the preview between the two bitmaps while
 * held, and done copies resultBitmap back into the shared field. The shared field must hold a
 * bitmap before this screen starts, because a frame tap calls getWidth on it.
 */
package dorlenor.touchbar.babyphotoeditor.Quoreedit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

/**
 * Screen that lays one of thirty frame images over the photo held in PhotoEditor.sharedBitmap and writes the
 * chosen result back to that field when the user taps done.
 */
public class QuoreFrames extends Activity {
	/**
	 * Thirty frame buttons, where button fN is tied to drawable fN, plus done and compare. The
	 * first thirty are used only inside onCreate to attach listeners.
	 */
	public Button doneButton, frameButton1,frameButton2,frameButton3,frameButton4
			,frameButton5,frameButton6,frameButton7,frameButton8,frameButton9
			,frameButton10,frameButton11,frameButton12,frameButton13,frameButton14,frameButton15
			,frameButton16,frameButton17,frameButton18,frameButton19,frameButton20,frameButton21
			,frameButton22,frameButton23,frameButton24,frameButton25,frameButton26,frameButton27
			, frameButton28, frameButton29, frameButton30,compareButton;
	public ImageView previewImage;
	/**
	 * originalBitmap stays the photo as loaded and is the base for every composite. resultBitmap
	 * starts as that same object and is replaced on each frame tap, so done with no frame chosen
	 * writes back the very bitmap that was read.
	 */
	public Bitmap originalBitmap,resultBitmap;
	public RelativeLayout footerLayout;
	/**
	 * The bottom_up animation that slides the footer of frame buttons into view when the screen
	 * opens.
	 */
	public Animation slideAnimation;
	public TextView headerText;
	/**
	 * Loaded from an asset in onCreate and, in this code, applied only to the compare button in
	 * bold.
	 */
	public Typeface typeface;

	// Draws the frame over the photo into a new bitmap of the photo's size.
	public static Bitmap combineBitmaps(QuoreFrames framesActivity,
			Bitmap photoBitmap, Bitmap frameBitmap) {
		// The output always takes the photo's size, whatever size the frame is. ARGB_8888 uses
		// four bytes per pixel, so a 1000 x 800 photo gives a new 3,200,000-byte bitmap on every
		// call.
		Bitmap finalBitmap = Bitmap.createBitmap(photoBitmap.getWidth(),
				photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		BitmapDrawable photoDrawable = new BitmapDrawable(photoBitmap);
		BitmapDrawable frameDrawable = new BitmapDrawable(frameBitmap);
		// LayerDrawable draws its array in order, first at the bottom. The photo is painted first
		// and the frame on top, so only the frame's transparent pixels let the photo show through.
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{photoDrawable,
				frameDrawable});
		Canvas canvas = new Canvas(finalBitmap);
		// A drawable's bounds start empty, so without this call nothing would be drawn. Setting
		// both layers to the canvas size stretches the frame to the photo: a 500 x 500 frame over
		// a 1000 x 800 photo becomes 1000 x 800, and its aspect ratio is not kept.
		layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		layerDrawable.draw(canvas);
		return finalBitmap;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flag come before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_frames);
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);
		 footerLayout = (RelativeLayout)findViewById(R.id.footer);
		 // The footer starts hidden and is shown again just before its slide-in animation runs
		 // below.
		 footerLayout.setVisibility(View.INVISIBLE);
		previewImage = (ImageView) findViewById(R.id.image);
		

		 doneButton=(Button) findViewById(R.id.done);
		 
		 SeekBar seek = (SeekBar)findViewById(R.id.seek);
		 
		 headerText=(TextView)findViewById(R.id.headertext);
		 compareButton=(Button) findViewById(R.id.compare);

		frameButton1 = (Button) findViewById(R.id.f1);
		frameButton2 = (Button) findViewById(R.id.f2);
		frameButton3 = (Button) findViewById(R.id.f3);
		frameButton4 = (Button) findViewById(R.id.f4);
		frameButton5 = (Button) findViewById(R.id.f5);
		frameButton6 = (Button) findViewById(R.id.f6);
		frameButton7 = (Button) findViewById(R.id.f7);
		frameButton8 = (Button) findViewById(R.id.f8);
		frameButton9 = (Button) findViewById(R.id.f9);
		frameButton10 = (Button) findViewById(R.id.f10);
		frameButton11= (Button) findViewById(R.id.f11);
		frameButton12= (Button) findViewById(R.id.f12);
		frameButton13= (Button) findViewById(R.id.f13);
		frameButton14= (Button) findViewById(R.id.f14);
		frameButton15= (Button) findViewById(R.id.f15);
		frameButton16= (Button) findViewById(R.id.f16);
		frameButton17= (Button) findViewById(R.id.f17);
		frameButton18= (Button) findViewById(R.id.f18);
		frameButton19= (Button) findViewById(R.id.f19);
		frameButton20= (Button) findViewById(R.id.f20);
		frameButton21= (Button) findViewById(R.id.f21);
		frameButton22= (Button) findViewById(R.id.f22);
		frameButton23= (Button) findViewById(R.id.f23);
		frameButton24= (Button) findViewById(R.id.f24);
		frameButton25= (Button) findViewById(R.id.f25);
		frameButton26= (Button) findViewById(R.id.f26);
		frameButton27= (Button) findViewById(R.id.f27);
		frameButton28= (Button) findViewById(R.id.f28);
		frameButton29= (Button) findViewById(R.id.f29);
		frameButton30= (Button) findViewById(R.id.f30);

		// The footer's slide-in animation is loaded from resources through the application
		// context.
		slideAnimation= AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);

		Animation slideDownAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.bottom_down);
		
		// The footer is made visible right before the animation starts, so it appears by sliding
		// up from the bottom.
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(slideAnimation);
		 // Both fields point at the shared bitmap object, with no copy made. combineBitmaps only
		 // reads from it, so originalBitmap still shows the unframed photo for the compare button.
		 originalBitmap = PhotoEditor.sharedBitmap;
		resultBitmap=PhotoEditor.sharedBitmap;
		previewImage.setImageBitmap(originalBitmap);
		
		// Two fonts are loaded from the app's assets: one for the compare button and one for the
		// header text.
		typeface = Typeface.createFromAsset(getAssets(), "Aspergit.otf");
		Typeface headerTypeface = Typeface.createFromAsset(getAssets(), "font11.ttf");
		
		headerText.setTypeface(headerTypeface);
		compareButton.setTypeface(typeface,Typeface.BOLD);


		// Back finishes without touching PhotoEditor.sharedBitmap, which discards any frame that was applied.
		findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Every frame handler follows the same three steps. Each always combines with
		// originalBitmap, not resultBitmap, so tapping f2 after f1 replaces the frame instead of
		// stacking both. Each tap allocates a fresh composite and drops the previous one.
		frameButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The frame is decoded again on every tap, on the UI thread, and is released once
				// the composite is drawn. decodeResource may scale it for screen density, but
				// combineBitmaps stretches it to the photo anyway.
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f1);
				 resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				// The preview shows the new composite straight away. It is also what the compare
				// button returns to on release.
				previewImage.setImageBitmap(resultBitmap);
			}
		});
		frameButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f2);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f3);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f4);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f5);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f6);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f7);
				resultBitmap = combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		// Same steps as above with drawable f8. The preview and resultBitmap always show the most
		// recent frame tapped.
		frameButton8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f8);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f9);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f10);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f11);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f12);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f13);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton14.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f14);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		// Frame f15 follows the same path: decode, combine with the untouched original, then
		// preview.
		frameButton15.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f15);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);
			}
		});
		frameButton16.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f16);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton17.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f17);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton18.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f18);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton19.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f19);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		// For f20, as for every button, the latest tap overwrites resultBitmap, which is the value
		// done will keep.
		frameButton20.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f20);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton21.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f21);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton22.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f22);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton23.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f23);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton24.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f24);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);
			}
		});
		frameButton25.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f25);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton26.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f26);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		// Frame f27, with the same decode, combine and preview steps.
		frameButton27.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f27);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton28.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f28);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		frameButton29.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f29);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		// Last of the thirty handlers: button f30 maps to drawable f30, the same as the others.
		frameButton30.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.f30);
				resultBitmap= combineBitmaps(QuoreFrames.this, originalBitmap, frameBitmap);
				previewImage.setImageBitmap(resultBitmap);

			}
		});
		
		// This is the only place in this screen that writes the result back. Finishing returns
		// control to whichever screen reads PhotoEditor.sharedBitmap.
		doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// If no frame was tapped, resultBitmap is still the object read in onCreate, so
				// the shared field ends up holding the same bitmap.
				PhotoEditor.sharedBitmap = resultBitmap;	
				finish();
				
			}
		});
		
		// A touch listener is used instead of a click listener, so the code can react to both
		// press and release rather than a single completed tap.
		compareButton.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Show the original while pressed, the framed result on release
				switch (event.getAction())
		        {

		        // While the finger is down, the preview shows the unframed photo so it can be
		        // compared with the frame.
		        case MotionEvent.ACTION_DOWN:

		        	previewImage.setImageBitmap(originalBitmap);
		                break;

		        case MotionEvent.ACTION_UP:
		        // ACTION_CANCEL shares the release branch, so if the system cancels the gesture
		        // the preview goes back to the framed result instead of staying on the original.
		        case MotionEvent.ACTION_CANCEL:

		        	// If no frame has been chosen yet, resultBitmap is the same bitmap as
		        	// originalBitmap, so press and release look the same.
		        	previewImage.setImageBitmap(resultBitmap);
		                break;
		        }

				// Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP or
				// ACTION_CANCEL reaches this listener. Returning false there would stop the later
				// events for this touch, and the preview would stay on the original.
				return true;
			}
		});
	}

}
