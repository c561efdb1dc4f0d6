/*
 * Hosts the main template screen: a single-tab MaterialTabHost kept in step with a ViewPager whose
 * only page is a TrendingFramesFragment. Setup waits for onResume and runs only once storage
 * permissions are held. The first such resume builds the pager and, if the isDataReStored
 * preference is false, runs DataRestoreTask on a background thread behind a non-cancelable
 * progress dialog; onDataRestored then reloads the fragment's first page. Later resumes only
 * refresh the adapter. The adapter stores the fragment it creates in trendingFragment, which the
 * restore callback and activity results use to reload the page.
 */
package dorlenor.touchbar.babyphotoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import app.image.ImageUtils;
import app.image.TrendingFramesFragment;
import app.image.SpeedScroller;
import app.image.DataRestoreTask;
import app.image.FrameFragmentBase;

import java.lang.reflect.Field;

import ads.AdManager;

public class QuoreMain extends BaseActivity implements MaterialTabListener{
	public TabsPagerAdapter pagerAdapter;
	
	public MaterialTabHost tabHost;
	public ViewPager pager;
	public Typeface typeface;
	public TrendingFramesFragment trendingFragment = null;
	
	/**
	 * Decoded in setupPager and kept static, so it outlives this activity instance and is
	 * reachable as QuoreMain.baseBitmap.
	 */
	public static Bitmap baseBitmap;
	
	public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean dataRestored = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		AdManager.getInstance(this).load(this,AdManager.placement,"");

		typeface = Typeface.createFromAsset(getAssets(), "Aileron-Thin.otf");

		preferences = getPreferences(MODE_PRIVATE);
        // Read once here and never changed in this class; while it is false, the first pager setup
        // starts the restore.
        dataRestored = preferences.getBoolean("isDataReStored", false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
		pager = (ViewPager) findViewById(R.id.pager);

		//initialize the tabLayout
		MaterialTab trendingTab = new MaterialTab(this,false);
		trendingTab.setText(ImageUtils.styleResourceText(this, typeface, R.string.trending));
		trendingTab.setTabListener(this);
		tabHost.addTab(trendingTab);
		
		// Reflection reads MaterialTab's private field text as a TextView to set its text, size and
		// bold typeface. Any failure is swallowed and the tab keeps the text from setText.
		try {
			Class tabClass = MaterialTab.class;
			Field textField = tabClass.getDeclaredField("text");
			textField.setAccessible(true);
			((TextView)textField.get(trendingTab)).setText(getResources().getString(R.string.trending));
			((TextView)textField.get(trendingTab)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
			((TextView)textField.get(trendingTab)).setTypeface(typeface, Typeface.BOLD);
		} catch (Exception e) {
		}
       
	}
	
	/**
	 * Called once the first-run restore has finished; the template page is loaded again.
	 */
	public void onDataRestored() {
		// Skipped when either the fragment or its first page is still null.
		if (trendingFragment != null && trendingFragment.firstPage != null) {
			trendingFragment.firstPage.firstLoad();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(trendingFragment != null){
			trendingFragment.firstPage.firstLoad();
		}
	}

    @Override
    public void onResume() {
        super.onResume();


    	// On API 23 and up, a missing read or write storage permission leaves the screen empty:
    	// the pager is not built and no restore starts. This check repeats on every resume until
    	// both permissions are granted.
    	if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
    	
    	// page switch
        if(pagerAdapter != null){
        	pagerAdapter.notifyDataSetChanged();
        }else{
	        setupPager();
	        if(!dataRestored){
		        // set up for the first page
		        final ProgressDialog dialog = ProgressDialog.show(this, "", ImageUtils.styleResourceText(this, typeface, R.string.init_data), true);
		        // Back cannot close the dialog, and it is handed to the task because this method
		        // keeps no reference to it.
		        dialog.setCancelable(false);
		        new Thread(new DataRestoreTask(this, dialog)).start();
	        }
        }
	}

    public final void setupPager() {
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        // Swipes update the tab highlight here, and onTabSelected moves the pager on tab taps, so
        // the two stay in step in both directions.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
            }

        });
        pager.setPageTransformer(true, new FrameFragmentBase());
        // If the field lookup or assignment fails, the error is logged and the pager keeps its
        // stock scroller.
        try {
            // replace the pager's scroller through its private field
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            SpeedScroller scroller = new SpeedScroller(pager.getContext());
            scrollerField.set(pager, scroller);
        } catch (Exception e) {
            Log.e("texting", "error of change scroller ", e);
        }

        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b28);
    }
	
	@Override
	public void onBackPressed() {
		// Back returns to the HomeActivity below and closes this screen.
		startActivity(new Intent(QuoreMain.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}
	@Override
	public void onTabSelected(MaterialTab tab) {
		// when the tab is clicked the pager swipe content to the tab position
		if (pager != null) {
			pager.setCurrentItem(tab.getPosition(), true);
		}
	}
	
	@Override
	public void onTabReselected(MaterialTab tab) {
		
	}
	
	@Override
	public void onTabUnselected(MaterialTab tab) {
		
	}

	public class TabsPagerAdapter extends FragmentPagerAdapter {
		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
			// for the position. The field therefore points at a fragment created here, never at
			// one restored by the manager.
			trendingFragment = new TrendingFramesFragment();
			return trendingFragment;
		}

		@Override
		public int getCount() {
			// One page, matching the single tab added in onCreate.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Only position 0 is requested while getCount returns 1.
			switch (position) {
			case 0:
				return ImageUtils.styleResourceText(QuoreMain.this, typeface, R.string.trending);
			case 1:
				return null;
			default:
				return "";
			}
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }

}
