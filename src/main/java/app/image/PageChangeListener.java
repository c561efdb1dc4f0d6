package app.image;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Every page callback is empty, so page changes have no effect on the activity (the picture or
 * the frame editor).
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final Activity activity;

    public PageChangeListener(Activity editorActivity) {
        activity = editorActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
