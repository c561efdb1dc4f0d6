package app.image;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Every page callback is empty, so page changes have no effect on the activity (the picture or
 * the frame editor).
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final Activity activity;

    public PageChangeListener(Activity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}
