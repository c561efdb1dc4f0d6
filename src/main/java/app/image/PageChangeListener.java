package app.image;

import androidx.viewpager.widget.ViewPager;

import dorlenor.touchbar.babyphotoeditor.CreatePictureActivity;

/**
 * Every page callback is empty, so page changes have no effect on the activity.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final CreatePictureActivity activity;

    public PageChangeListener(CreatePictureActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }

    @Override
    public void c(int arg0) {
    }
}
