/*
 * Turns press and hold into repeated clicks. ACTION_DOWN calls the listener at once and posts
 * repeater after initialDelay; repeater reposts itself every interval and calls the listener again
 * until ACTION_UP or ACTION_CANCEL removes it. With delay 400 and interval 100, clicks fire at 0,
 * 400, 500, 600 ms while held.
 */
package app.image;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RepeatingTouchListener implements View.OnTouchListener {
	public View pressedView;
	public int initialDelay;
	public Handler handler;
	public Runnable repeater = new Runnable() {
		public void run() {
			// Reposting before the click keeps the schedule running even if the listener is slow.
			handler.postDelayed(this, interval);
			listener.onClick(pressedView);
		}
	};
	public final int interval;
	public final View.OnClickListener listener;

	/**
	 * @param initialDelay
	 *            in milliseconds
	 * @param interval
	 *            in milliseconds
	 * @param listener
	 */
	public RepeatingTouchListener(int initialDelay, int interval,
			ImageView imageView, View.OnClickListener listener) {
		handler = new Handler();
		// Zero is allowed and repeats on the next handler turn.
		if (interval < 0 || initialDelay < 0) {
			throw new IllegalArgumentException("negative interval");
		}
		this.initialDelay = initialDelay;
		this.interval = interval;
		this.listener = listener;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRepeating(view);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopRepeating();
			return true;
		default:
			// Other actions, such as moves, are not consumed.
			return false;
		}
	}

	private void startRepeating(View v) {
		// Removing first means a second down never leaves two repeaters queued.
		handler.removeCallbacks(repeater);
		handler.postDelayed(repeater, initialDelay);
		pressedView = v;
		pressedView.setPressed(true);
		// run the listener the 1st time
		listener.onClick(pressedView);
	}

	private void stopRepeating() {
		handler.removeCallbacks(repeater);
		// Relies on startRepeating having set pressedView for this press.
		pressedView.setPressed(false);
		pressedView = null;
	}

}
