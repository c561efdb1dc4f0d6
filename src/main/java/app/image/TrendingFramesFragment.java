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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.lang.reflect.Field;

import dorlenor.touchbar.babyphotoeditor.R;

/**
 * A fragment to show trending photo frames
 *
 */
public class TrendingFramesFragment extends Fragment implements
		MaterialTabListener {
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
			titles[1] = getActivity().getResources().getString(R.string.my);
			titles[0] = getActivity().getResources().getString(R.string.baby_first);

			rootView = inflater.inflate(R.layout.fragment_fragment_trending_frames, container, false);
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					"Aileron-Thin.otf");
			tabHost = (MaterialTabHost) rootView.findViewById(R.id.trendTabHost);
			viewPager = (ViewPager) rootView.findViewById(R.id.trendViewPager);

			MaterialTab secondTab = new MaterialTab(getActivity(), false);

			// First tab
			MaterialTab firstTab = new MaterialTab(getActivity(), false);
			firstTab.setText(ImageUtils.styleText(typeface, titles[0]));
			firstTab.setTabListener(this);
			tabHost.addTab(firstTab);

			// Second tab
			secondTab.setText(ImageUtils.styleText(typeface, titles[1]));
			secondTab.setTabListener(this);
			tabHost.addTab(secondTab);

			// The tab's text view is reached by reflection through its field named "text". If that
			// fails, the stack trace is printed and the tabs keep the text set through setText(...).
			try {
				Field field = MaterialTab.class.getDeclaredField("text");
				field.setAccessible(true);

				// set text on the tabs
				((TextView) field.get(secondTab)).setText(titles[1]);
				((TextView) field.get(firstTab)).setText(titles[0]);

				((TextView) field.get(secondTab)).setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 20);
				((TextView) field.get(firstTab)).setTextSize(
						TypedValue.COMPLEX_UNIT_SP, 20);

				((TextView) field.get(secondTab)).setTypeface(typeface,
						Typeface.BOLD);
				((TextView) field.get(firstTab)).setTypeface(typeface,
						Typeface.BOLD);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Create an Adapter for the viewPager and set it
			pagerAdapter = new FramesPagerAdapter(getChildFragmentManager());
			pagerAdapter.notifyDataSetChanged();
			viewPager.setAdapter(pagerAdapter);

			// select the first tab
			tabHost.setSelectedNavigationItem(0);

			// this method will scroll to the first page
			viewPager.setCurrentItem(0, true);

			// when swiping between viewPager's pages update the current page
			// position in the tab host
			viewPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							tabHost.setSelectedNavigationItem(position);
						}
					});

			viewPager.setPageTransformer(true, new FrameFragmentBase());

			// Using Reflection to Make Changes to Scroller
			try {
				// The pager's field named "mScroller" is replaced with a SpeedScroller on the pager's
				// context. If this fails, the error is logged and the existing scroller stays.
				Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
				scrollerField.setAccessible(true);
				SpeedScroller scroller = new SpeedScroller(
						viewPager.getContext());
				scrollerField.set(viewPager, scroller);
			} catch (Exception e) {
				Log.e("texting", "error of change scroller ", e);
			}

		}

		return rootView;

	}

	public class FramesPagerAdapter extends FragmentStatePagerAdapter {

		public FramesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {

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

				firstPage.setArguments(args);
				return firstPage;
			}

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages restored after the fragment is re-created come back without getItem, so the
			// fields are set from every page the pager gets.
			Object page = super.instantiateItem(container, position);
			if (position == 1) {
				secondPage = (MyFramesFragment) page;
			} else {
				firstPage = (TemplateGridFragment) page;
			}
			return page;
		}
	}

	/**
	 * Selecting a tab smooth-scrolls the pager to the tab's position. The selection is ignored
	 * while viewPager is still null.
	 */
	@Override
	public void onTabSelected(final MaterialTab tab) {
		if (viewPager != null) {
			viewPager.setCurrentItem(tab.getPosition(), true);
		}
	}

	@Override
	public void onTabReselected(MaterialTab tab) {

	}

	@Override
	public void onTabUnselected(MaterialTab tab) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to whichever template page was created last.
		firstPage.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
