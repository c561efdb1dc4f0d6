package app.image;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager so that its page changes run at one fixed, slower duration.
 */
public class SpeedScroller extends Scroller {

    public int duration = 1000;

    public SpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
