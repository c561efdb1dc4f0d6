/*
 * Shows the shared canvas snapshot full screen and lets the user sample a color from it by
 * touching or dragging, and the sampled color fills a swatch view. The starting color, the way
 * string and a position arrive as intent extras. The Done button sends the current color back,
 * together with the same way and position, as an OK result, while Back closes without one. The
 * bitmap comes from a static field of CreatePictureActivity rather than from the intent, and
 * touches read pixels from it directly.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets the user pick a color by touching the canvas snapshot in CreatePictureActivity.canvasSnapshot,
 * and returns it along with the way and position it was opened with.
 */
public class PickColorImageActivity extends Activity {

	public float touchX;
	public float touchY;
	/**
	 * Holds the current picked color; onCreate replaces it with the incoming extra (0 when absent)
	 * and every successful sample replaces it again.
	 */
	public int color=-1;
	public int offset;
	/**
	 * Received as the visiPosition extra but returned under the key position.
	 */
	public int position=0;
	public String way;
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/*
	 * Hide status bar and Title bar
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.dialog_color1);
		
		way=getIntent().getStringExtra("way");
		position=getIntent().getIntExtra("visiPosition", 0);
		// The swatch starts with the caller's color, so pressing Done without touching returns
		// that color unchanged.
		color=getIntent().getIntExtra("color", 0);
		

		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    offset=55;
		
		final ImageView imageView=(ImageView)findViewById(R.id.img_base);
		final TextView txtHead=(TextView)findViewById(R.id.txt_head);
		
		imageView.setImageBitmap(CreatePictureActivity.canvasSnapshot);
		final ImageView imgPutColor=(ImageView)findViewById(R.id.img_putcolor);
		imgPutColor.setBackgroundColor(color);
		
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					touchX = event.getX();
					touchY = event.getY();
					 try{
						    // View touch coordinates go straight to getPixel. A point outside the
						    // bitmap throws, which keeps the last good color in color and the swatch.
						    color= CreatePictureActivity.canvasSnapshot.getPixel((int)touchX, (int)touchY);
						    imgPutColor.setBackgroundColor(color);
						   }catch(IllegalArgumentException e){
						    e.printStackTrace();
						   }
					break;
				// Dragging keeps sampling so the swatch follows the finger; points that leave the
				// bitmap are skipped the same way as on ACTION_DOWN.
				case MotionEvent.ACTION_MOVE:
					touchX = event.getX();
					touchY = event.getY();
					 try{
						    color= CreatePictureActivity.canvasSnapshot.getPixel((int)touchX, (int)touchY);
						    imgPutColor.setBackgroundColor(color);
						   }catch(IllegalArgumentException e){
						    e.printStackTrace();
						   }
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning true claims the gesture; without it the view would not receive the
				// ACTION_MOVE events that follow the down event.
				return true;
			}
		});
		
		ImageView imgDone=(ImageView)findViewById(R.id.img_done);
		
		imgDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("color", color);
				intent.putExtra("way", way);
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		ImageView imgBack=(ImageView)findViewById(R.id.img_back);
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is set on this path, so the caller gets RESULT_CANCELED.
				onBackPressed();
			}
		});

	}

	

	
	
}
