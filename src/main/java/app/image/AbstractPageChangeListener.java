package app.image;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members; subclasses must implement everything ViewPager.OnPageChangeListener requires.
 */
public abstract class AbstractPageChangeListener implements
		ViewPager.OnPageChangeListener {
}
