/*
 * Builds one page of the kaomoji pager: a card titled with the category name at this page's index
 * and colored by the saved theme, plus a RecyclerView of that category's entries. newInstance
 * stores the index in the arguments, and onCreate copies it into position before onCreateView uses
 * it for the title, the adapter and the layout choice. The RecyclerView is tagged with position so
 * Kaomoji_ViewPageAdapter can compare it with the saved tab index. Scrolling the page's
 * MyScrollView shows or hides the host activity's floating button.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.dorretix.emojibyabbc45255.override.MyScrollView;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class Kaomoji_TabFragment extends Fragment{

    /**
     * Bundle key for the page index, written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Index of this page within the current sort's category list; stays 0 if the fragment has no
     * arguments.
     */
    public int position;

    /**
     * mRecyclerView is read from outside by Kaomoji_ViewPageAdapter.getItemPosition.
     */
    public RecyclerView mRecyclerView,mCommonRecyclerivew;
    /**
     * Static, so one field is shared by every page, and each createRecyclerview call overwrites it
     * with the newest page's adapter.
     */
    public static Kaomoji_Recyclerview_Adapter mAdapter;
    public static List<String> adapterlist;

    View view;

    //put position on fragment
    public static Kaomoji_TabFragment newInstance(int position) {
        // The index goes into the arguments Bundle so it is still there when the framework
        // re-creates the fragment from saved state.
        Kaomoji_TabFragment f = new Kaomoji_TabFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get static saved position when new this fragment class
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.main_layout,container,false); //set main_layout id to "view"

        //cardview textview set title
        TextView title = view.findViewById(R.id.tab1_text1); //tab1_text1 is "card.title"
        title.requestFocus();
        // Sort positions 1 to 4 each select their own name list, and any other value falls back to
        // list 1. For example, sort 3 with position 2 shows the third name of list 3. get throws
        // if position is past the end of the list.
        switch (SettingData.getSort_position()){
            case 1:title.setText(KaomojiData.getSortString(getContext(), 1).get(position));
                break;
            case 2 :title.setText(KaomojiData.getSortString(getContext(), 2).get(position));
                break;
            case 3 :title.setText(KaomojiData.getSortString(getContext(), 3).get(position));
                break;
            case 4 :title.setText(KaomojiData.getSortString(getContext(), 4).get(position));
                break;
            default:title.setText(KaomojiData.getSortString(getContext(), 1).get(position));
                break;
        }

        //create cardview
        createCardview(view);

        //createRecyclerivew
        createRecyclerview(view,SettingData.getSort_position());

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void createCardview(View view){
        // The title and subtitle both get white text unless the theme is "6".
        CardView cardView = view.findViewById(R.id.tab1_cardview2);
        TextView cardtitle = view.findViewById(R.id.tab1_text1),
                cardsub = view.findViewById(R.id.tab1_text2);

        //set themes colors
        int colorTitle = ContextCompat.getColor(view.getContext(),R.color.colortruewhite),
                colorSub = ContextCompat.getColor(view.getContext(),R.color.colortruewhite),
                color;
        // The theme is stored as a string from "1" to "10", and any other value gives
        // colorPrimary. Only "6" also turns both texts black.
        String theme = SettingData.getTheme(view.getContext());
        switch(theme) {
            case "1" : color = ContextCompat.getColor(view.getContext(),R.color.Theme1_2); break;

            case "2" : color = ContextCompat.getColor(view.getContext(),R.color.Theme2_1); break;

            case "3" : color = ContextCompat.getColor(view.getContext(),R.color.Theme3_1); break;

            case "4" : color = ContextCompat.getColor(view.getContext(),R.color.Theme4_1); break;

            case "5" : color = ContextCompat.getColor(view.getContext(),R.color.Theme5_1); break;

            //theme6 uses black text
            case "6" : color = ContextCompat.getColor(view.getContext(),R.color.Theme6_1);
                colorTitle = ContextCompat.getColor(view.getContext(),R.color.colorblack);
                colorSub = ContextCompat.getColor(view.getContext(),R.color.colorblack);
                break;

            case "7" : color = ContextCompat.getColor(view.getContext(),R.color.Theme7_1); break;

            case "8" : color = ContextCompat.getColor(view.getContext(),R.color.Theme8_1); break;

            case "9" : color = ContextCompat.getColor(view.getContext(),R.color.Theme9_1); break;

            case "10" : color = ContextCompat.getColor(view.getContext(),R.color.Theme10_1); break;

            default: color = ContextCompat.getColor(view.getContext(),R.color.colorPrimary); break;
        }
        cardView.setCardBackgroundColor(color);
        cardtitle.setTextColor(colorTitle);
        cardsub.setTextColor(colorSub);

        //cardview add listener snackbar
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the saved sort is 4, the saved tab-4 index is 1
                // and the device language is "zh". It checks the saved tab index, not this
                // fragment's position.
                if (SettingData.getSort_position()==4&&SettingData.getTab4_position()==1&&
                        getResources().getConfiguration().locale.getLanguage().compareTo("zh")==0){
                    List<String> myList = Arrays.asList(
                            new String[]{"野", "雷雷我老婆","通知","格","炸","斷","c8763",
                            "你們不要抓我,不要抓我","很星爆==","逼窩死==","作者我有妹妹","0a肥婆",
                            "好想跳起來","我整個硬你知道嗎","內湖熱狗大拍賣",
                            "阿賴桑阿諾達","桶我啊臭肥婆","say一百","初音是真的 就在我心中",
                                    "這在拉斯維加斯是難以想像的(\u00af\u2015\u00af\u0665)",
                                    "阿諾內阿諾內","藍毛窩老婆","Mada Mada",
                                    "竜が我が敵を喰らう！","竜神の剣を喰らえ","東方廚製粽",
                            "謝謝 謝謝","你說誰是尖頭啊","真是太謝謝東方廚帶給我的傷害了",
                            "這app真享福","獅子座表情(\u00af\u2015\u00af\u0665)","==",
                            "艾莉斯的胸部是墊出來的","不要瞎掰好嗎","我全都要",
                            "三個基佬三個GAY 啾   啾","私","心愛腳臭",
                            "智乃禿頭","紗路我老婆","我的天啊你看看現在幾點了",
                            "今天我...有這麼多!","人生的盡頭，只有便便....小幸名言","小幸幸超可i",
                            "點一杯可以摸一次","塔諾西!","斯勾以!","必殺技 Extra Virgin oil",
                            "Za warudo","wryyyyyyyy","MUDAMUDAMUDA","ROAD ROLLER DA","TO BE CONTINUED"});

                    // nextInt(size) returns an index from 0 to size-1, so every entry in the list
                    // can be picked. A new Random is created on each click.
                    Snackbar snackbar = Snackbar.make(v,myList.get(new Random().nextInt(myList.size())),Snackbar.LENGTH_SHORT);
                    snackbar.setActionTextColor(ContextCompat.getColor(v.getContext(),R.color.Theme1_2));
                    // Adds 24 px to the left and right margins and 300 px to the bottom margin.
                    showSnackbar(snackbar,24,300);

                }
            }
        });
    }

    //snackbar custom layout xy
    public static void showSnackbar(Snackbar snackbar,int xOffset, int yOffset){
        View view = snackbar.getView();
        // Casts to CoordinatorLayout params, so the snackbar's view must sit in a
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams)view.getLayoutParams());

        // xOffset is added to both side margins, so the bar shrinks evenly. With 24, each side
        // gains 24 px, and yOffset lifts the bar off the bottom.
        params.setMargins(params.leftMargin + xOffset,
                params.topMargin,
                params.rightMargin + xOffset,
                params.bottomMargin + yOffset);
        view.setLayoutParams(params);

        // Clears any animation already attached before the custom entry animation is set.
        view.setAnimation(null);

        //set background shape
        view.setBackgroundResource(R.drawable.snackbar_shape_special);
        Animation myAnimation = AnimationUtils.loadAnimation(snackbar.getContext(), R.anim.snackbar_ani_in);
        view.setAnimation(myAnimation);

        // Called last, so the new margins, background and animation are all in place when the bar
        // appears.
        snackbar.show();
    }

    //create cardview 's recyclerview
    private void createRecyclerview(final View view,int Sort_pos){

        mRecyclerView = view.findViewById(R.id.tab1_recyclerView);
        // The adapter picks its entries from this page's index and the sort position.
        mAdapter = new Kaomoji_Recyclerview_Adapter(position,view.getContext(),Sort_pos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //RecyclerView setlayout
        if(Sort_pos==2&&position==1) {
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        else if (Sort_pos==4&&position==2){
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setNestedScrollingEnabled(false);
        }else {
            // canScrollVertically is overridden to always report true.
            GridLayoutManager gridlayoutmanager = new GridLayoutManager(view.getContext(),2){
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            mRecyclerView.setLayoutManager(gridlayoutmanager);
        }

        // Runs for every layout, so the outer MyScrollView handles the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // The tag holds an Integer that getItemPosition unboxes and compares with the saved tab
        // index.
        mRecyclerView.setTag(position);
        mRecyclerView.setFocusable(false);

        // The button belongs to the host activity, which is attached while onCreateView runs.
        final FloatingTextButton fab = getActivity().findViewById(R.id.lucky_button);

        //recycler animation listener
        MyScrollView myScrollView = view.findViewById(R.id.tab1_scrollview);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int left, int top, int old_left, int old_top) {
                // Uses an 8 px dead band. The button fades in when top drops by more than 8 since
                // the last callback: old_top 100 to top 91 shows it, while 95 does nothing. It
                // fades out when top rises by more than 8.
                if (top < old_top - 8 && !fab.isShown()) {
                    fab.setVisibility(View.VISIBLE);
                    Animation mFadeInAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.textfab_ani_in);
                    fab.setAnimation(mFadeInAnimation);
                } else if (top - 8 > old_top && fab.isShown()) {
                    Animation mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.textfab_ani_out);
                    fab.setAnimation(mFadeOutAnimation);
                    fab.setVisibility(View.INVISIBLE);
                }
            }

            // onScrollDown and onScrollUp are empty; only onScroll drives the button.
            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollUp() {
            }
        });
    }
}
