/*
 * Supplies the pages and tab labels for a ViewPager with a PagerSlidingTabStrip. The page count,
 * titles and custom tab views all come from the category list chosen by the sortposition passed to
 * the constructor, and each page is a Kaomoji_TabFragment built with its index. After
 * notifyDataSetChanged, getItemPosition compares each live fragment's RecyclerView tag with the
 * tab index saved in SettingData, so only the matching page is rebuilt.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.astuetz.PagerSlidingTabStrip;

public class Kaomoji_ViewPageAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider  {

    int nowposition = 0;

    private Boolean positionbool;
    /**
     * Fixed at construction, so titles and page count follow this value, not later changes in
     * SettingData.
     */
    private int sortposition;
    private Context context;

    //Constructor
    public Kaomoji_ViewPageAdapter(FragmentManager fm, int sortposition, int nowposition, Context context) {
        super(fm);
        this.context = context;
        this.sortposition = sortposition;
        this.nowposition = nowposition;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates. The call makes the pager ask getItemPosition about every live fragment.
        super.notifyDataSetChanged();
    }

    //Title of Tab1
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same list choice and fallback to list 1 as the fragment's card title.
        switch (sortposition){
            case 1:return KaomojiData.getSortString(context, 1).get(position);
            case 2 :return KaomojiData.getSortString(context, 2).get(position);
            case 3 :return KaomojiData.getSortString(context, 3).get(position);
            case 4 : return KaomojiData.getSortString(context, 4).get(position);
            default:return KaomojiData.getSortString(context, 1).get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        //get Xml element and new Tab1_position by Position
        Kaomoji_TabFragment tabFragment = ((Kaomoji_TabFragment) object);
        tabFragment.getView();
        // The fragment sets this field in createRecyclerview, so its view must already have been
        // created.
        RecyclerView mRecyclerView = tabFragment.mRecyclerView;
        int tabPosition;
        // Reads the current sort from SettingData, not the sortposition field, and uses the tab
        // index saved for that sort.
        switch (SettingData.getSort_position()) {
            case 1 : tabPosition = SettingData.getTab1_position(); break;
            case 2 : tabPosition = SettingData.getTab2_position(); break;
            case 3 : tabPosition = SettingData.getTab3_position(); break;
            case 4 : tabPosition = SettingData.getTab4_position(); break;
            default: tabPosition = SettingData.getTab1_position(); break;
        }

        //get pagenumber in viewpage and Tab1_position to compare and return
        if ((Integer) mRecyclerView.getTag() == tabPosition)
            return POSITION_NONE;

        return POSITION_UNCHANGED;
    }


    //Generate Tab's contain by Position and save on Tab fragment (with arguement)
    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment each time; FragmentStatePagerAdapter calls this only for pages it
        // does not already hold.
        return Kaomoji_TabFragment.newInstance(position);
    }

    //Define Tab number of array
    @Override
    public int getCount() {
        // The page count equals the size of the chosen list, with list 1 as the default.
        switch (sortposition){
            case 1: return KaomojiData.getSortString(context, 1).size();
            case 2: return KaomojiData.getSortString(context, 2).size();
            case 3: return KaomojiData.getSortString(context, 3).size();
            case 4: return KaomojiData.getSortString(context, 4).size();
            default: return KaomojiData.getSortString(context, 1).size();
        }
    }

    //CustomTab to modify TextColor for theme 6
    @SuppressLint("InflateParams")
    @Override
    public View getCustomTabView(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.custom_tab,container,false);

        //set various TextColor
        String theme = SettingData.getTheme(container.getContext());
        // Only theme "6" changes the tab text color, to Theme1_1; the other themes keep the
        // layout's color.
        if(theme.equals("6")){
            TextView textView  = view.findViewById(R.id.tab_text);
            textView.setTextColor(ContextCompat.getColor(container.getContext(),R.color.Theme1_1));
        }

        //set textView
        switch (sortposition){
            case 1: ((TextView) view.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 1).get(position)); break;
            case 2 : ((TextView) view.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 2).get(position));break;
            case 3 : ((TextView) view.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 3).get(position));break;
            case 4 : ((TextView) view.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 4).get(position));break;
            default: ((TextView) view.findViewById(R.id.tab_text)).setText(KaomojiData.getSortString(context, 1).get(position));break;
        }
        return view;
    }

    /**
     * Selecting or leaving a tab changes nothing in the custom tab view.
     */
    @Override
    public void tabSelected(View tab) {
    }

    @Override
    public void tabUnselected(View tab) {
    }


}
