/*
 * Builds a tabbed kaomoji screen inside the host activity and wires it to the activity's drawer,
 * progress bar and clipboard. onCreateView inflates the toolbar, tab strip, view pager and
 * floating text button, then runs a fixed sequence of steps: find the tab strip, install the
 * toolbar with a drawer toggle, fill the pager from the "key" category, hook up the button and
 * apply the saved theme. Page selections are written to SettingData per category, and
 * onViewCreated reads them back to reopen the last page before chaining four intro overlays. The
 * button copies a random kaomoji from the current category and page to the clipboard, and a
 * preference can then send the task to the background.
 */
package com.dorretix.emojibyabbc45255.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.adapter.MainActivity_ViewPageAdapter;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.dorretix.emojibyabbc45255.object.Kaomoji;
import com.astuetz.PagerSlidingTabStrip;

import java.util.List;
import java.util.Random;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * The host activity must be an AppCompatActivity, because setToolbar casts it, and it must contain
 * the drawer_layout and progressBar views, which this fragment looks up through getActivity().
 */
public class Kaomoji_1 extends Fragment {

    /**
     * onCreateView assigns the toolbar and pager fields itself with findViewById, so they are set
     * whether or not a binder also fills them.
     */
    @BindView(R.id.MainActivity_Toolbar)
    Toolbar mainActivity_Toolbar;
    /**
     * Set by setToolbarlayout, which must run before setViewPager and changeTheme because both of
     * those dereference this field.
     */
    PagerSlidingTabStrip mainActivity_Tablayout;
    @BindView(R.id.MainActivity_ViewPager)
    public ViewPager mainActivity_ViewPager;
    /**
     * Static, so every instance shares one reference, and each onCreateView replaces it with the
     * adapter of the newest view.
     */
    public static MainActivity_ViewPageAdapter viewPageAdapter;
    FloatingTextButton textButton;
    ProgressBar progressBar;
    /**
     * Category number from 1 to 4. It chooses the KaomojiData getter, the SettingData tab slot and
     * the adapter contents; any other value saves no tab slot and makes the button do nothing.
     */
    int position;
    /**
     * Kept in a field so that onDestroyView removes the same listener object that setToolbar added
     * to the activity's drawer.
     */
    ActionBarDrawerToggle toggle;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer belongs to the activity: the toggle that this view added leaves with it.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.removeDrawerListener(toggle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's progress bar stays visible while the view is being built, and
        // onViewCreated hides it again.
        progressBar = getActivity().findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // With no arguments the category defaults to 1. A bundle that lacks "key" makes
        // Bundle.getInt return 0, which matches no category case.
        position = (getArguments() != null ? getArguments().getInt("key") : 1);

        // Inflated without a parent; the returned view is attached by the framework once this
        // method returns it.
        View fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main,null);
        // setToolbar and setViewPager cast this context to AppCompatActivity and FragmentActivity
        // respectively.
        Activity activity = (Activity) fragmentView.getContext();
        mainActivity_Toolbar = fragmentView.findViewById(R.id.MainActivity_Toolbar);
        mainActivity_ViewPager = fragmentView.findViewById(R.id.MainActivity_ViewPager);
        textButton = fragmentView.findViewById(R.id.lucky_button);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The order matters: the tab strip has to be found before setViewPager links it and before
        // changeTheme colors it, and setToolbar has to run first so the toggle exists before
        // anything else touches the drawer.
        setToolbarlayout(fragmentView);
        setToolbar(activity);
        setViewPager(activity,position);
        setLuckybutton(fragmentView);
        changeTheme(activity);
        // Registered on the tab strip after setViewPager has connected the strip to the pager, so
        // page changes reach this listener through the strip.
        mainActivity_Tablayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // If the button is currently invisible, any page change shows it again with the
                // fade-in animation.
                if (textButton.getVisibility() == View.INVISIBLE) {
                    textButton.setVisibility(View.VISIBLE);
                    Animation ap_in = AnimationUtils.loadAnimation(getContext(), R.anim.textfab_ani_in);
                    textButton.setAnimation(ap_in);
                }

