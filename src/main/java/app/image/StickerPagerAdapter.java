/*
 * Supplies the sticker category pages to a ViewPager. The page count is the size of the fragments
 * list, while each page is a new ThumbnailFragment built from the title and thumbnail name at that
 * position. titles and thumbnailNames must therefore be at least as long as fragments, or getItem
 * and getPageTitle throw.
 */
package app.image;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import stickers.ThumbnailFragment;

public class StickerPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public ArrayList<String> thumbnailNames;
    public ArrayList<String> titles;

    public StickerPagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> fragments, ArrayList<String> titles, ArrayList<String> thumbnailNames) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
        this.thumbnailNames = thumbnailNames;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
        // fragments in the list are never returned.
        Fragment thumbnailFragment = new ThumbnailFragment();
        Bundle args = new Bundle();
        args.putString("categoryName", this.titles.get(position));
        // The category's title and thumbnail name reach the fragment only through these argument
        // keys.
        args.putString("thumbi_", this.thumbnailNames.get(position));
        thumbnailFragment.setArguments(args);
        return thumbnailFragment;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

}
