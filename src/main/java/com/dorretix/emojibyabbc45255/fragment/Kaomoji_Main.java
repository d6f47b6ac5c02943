/*
 * Shows one kaomoji category as a tabbed pager inside the host activity's drawer and bottom app
 * bar, with a button that copies a random kaomoji from the open tab. onCreateView reads the
 * category from the "key" argument, inflates its own copy of the main layout, then wires the
 * toolbar, button, pager and theme in that order. onViewCreated then restores the tab last chosen
 * for the category and hides the activity's progress bar. SettingData holds the shared state: the
 * current category and one saved tab index per category, which page changes write and the button
 * and pager setup read.
 */
package com.dorretix.emojibyabbc45255.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomappbar.BottomAppBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.adapter.Kaomoji_ViewPageAdapter;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.dorretix.emojibyabbc45255.object.Kaomoji;
import com.astuetz.PagerSlidingTabStrip;

import java.util.List;
import java.util.Random;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class Kaomoji_Main extends Fragment {
    //on binding
    public static Kaomoji_ViewPageAdapter viewPageAdapter;
    /**
     * onCreateView also assigns this field itself with findViewById on the layout it inflates.
     */
    @BindView(R.id.MainActivity_ViewPager) //直接控制ViewPager
    public ViewPager mainActivity_ViewPager;

    //connect to mainActivity
    FloatingTextButton textButton;
    ProgressBar progressBar;
    BottomAppBar bottomAppBar;
    /**
     * Kept in a field so changeTheme can recolor its arrow and onDestroyView can detach it from
     * the activity's drawer.
     */
    ActionBarDrawerToggle toggle;
    //no "private" to connect mainActivity

    Activity host;//各Fragment都開啟自主Connect功能
    /**
     * Category number 1 to 4; it selects which saved tab index is read and written. Any other
     * value reads and stores none, except that setViewPager then falls back to level 1.
     */
    int position;
    @SuppressLint("InflateParams")
    View item;//layout
    PagerSlidingTabStrip mainActivity_Tablayout; //主頁頂端TabLayout的Function Class

    /**
     * The framework recreates fragments through this no-argument constructor, so the category has
     * to travel in the arguments bundle rather than as a constructor parameter.
     */
    public Kaomoji_Main() {
        //必須有一個public的建構子
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer belongs to the activity: the toggle that this view added leaves with it.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // Without this, each recreated view would leave one more toggle listening on the same
        // drawer.
        drawer.removeDrawerListener(toggle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing arguments bundle falls back to category 1; a bundle without "key" gives
        // getInt's default of 0, which matches no category case below.
        position = getArguments() != null ? getArguments().getInt("key") : 1; //每一頁有一個key

        //*************************************************
        SettingData.setSort_position(position);
        //*************************************************

        //===設定主頁內容===Fragment自己接activity元件
        //不綁在container上inflate
        item = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null); //原本使用R.layout.activity_main在這個Fragment裡是因為內容主要沿用activity_main.
        // Relies on the inflated view's context being the activity, since the inflater came from
        // getActivity().
        host = (Activity) item.getContext();//即使是Fragment也有獨立生命週期,只是血緣還是跟Activity有關,所以可以用getActivity()
        mainActivity_ViewPager = item.findViewById(R.id.MainActivity_ViewPager);
        textButton = item.findViewById(R.id.lucky_button);
        // Made visible on every creation; onPageSelected only re-shows it with an animation when
        // something has made it INVISIBLE.
        textButton.setVisibility(View.VISIBLE);
        bottomAppBar = item.findViewById(R.id.main_bottom_appbar);
        mainActivity_Tablayout = item.findViewById(R.id.MainActivity_TabLayout);
        // Looked up on the host rather than on item, because the progress bar is in the activity's
        // own view hierarchy; onViewCreated hides it once the pager is set.
        progressBar = host.findViewById(R.id.progressbar);
        // Order matters: setToolbar creates toggle, which changeTheme recolors for theme "6", and
        // setViewPager must attach the adapter before the tab listener below and the tab restore
        // in onViewCreated.
        setToolbar(host);
        setLuckybutton(item);//接自己的View才setLucky
        setViewPager(host, position);
        changeTheme(host);
        //===設定主頁內容===end
        //===記住每個分類目前選到的Tab
        mainActivity_Tablayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Any page change brings the button back, sliding in with textfab_ani_in, if it
                // was hidden.
                if (textButton.getVisibility() == View.INVISIBLE) {
                    textButton.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.textfab_ani_in);
                    textButton.setAnimation(animation);
                }

                // The parameter shadows the field, so the category comes from
                // Kaomoji_Main.this.position while position here is the new tab index. Example: in
                // category 2, selecting tab 3 stores 3 through setTab2_position; categories
                // outside 1 to 4 store nothing.
                switch (Kaomoji_Main.this.position) {
                    case 1:
                        SettingData.setTab1_position(position);
                        break;
                    case 2:
                        SettingData.setTab2_position(position);
                        break;
                    case 3:
                        SettingData.setTab3_position(position);
                        break;
                    case 4:
                        SettingData.setTab4_position(position);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the pager to the tab saved for this category, e.g. category 3 with a saved
        // index of 2 opens the third tab. This runs after onCreateView has attached the adapter,
        // so the index has pages to land on.
        switch (position) {
            case 1:
                mainActivity_ViewPager.setCurrentItem(SettingData.getTab1_position());
                break;
            case 2:
                mainActivity_ViewPager.setCurrentItem(SettingData.getTab2_position());
                break;
            case 3:
                mainActivity_ViewPager.setCurrentItem(SettingData.getTab3_position());
                break;
            case 4:
                mainActivity_ViewPager.setCurrentItem(SettingData.getTab4_position());
                break;
        }
        // Hidden only after the pager content has been set up and positioned.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int animId) {
        // animId 0 means the transaction set no animation for this fragment, so the default
        // handling is kept.
        if (animId == 0)
            return super.onCreateAnimation(transit, enter, animId);

        Animation anim = AnimationUtils.loadAnimation(getContext(), animId);
        // All three callbacks are empty, so the returned animation behaves the same as the loaded
        // one.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        return anim;
    }

    //==設定textButton==
    private void setLuckybutton(View v) {
        // v is the fragment's root view from onCreateView; lucky uses it as the snackbar anchor
        // and for its context.
        textButton.setOnClickListener(new View.OnClickListener() {//Fragment自己接自己的元件
            @Override
            public void onClick(View v_1) {
                // Each branch reads the tab index saved by onPageSelected for its category, so the
                // random pick comes from the tab currently on screen.
                if (position == 1) {
                    // Tab indexes and the KaomojiData lists are both 0-based: tab 0 asks for
                    // the first sort.
                    List<Kaomoji> list = KaomojiData.getFeelingArray(getContext(), SettingData.getTab1_position());
                    // An empty list is skipped because Random.nextInt(0) throws
                    // IllegalArgumentException.
                    if (list.size() != 0) {
                        lucky(list, v);
                    }
                } else if (position == 2) {
                    List<Kaomoji> list = KaomojiData.getActionArray(getContext(), SettingData.getTab2_position());
                    if (list.size() != 0) {
                        lucky(list, v);
                    }
                } else if (position == 3) {
                    List<Kaomoji> list = KaomojiData.getAnimalArray(getContext(), SettingData.getTab3_position());
                    if (list.size() != 0) {
                        lucky(list, v);
                    }
                } else if (position == 4) {
                    List<Kaomoji> list = KaomojiData.getMiscArray(getContext(), SettingData.getTab4_position());
                    if (list.size() != 0) {
                        lucky(list, v);
                    }
                }
            }
        });
    }

    //==設定BottomAppBar及側邊選單==
    private void setToolbar(Activity a) {
        // Aligns the bar's FAB at its end edge rather than the center.
        bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_END);
        //設定ToolBar和側邊選單
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);//如果你要接前面Activity的，你才要自己getActivity(2)
        // The bottom app bar serves as the toggle's toolbar, so its navigation icon opens and
        // closes the activity's drawer.
        toggle = new ActionBarDrawerToggle( getActivity(), drawer, bottomAppBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerSlideAnimationEnabled(false);//啟用當你做out in時,箭頭是否會轉
        drawer.addDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorwhite));//圖示顏色選定
        // Sets the icon to match whether the drawer is already open when this view is built.
        toggle.syncState();
    }
    private void lucky(List<Kaomoji> list, View g) {
        // nextInt(size) returns 0 to size − 1, so a list of 5 gives an index from 0 to 4; the only
        // caller skips empty lists.
        int index = new Random().nextInt(list.size()); //隨機選中的index
        String s = list.get(index).getText();
        copyToBoard(getContext(), s, g);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(g.getContext());
        // The preference is off by default; when on, the pick is also toasted, SettingData records
        // the action, and the whole task moves to the background without finishing the activity.
        boolean flag = sp.getBoolean("clicktocancel_key", false);
        if (flag) {
            Toast.makeText(g.getContext(), s, Toast.LENGTH_SHORT).show();//show flag
            SettingData.setAction(true);
            (getActivity()).moveTaskToBack(true);
        }
    }
    //顯示SnackBar(dx, dy)
    public static void showSnackbar(Snackbar snackbar, int dx, int dy) {
        //獲得view
        View view = snackbar.getView();
        //獲得佈局
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)view.getLayoutParams();
        //修改dx、dy
        params.setMargins(
                params.leftMargin + dx,
                params.topMargin,
                params.rightMargin + dx,
                params.bottomMargin + dy);
        // dx is added to both side margins and dy to the bottom margin, all in pixels, so
        // showSnackbar(s, 24, 300) narrows the bar by 24 on each side and raises it 300 above its
        // default spot; the top margin is untouched. The cast requires the snackbar's parent to
        // supply CoordinatorLayout params.
        view.setLayoutParams(params);
        // Clears any existing animation first, so only snackbar_ani_in is attached when show()
        // runs.
        view.setAnimation(null);
        view.setBackgroundResource(R.drawable.snackbar_shape);
        view.setAnimation(AnimationUtils.loadAnimation(snackbar.getContext(), R.anim.snackbar_ani_in));
        snackbar.show();
    }//複製到剪貼簿
    private void copyToBoard(Context c, String s, View v) {
        ClipboardManager clipboardManager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClip = ClipData.newPlainText("Label", s);
        // The snackbar below is still shown when no clipboard service is returned, so the message
        // can appear without a copy having been made.
        if (clipboardManager != null) { //防呆一下
            clipboardManager.setPrimaryClip(mClip);
        }
        // The message is snackbar_1, then the kaomoji, then snackbar_2; anchoring on v lets
        // Snackbar.make pick its parent from v's hierarchy.
        Snackbar snackbar = Snackbar.make(v, v.getContext().getResources().getString(R.string.snackbar_1) + s + v.getContext().getResources().getString(R.string.snackbar_2), Snackbar.LENGTH_SHORT);
        showSnackbar(snackbar, 24, 300);//第一個參數:本身,第二個參數:向內縮短24,第三個參數:向下縮300
    }
    //=======設定主頁上方Tab==========
    private void setViewPager(Activity f, int sortposition) {
        // The cast needs a FragmentActivity because the adapter is built on its support fragment
        // manager.
        FragmentActivity fragmentActivity = (FragmentActivity) f;

        int level;
        // level is the tab index saved for the category, e.g. category 4 passes
        // getTab4_position(); an unknown category passes 1.
        switch (sortposition) {
            case 1:
                level = SettingData.getTab1_position();
                break;
            case 2:
                level = SettingData.getTab2_position();
                break;
            case 3:
                level = SettingData.getTab3_position();
                break;
            case 4:
                level = SettingData.getTab4_position();
                break;
            default:
                level = 1;
                break;
        }
        viewPageAdapter = new Kaomoji_ViewPageAdapter(fragmentActivity.getSupportFragmentManager(), sortposition, level, fragmentActivity);
        mainActivity_ViewPager.setAdapter(viewPageAdapter);
        // The strip builds its tabs from the pager's adapter, so setAdapter must come first.
        mainActivity_Tablayout.setViewPager(mainActivity_ViewPager);
    }
    private void changeTheme(Activity f) {
        Window window = f.getWindow();
        // The system bars only draw the colors from setStatusBarColor and setNavigationBarColor
        // with this flag set and translucent status cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(f.getApplicationContext());
        // When true, the page background switches to Theme1_3 instead of the theme's opaque color.
        final Boolean transparent = sp.getBoolean("background_transparent_key", false);
        final ColorStateList toolbar;
        final int mainTab, mainPage, mainStatus, mainNav;

        // Theme ids are the strings "0" to "10"; each case picks five colors: bottom bar tint, tab
        // strip, page background, status bar and navigation bar. Unrecognized ids fall to default,
        // which uses Theme1_3 for the page whatever the preference says.
        switch (SettingData.getTheme(f)) {
            case "0":
                //default theme
                toolbar = getResources().getColorStateList(R.color.colorPrimary);
                mainTab = ContextCompat.getColor(f, R.color.colorPrimary);
                //從res/values/colors拿出顏色
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.colorPrimaryDark);
                mainNav = ContextCompat.getColor(f, R.color.colorPrimary);
                break;
            case "1":
                //Sakura Pink
                toolbar = getResources().getColorStateList(R.color.Theme1_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme1_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    // Unlike the other themes, the opaque page color here is the theme color
                    // itself, not white.
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_1);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme1_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme1_1);
                break;
            case "2":
                //Simple Yellow
                toolbar = getResources().getColorStateList(R.color.Theme2_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme2_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme2_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme2_1);
                break;
            case "3":
                //Lime Green
                toolbar = getResources().getColorStateList(R.color.Theme3_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme3_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme3_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme3_1);
                break;
            case "4":
                //Cyancy Cyan
                toolbar = getResources().getColorStateList(R.color.Theme4_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme4_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme4_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme4_1);
                break;
            case "5":
                //Kirito
                mainActivity_ViewPager.setBackground(ContextCompat.getDrawable(f, R.drawable.kiritoimage));
                mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                toolbar = getResources().getColorStateList(R.color.Theme5_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme5_1);
                mainStatus = ContextCompat.getColor(f, R.color.Theme5_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme5_1);
                break;
            case "6":
                //Asuna
                toolbar = getResources().getColorStateList(R.color.Theme6_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme6_1);
                // A light theme: the drawer arrow turns black, overriding the white set in
                // setToolbar.
                toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(f, R.color.colorblack));
                //淺色主題使用深色的狀態列(及導覽列)圖示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setSystemUiVisibility replaces the whole flag set; API 26+ gets dark icons
                    // in both bars, API 23 to 25 only in the status bar, and older versions keep
                    // light icons.
                    f.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    f.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme6_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme6_1);
                break;
            case "7":
                //Cute Apricot
                toolbar = getResources().getColorStateList(R.color.Theme7_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme7_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme7_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme7_1);
                break;
            case "8":
                //Mild Purple
                toolbar = getResources().getColorStateList(R.color.Theme8_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme8_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme8_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme8_1);
                break;
            case "9":
                //Torch Red
                toolbar = getResources().getColorStateList(R.color.Theme9_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme9_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme9_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme9_1);
                break;
            case "10":
                //Aqua Blue
                toolbar = getResources().getColorStateList(R.color.Theme10_1);
                mainTab = ContextCompat.getColor(f, R.color.Theme10_1);
                if (transparent) {
                    mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                } else {
                    mainPage = ContextCompat.getColor(f, R.color.colorwhite);
                }
                mainStatus = ContextCompat.getColor(f, R.color.Theme10_2);
                mainNav = ContextCompat.getColor(f, R.color.Theme10_1);
                break;
            default:
                toolbar = getResources().getColorStateList(R.color.colorPrimary);
                mainTab = ContextCompat.getColor(f, R.color.colorPrimary);
                mainPage = ContextCompat.getColor(f, R.color.Theme1_3);
                mainStatus = ContextCompat.getColor(f, R.color.colorPrimaryDark);
                mainNav = ContextCompat.getColor(f, R.color.colorPrimary);
                break;
        }

        //設定bottombar顏色
        bottomAppBar.setBackgroundTint(toolbar);
        //設定Tab顏色
        mainActivity_Tablayout.setBackgroundColor(mainTab);
        // Skipped for theme "5" so the image set in that case is not painted over by a flat color.
        if (!(SettingData.getTheme(f).equals("5"))) {
            mainActivity_ViewPager.setBackgroundColor(mainPage);
        }
        //狀態列背景顏色
        window.setStatusBarColor(mainStatus);
        //底部菜單顏色
        f.getWindow().setNavigationBarColor(mainNav);
    }
}
