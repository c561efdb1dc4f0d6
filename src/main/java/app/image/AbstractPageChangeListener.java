package app.image;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members; subclasses must implement everything ViewPager.j_2 requires.
 */
public abstract class AbstractPageChangeListener implements
		ViewPager.j_2 {
}
