/*
 * Supplies the sticker picker's pages to a FragmentStatePagerAdapter, which asks for a page only
 * when it has none to restore and keeps the state of pages that scroll away. getItem builds a
 * fresh grid through grid(position) and attaches the language before handing it over. getCount
 * fixes the number of pages, and getPageTitle turns the zero-based position into a one-based
 * label.
 */
package image;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import stickers.BabyGridFragment;
import stickers.EasterGridFragment;
import stickers.EightGridFragment;
import stickers.ElavinGridFragment;
import stickers.FiftinGridFragment;
import stickers.FiveGridFragment;
import stickers.ForthtinGridFragment;
import stickers.FourthGridFragment;
import stickers.NineGridFragment;
import stickers.OneGridFragment;
import stickers.SevenGridFragment;
import stickers.SixGridFragment;
import stickers.TenGridFragment;
import stickers.ThartinGridFragment;
import stickers.ThreeGridFragment;
import stickers.TulbGridFragment;
import stickers.TwoGridFragment;
import stickers.ZeroGridFragment;

/**
 * Pages of the sticker picker: one grid per sticker category, in the order of the category codes
 * the grids report (0 to 17). Each grid gets the language the pager was built with as its
 * "language" argument; the tab strip shows the page numbers.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in grid: positions 0 to 17 each have their own grid, so a larger count
     * would only repeat the default grid.
     */
    public static final int PAGE_COUNT = 18;
    /**
     * Copied into each grid's arguments when the grid is created, so a later change reaches only
     * pages built afterwards.
     */
    public String language;

    public ImagePagerAdapter(Context context, FragmentManager fragmentManager, String language) {
        super(fragmentManager);
        this.language = language;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call instead of reusing one.
        Fragment grid = grid(position);
        Bundle args = new Bundle();
        args.putString("language", language);
        // Set before the pager attaches the fragment, because the grids read "language" from
        // getArguments in onCreateView.
        grid.setArguments(args);
        return grid;
    }

    public Fragment grid(int position) {
        switch (position) {
            case 0: return new ZeroGridFragment();
            case 1: return new OneGridFragment();
            case 2: return new TwoGridFragment();
            case 3: return new ThreeGridFragment();
            case 4: return new FourthGridFragment();
            case 5: return new FiveGridFragment();
            case 6: return new SixGridFragment();
            case 7: return new SevenGridFragment();
            case 8: return new EightGridFragment();
            case 9: return new NineGridFragment();
            case 10: return new TenGridFragment();
            case 11: return new ElavinGridFragment();
            case 12: return new TulbGridFragment();
            case 13: return new ThartinGridFragment();
            case 14: return new ForthtinGridFragment();
            case 15: return new FiftinGridFragment();
            case 16: return new BabyGridFragment();
            // Covers position 17 and any other value outside 0 to 16.
            default: return new EasterGridFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: position 0 is titled "1" and position 17 is titled "18".
        return String.valueOf(position + 1);
    }
}