                // The outer field category picks the slot, and the inner parameter is the page
                // index. For example, category 2 with page 4 selected calls setTab2_position(4).
                switch (Kaomoji_1.this.position)
                {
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

                // Records the category that was active most recently, in addition to its page.
                SettingData.setSort_position(Kaomoji_1.this.position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hides the progress bar that onCreateView made visible.
        progressBar.setVisibility(View.INVISIBLE);
        // Reopens the page that onPageSelected stored for this category. For example, category 1
        // with a saved value of 3 opens page 3.
        switch (Kaomoji_1.this.position)
        {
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
        // A four-step intro covering the toolbar, the pager, the button and finally the drawer.
        // Each step is built inside the previous step's click listener, so a step appears only
        // after the one before it is clicked. Every step has its own usage id.
        MaterialIntroView.Builder intro_1 = new MaterialIntroView.Builder(getActivity())
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.NORMAL)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .setInfoText(getString(R.string.intro_1))
                .setTarget(mainActivity_Toolbar)
                .setShape(ShapeType.CIRCLE)
                .setUsageId("intro_card1")
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String s) {
                        new MaterialIntroView.Builder(getActivity())
                                .enableDotAnimation(true)
                                .enableIcon(false)
                                .setFocusGravity(FocusGravity.CENTER)
                                .setFocusType(Focus.NORMAL)
                                .setDelayMillis(500)
                                .enableFadeAnimation(true)
                                .setInfoText(getString(R.string.intro_2))
                                .setTarget(mainActivity_ViewPager)
                                .setShape(ShapeType.CIRCLE)
                                .setUsageId("intro_card2")
                                .setListener(new MaterialIntroListener() {
                                    @Override
                                    public void onUserClicked(String s) {
                                        new MaterialIntroView.Builder(getActivity())
                                                .enableDotAnimation(true)
                                                .enableIcon(false)
                                                .setFocusGravity(FocusGravity.CENTER)
                                                .setFocusType(Focus.NORMAL)
                                                .setDelayMillis(500)
                                                .enableFadeAnimation(true)
                                                .setInfoText(getString(R.string.intro_3))
                                                .setTarget(textButton)
                                                .setShape(ShapeType.CIRCLE)
                                                .setUsageId("intro_card3")
                                                .setListener(new MaterialIntroListener() {
                                                    @Override
                                                    public void onUserClicked(String s) {
                                                        // The drawer is opened first so that the last
                                                        // overlay highlights the drawer while it is open.
                                                        final DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
                                                        drawer.openDrawer(GravityCompat.START);
                                                        new MaterialIntroView.Builder(getActivity())
                                                                .enableDotAnimation(true)
                                                                .enableIcon(false)
                                                                .setFocusGravity(FocusGravity.LEFT)
                                                                .setFocusType(Focus.NORMAL)
                                                                .setDelayMillis(500)
                                                                .enableFadeAnimation(true)
                                                                .setInfoText(getString(R.string.intro_4))
                                                                .setTarget(drawer)
                                                                .setShape(ShapeType.CIRCLE)
                                                                .setUsageId("intro_card4")
                                                                .show();
                                                    }
                                                }).show();
                                    }
                                }).show();
                    }
                });
        intro_1.show();

        super.onViewCreated(view, savedInstanceState);
    }

    private void setToolbarlayout(View root) {
        mainActivity_Tablayout =  root.findViewById(R.id.MainActivity_TabLayout);
    }

    /**
     * fragmentView is passed on to lucky, where it anchors the snackbar and supplies the context
     * for the preferences.
     */
    private void setLuckybutton(final View fragmentView)
    {
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved page index is zero-based (from onPageSelected), as is the data
                // getter's index, e.g. page 0 gives the first sort.
                if(position == 1)
                {
                    // If the list is empty, nothing happens: no copy is made and no snackbar
                    // appears.
                    List<Kaomoji> kaomoji_sort = KaomojiData.getFeelingArray(getContext(), SettingData.getTab1_position());
                    if (kaomoji_sort.size() != 0)
                    {
                        lucky(kaomoji_sort,fragmentView);
                    }
                }
                else if(position == 2)
                {
                    List<Kaomoji> kaomoji_sort = KaomojiData.getActionArray(getContext(), SettingData.getTab2_position());
                    if (kaomoji_sort.size() != 0)
                    {
                        lucky(kaomoji_sort,fragmentView);
                    }
                }
                else if(position == 3)
                {
                    List<Kaomoji> kaomoji_sort = KaomojiData.getAnimalArray(getContext(), SettingData.getTab3_position());
                    if (kaomoji_sort.size() != 0)
                    {
                        lucky(kaomoji_sort,fragmentView);
                    }
                }
                else if(position == 4)
                {
                    List<Kaomoji> kaomoji_sort = KaomojiData.getMiscArray(getContext(), SettingData.getTab4_position());
                    if (kaomoji_sort.size() != 0)
                    {
                        lucky(kaomoji_sort,fragmentView);
                    }
                }
            }
        });
    }

    /**
     * Makes the toolbar the support action bar with the home button enabled, then attaches an
     * ActionBarDrawerToggle so that the home icon opens and closes the activity's drawer.
     */
    private void setToolbar(Activity activity) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;

        appCompatActivity.setSupportActionBar(mainActivity_Toolbar);

        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        mainActivity_Toolbar.setTitle(R.string.app_name);
        mainActivity_Toolbar.setTitleTextColor(getResources().getColor(R.color.colorwhite));
        appCompatActivity.getSupportActionBar().setHomeButtonEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DrawerLayout mDrawer = getActivity().findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                getActivity(), mDrawer, mainActivity_Toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorwhite));
        // Makes the toggle's arrow icon match the drawer's current open or closed state.
        toggle.syncState();
    }

    private void lucky(List<Kaomoji> kaomoji, View fragmentView)
    {
        // The picked index lies in the range 0 to size minus 1; for a list of 5, nextInt(5)
        // returns a value from 0 to 4. Callers pass only non-empty lists, because nextInt(0)
        // throws IllegalArgumentException.
        String text = kaomoji.get(new Random().nextInt(kaomoji.size())).getText();
        copyToBoard(getContext(), text, fragmentView);

        //讀取偏好設定
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragmentView.getContext());
        // The "clicktocancel_key" preference is false when it is unset, in which case only the
        // copy and the snackbar happen.
        Boolean clicktocancelkey = sharedPreferences.getBoolean("clicktocancel_key",false);
        if (clicktocancelkey)
        {
            Toast.makeText(fragmentView.getContext(), text, Toast.LENGTH_SHORT).show();
            // When the preference is enabled, the code shows a toast, sets the SettingData action
            // flag and moves the whole task behind other apps without finishing the activity.
            SettingData.setAction(true);
            getActivity().moveTaskToBack(true);
        }
    }

    //複製文字
    private void copyToBoard(Context mContext, String text, View fragmentView) {
        // 設定 ClipData
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain-text clip with a fixed label; only the kaomoji text itself is placed on the
        // clipboard.
        ClipData clip = ClipData.newPlainText("Label", text);
        // 將 ClipData 放進剪貼簿
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }

        // The message is built as snackbar_1, then the copied text, then snackbar_2.
        Snackbar snackbar = Snackbar.make(fragmentView, fragmentView.getContext().getResources().getString(R.string.snackbar_1) + text + fragmentView.getContext().getResources().getString(R.string.snackbar_2), Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    //執行ViewPageAdapter
    private void setViewPager(Activity activity, int position) {
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        // The adapter receives the category number and the activity's fragment manager, which
        // decide the pages it serves; the static field is replaced here.
        viewPageAdapter = new MainActivity_ViewPageAdapter(manager,position,activity);
        mainActivity_ViewPager.setAdapter(viewPageAdapter);
        // The tab strip reads its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        mainActivity_Tablayout.setViewPager(mainActivity_ViewPager);
    }

    /**
     * Reads the theme string from SettingData and the transparency preference, then colors the
     * toolbar, tab strip, pager, status bar and navigation bar to match.
     */
    private void changeTheme(Activity activity)
    {
        Window window = activity.getWindow();
        // The window has to draw the system bar backgrounds and must not use a translucent status
        // bar, otherwise setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        Boolean backgound_transparent_key = sharedPreferences.getBoolean("background_transparent_key",false);
        // A theme string other than "0" to "5" leaves this at -1, so no case in the switch below
        // runs and every view keeps its current colors.
        int switch_theme = -1;
        String theme = SettingData.getTheme(activity);
        switch (theme) {
            case "0":
                switch_theme = 0;
                break;
            case "1":
                switch_theme = 1;
                break;
            case "2":
                switch_theme = 2;
                break;
            case "3":
                switch_theme = 3;
                break;
            case "4":
                switch_theme = 4;
                break;
            case "5":
                switch_theme = 5;
                break;
        }
        // In each theme the toolbar, tab strip and navigation bar share the theme's _1 color and
        // the status bar uses its _2 color. The pager background depends on the transparency
        // preference.
        switch (switch_theme) {
            case 0:
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                if (backgound_transparent_key) {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite_tramsparent));
                } else {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite));
                }
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                break;
            case 1:
                // Unlike themes 0, 2, 3 and 4, theme 1 uses its own colors for the pager, Theme1_3
                // or Theme1_1, instead of the white ones.
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme1_1));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme1_1));
                if (backgound_transparent_key) {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme1_3));
                } else {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme1_1));
                }
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.Theme1_2));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.Theme1_1));
                break;
            case 2:
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme2_1));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme2_1));
                if (backgound_transparent_key) {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite_tramsparent));
                } else {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite));
                }
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.Theme2_2));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.Theme2_1));
                break;
            case 3:
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme3_1));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme3_1));
                if (backgound_transparent_key) {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite_tramsparent));
                } else {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite));
                }
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.Theme3_2));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.Theme3_1));
                break;
            case 4:
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme4_1));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme4_1));
                if (backgound_transparent_key) {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite_tramsparent));
                } else {
                    mainActivity_ViewPager.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorwhite));
                }
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.Theme4_2));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.Theme4_1));
                break;
            case 5:
                // Theme 5 sets a drawable as the pager background and ignores the transparency
                // preference.
                mainActivity_ViewPager.setBackground(ContextCompat.getDrawable(activity, R.drawable.kiritoimage));
                mainActivity_Toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme5_1));
                mainActivity_Tablayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.Theme5_1));
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.Theme5_2));
                activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.Theme5_1));
                break;
        }
    }
}
