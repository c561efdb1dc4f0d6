package app.image;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import it.neokree.materialtabs.MaterialTabHost;

import java.lang.reflect.Field;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * A fragment to show trending photo frames
 *
 */
public class TrendingFramesFragment extends Fragment implements
		u6.b_2 {
	/**
	 * The view and its tabs are built only once; later calls return the cached rootView, so a
	 * re-created view keeps the same pager and listeners.
	 */
	public ViewPager viewPager;

	public MaterialTabHost tabHost;
	public FramesPagerAdapter pagerAdapter;
	public Typeface typeface;

	public String[] titles = new String[2];
	public TemplateGridFragment firstPage = null;
	public MyFramesFragment secondPage = null;
	public View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// titles[0] labels the first tab and page and titles[1] the second. The adapter's page
			// count is titles.length, so both entries must be set.
			titles[1] = f().getResources().getString(R.string.my);
			titles[0] = f().getResources().getString(R.string.baby_first);

			rootView = inflater.inflate(R.layout.fragment_fragment_trending_frames, container, false);
			typeface = Typeface.createFromAsset(f().getAssets(),
					"Aileron-Thin.otf");
			tabHost = (MaterialTabHost) rootView.findViewById(R.id.trendTabHost);
			viewPager = (ViewPager) rootView.findViewById(R.id.trendViewPager);

			u6.a childTab = new u6.a(f(), false);

			// First tab
			u6.a tab = new u6.a(f(), false);
			f();
			tab.d(ImageUtils.styleText(typeface, titles[0]));
			tab.h = this;
			tabHost.a(tab);

			// Second tab
			f();
			childTab.d(ImageUtils.styleText(typeface, titles[1]));
			childTab.h = this;
			tabHost.a(childTab);

			// The tab's text view is reached by reflection through its field named "d". If that
			// fails, the stack trace is printed and the tabs keep the text set through d(...).
			try {
				Field field = u6.a.class.getDeclaredField("d");
				field.setAccessible(true);

				// set text on the tabs
				((TextView) field.get(childTab)).setText(titles[1]);
				((TextView) field.get(tab)).setText(titles[0]);

				((TextView) field.get(childTab)).setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 20);
				((TextView) field.get(tab)).setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 20);

				((TextView) field.get(childTab)).setTypeface(typeface,
						Typeface.BOLD);
				((TextView) field.get(tab)).setTypeface(typeface,
						Typeface.BOLD);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Create an Adapter for the viewPager and set it
			pagerAdapter = new FramesPagerAdapter(i());
			pagerAdapter.e();
			viewPager.setAdapter(pagerAdapter);

			// select the first tab
			tabHost.setSelectedNavigationItem(0);

			// this method will scroll to the first page
			viewPager.v(0, true);

			// when swiping between viewPager's pages update the current page
			// position in the tab host
			viewPager
					.setOnPageChangeListener(new ViewPager.m_2() {

						@Override
						public void c(int position) {
							tabHost.setSelectedNavigationItem(position);
						}
					});

			viewPager.x(true, new FrameFragmentBase());

			// Using Reflection to Make Changes to Scroller
			try {
				// The pager's field named "k" is replaced with a SpeedScroller on the pager's
				// context. If this fails, the error is logged and the existing scroller stays.
				Field mScroller = ViewPager.class.getDeclaredField("k");
				mScroller.setAccessible(true);
				SpeedScroller scroller = new SpeedScroller(
						viewPager.getContext());
				mScroller.set(viewPager, scroller);
			} catch (Exception e) {
				Log.e("texting", "error of change scroller ", e);
			}

		}

		return rootView;

	}

	public class FramesPagerAdapter extends t0.q_2 {

		public FramesPagerAdapter(t0.j_2 fm) {
			super(fm);
		}

		@Override
		public int c() {
			return titles.length;
		}

		@Override
		public CharSequence d(int position) {
			return titles[position];
		}

		@Override
		public Fragment g(int position) {

			// Position 1 gets a new MyFramesFragment. Any other position gets a
			// TemplateGridFragment, and only position 0 carries category FIRST. Each call
			// overwrites firstPage or secondPage with the newest instance.
			if (position == 1) {
				secondPage = new MyFramesFragment();
				return secondPage;
			} else {
				firstPage = new TemplateGridFragment();
				final Bundle args = new Bundle();

				if (position == 0) {
					args.putString("category", "FIRST");
				}

				firstPage.Y(args);
				return firstPage;
			}

		}
	}

	/**
	 * Selecting a tab smooth-scrolls the pager to tab.n. The selection is ignored while viewPager
	 * is still null.
	 */
	@Override
	public void e(final u6.a tab) {
		if (viewPager != null) {
			viewPager.v(tab.n, true);
		}
	}

	@Override
	public void l(u6.a tab) {

	}

	@Override
	public void m(u6.a tab) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to whichever template page was created last.
		firstPage.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void H(Bundle savedInstanceState) {
		super.H(savedInstanceState);
	}
}
