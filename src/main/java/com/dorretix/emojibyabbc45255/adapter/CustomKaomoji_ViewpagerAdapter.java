/*
 * Supplies one CustomKaomoji_TabFragment per category for a ViewPager. The page count and the page
 * titles both come from CustomKaomojiData's sort list, so page i shows category i under the title
 * at index i.
 */
package com.dorretix.emojibyabbc45255.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorretix.emojibyabbc45255.data.CustomKaomojiData;

public class CustomKaomoji_ViewpagerAdapter extends FragmentStatePagerAdapter {

    public CustomKaomoji_ViewpagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each request; FragmentStatePagerAdapter may destroy pages
        // and rebuild them later from saved state.
        return CustomKaomoji_TabFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return CustomKaomojiData.getCustomKaomoji_sort().size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return CustomKaomojiData.getCustomKaomoji_sort().get(position);
    }
}
