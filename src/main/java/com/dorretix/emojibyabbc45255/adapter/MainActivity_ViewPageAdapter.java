/*
 * Feeds the main ViewPager one MainActivity_TabFragment per category name and gives
 * PagerSlidingTabStrip a custom view for each tab. The sort value given to the constructor picks
 * which KaomojiData.getSortString list supplies the page count, titles and tab labels; values
 * other than 1 to 4 fall back to list 1. Each page's data is loaded by its fragment from the page
 * index and SettingData's sort, not from this field.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.astuetz.PagerSlidingTabStrip;

public class MainActivity_ViewPageAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {


    int nowposition = 0;
    private Boolean positionbool;
    private int sortposition;
    private Context context;

    /**
     * context and sortposition are kept for the adapter's lifetime. Every later count, title and
     * label reads the list they select.
     */
    public MainActivity_ViewPageAdapter(FragmentManager fm, int sortposition, Context context) {
        super(fm);
        this.context = context;
        this.sortposition = sortposition;

    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Cases 1 to 4 pass the same number on. For example, sort 3 at position 2 returns
        // getSortString(context, 3).get(2), and an unknown sort such as 0 reads list 1.
        switch (sortposition) {

            case 1:
                return KaomojiData.getSortString(context, 1).get(position);

            case 2:
                return KaomojiData.getSortString(context, 2).get(position);

            case 3:
                return KaomojiData.getSortString(context, 3).get(position);

            case 4:
                return KaomojiData.getSortString(context, 4).get(position);

        }
        return KaomojiData.getSortString(context, 1).get(position);

    }

    /**
     * FragmentStatePagerAdapter calls this each time a page must be created, including after it
     * has removed a page that scrolled away.
     */
    @Override
    public Fragment getItem(int position) {
        // Only the index is passed. The fragment reads the current sort itself and loads data
        // with the index as is.
        return MainActivity_TabFragment.newInstance(position);
    }


    @Override
    public int getCount() {
        // The count is the size of the same list that getPageTitle and getCustomTabView index
        // into, which keeps every position in range for get(position).
        switch (sortposition) {

            case 1:
                return KaomojiData.getSortString(context, 1).size();


            case 2:
                return KaomojiData.getSortString(context, 2).size();


            case 3:
                return KaomojiData.getSortString(context, 3).size();


            case 4:
                return KaomojiData.getSortString(context, 4).size();

        }
        return KaomojiData.getSortString(context, 1).size();
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Inflated with attachToRoot false, so the tab strip adds the view to its own layout.
        View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab, parent, false);
        switch (sortposition) {

            case 1:
                ((TextView) customView.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 1).get(position));
                break;

            case 2:
                ((TextView) customView.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 2).get(position));
                break;

            case 3:
                ((TextView) customView.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 3).get(position));
                break;

            case 4:
                ((TextView) customView.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 4).get(position));
                break;


            default:
                ((TextView) customView.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 1).get(position));
                break;
        }
        return customView;
    }

    @Override
    public void tabSelected(View tab) {

    }

    @Override
    public void tabUnselected(View tab) {

    }
}
