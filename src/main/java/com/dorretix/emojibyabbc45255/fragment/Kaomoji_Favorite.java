/*
 * Shows the user's saved custom kaomoji in a two-column grid and lets them add new entries through
 * a bottom sheet that holds a text field, a confirm button and a tabbed pager. onCreateView
 * inflates the layout and looks up every view. It then wires the drawer toggle, grid, floating
 * button and sheet, and colours everything last; that order matters because changeTheme reuses the
 * toggle built by initToolbar. The floating button, the sheet callback and the back-key listener
 * hand control back and forth: the button reopens the sheet at its peek height, a hidden sheet
 * brings the button back, and Back collapses an expanded sheet. The grid adapter and the add
 * actions share the list that KaomojiFavoriteData returns, so each add goes into that data first
 * and is then reported to the adapter.
 */
package com.dorretix.emojibyabbc45255.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.adapter.CustomKaomoji_ViewpagerAdapter;
import com.dorretix.emojibyabbc45255.adapter.Favorite_Recycler_adapter;
import com.dorretix.emojibyabbc45255.data.KaomojiFavoriteData;
import com.dorretix.emojibyabbc45255.data.SettingData;

public class Kaomoji_Favorite extends Fragment {
    /**
     * Wraps the list from KaomojiFavoriteData.getEmojiCostom(); the sheet button and
     * addCustomEmoji change that data and then notify this adapter, so the two must keep referring
     * to the same list.
     */
    Favorite_Recycler_adapter adapter;
    FloatingActionButton fab;

    BottomAppBar bottomAppBar;
    ActionBarDrawerToggle toggle;

    /**
     * Root view inflated in onCreateView; onResume attaches the back-key listener to it, so
     * onResume depends on onCreateView having run first.
     */
    View item;

    RecyclerView recyclerView;

    /**
     * Behavior of fav_bottom_sheet, the same view that scrollView holds; state changes made here
     * drive the floating button through the callback set in initSheet.
     */
    BottomSheetBehavior sheet;
    NestedScrollView scrollView;
    EditText editText;
    Activity activity;
    TabLayout tabLayout;
    ViewPager viewPager;
    Button button;
    TextView emptytextview;
    Boolean sheetstatus=true;

    LinearLayout linearLayout;

    /**
     * Peek height in pixels, since BottomSheetBehavior.setPeekHeight takes a raw pixel count, not
     * density-independent units.
     */
    int height=520;



    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        item= LayoutInflater.from(getActivity()).inflate(R.layout.favorite_layout,null);
        // The view's context is the hosting activity here; initSheet later casts the same value to
        // FragmentActivity.
        activity=(Activity)item.getContext();

        recyclerView=item.findViewById(R.id.Favorite_recyclerView);
        adapter = new Favorite_Recycler_adapter(KaomojiFavoriteData.getEmojiCostom());
        fab=item.findViewById(R.id.Favorite_fab);
        bottomAppBar =item.findViewById(R.id.fav_bottom_appbar);

        // BottomSheetBehavior.from throws if fav_bottom_sheet is not a direct CoordinatorLayout
        // child carrying a bottom-sheet behavior, so that layout structure is a precondition.
        sheet= BottomSheetBehavior.from(item.findViewById(R.id.fav_bottom_sheet));


        editText=item.findViewById(R.id.customkaomoji_editText);

        tabLayout=item.findViewById(R.id.customkaomoji_tablayout);
        scrollView=item.findViewById(R.id.fav_bottom_sheet);
        viewPager=item.findViewById(R.id.customkaomoji_viewpager);
        button=item.findViewById(R.id.customkaomoji_button);
        emptytextview=item.findViewById(R.id.favorite_empty_textview);


        linearLayout=item.findViewById(R.id.fav_peek_content);

        // Decides the empty-state message from the data size at creation time; INVISIBLE keeps the
        // message's layout space, so the grid does not shift when it toggles.
        if(KaomojiFavoriteData.getEmojiCostom().size()==0){
            emptytextview.setVisibility(View.VISIBLE);
        }else {
            emptytextview.setVisibility(View.INVISIBLE);
        }

        // initToolbar must come before changeTheme, because theme "6" recolours the toggle's arrow
        // drawable and would hit a null toggle otherwise.
        initToolbar(activity);
        initRecyclerview(item);
        initFAb(activity);

        initSheet();

        changeTheme(activity,item);

        // One-time hint pointing at the bottom sheet, tied to a usage id and shown after a 500 ms
        // delay; performClick passes a tap on the highlighted circle through to the sheet itself.
        new MaterialIntroView.Builder(activity)
                .enableDotAnimation(true)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText(getString(R.string.fav_intro))
                .setShape(ShapeType.CIRCLE)
                .setTarget(scrollView)
                .setUsageId("favorite_sheet_intro")
                .show();

        return item;


    }

    @Override
    public void onResume() {
        super.onResume();


        // The root view must be focusable in touch mode and hold focus, because an OnKeyListener
        // only receives keys while its view is focused.
        item.setFocusableInTouchMode(true);
        item.requestFocus();
        item.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is acted on, and only for Back while the sheet is expanded.
                // Returning true there consumes the event, so the activity's own back handling
                // never sees it. In every other case, including a collapsed or hidden sheet, false
                // lets the event continue.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (sheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                return true;
                            }
                            return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The button hides itself and collapses the sheet, which moves it from hidden back to its peek
     * height; the sheet callback shows the button again once the sheet is hidden.
     */
    private void initFAb(final Activity activity) {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.hide();
                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Starts the button expanded and docks it at the end of the bottom app bar instead of the
        // centre.
        fab.setExpanded(true);
        bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_END);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer belongs to the activity: the toggle that this view added leaves with it.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.removeDrawerListener(toggle);
    }

    /**
     * Uses the bottom app bar as the toolbar for the activity's drawer, so its navigation icon
     * opens the drawer. With slide animation off, the icon does not morph while the drawer moves.
     * syncState makes the icon match the drawer's current open or closed state. The white arrow
     * colour set here is overridden by changeTheme for theme "6".
     */
    private void initToolbar(Activity activity) {

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        toggle=new ActionBarDrawerToggle(getActivity(),drawer,bottomAppBar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerSlideAnimationEnabled(false);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorwhite));
        toggle.syncState();

    }

    private void initRecyclerview(View primaryFragementView) {
        // Two items per row; the animator durations below are in milliseconds, giving inserts 300
        // ms, removals 100 ms and moves 500 ms.
        recyclerView.setLayoutManager(new GridLayoutManager(primaryFragementView.getContext(),2));
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator animator=new DefaultItemAnimator();

        animator.setMoveDuration(500);
        animator.setAddDuration(300);
        animator.setRemoveDuration(100);

        recyclerView.setItemAnimator(animator);

    }

    /**
     * Prepares the add-entry sheet: it peeks at the height field's value, starts collapsed, and
     * can be swiped fully away, which is what brings the floating button back. Nested scrolling is
     * turned off on the sheet's scroll view.
     */
    private void initSheet() {
        sheet.setPeekHeight(height);
        sheet.setPeekHeight(height);

        scrollView.setNestedScrollingEnabled(false);
        scrollView.setFocusable(false);
        sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheet.setHideable(true);



        // Only the hidden and expanded states act. Hidden shows the button; expanded moves focus
        // to the text field and hides the button. Collapsed, dragging and settling leave the
        // button as it is.
        sheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    fab.show();
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    editText.requestFocus();
                    fab.hide();
                }


            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Collapses the sheet, stores the typed text through KaomojiFavoriteData and tells the
        // grid adapter about the new item. It then hides the empty message after the add and
        // clears the field for the next entry.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                KaomojiFavoriteData.addEmojiCostom(editText.getText().toString());
                adapter.notifyItemInserted(0);
                emptytextview.setVisibility(View.INVISIBLE);
                editText.setText("");
            }
        });
        FragmentActivity fragmentActivity= (FragmentActivity) activity;



        // Selecting a tab turns the pager to the page at the same index, so the tab order must
        // match the pager adapter's page order.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // when swipe fragments
        CustomKaomoji_ViewpagerAdapter adapter= new CustomKaomoji_ViewpagerAdapter(getChildFragmentManager());
        // This local adapter shadows the grid adapter field only inside initSheet; the field keeps
        // pointing at the favourites adapter.
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // getTabAt returns null for an index with no tab, so this relies on the tab count
               // equalling the pager's page count.
               tabLayout .getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // setupWithViewPager also rebuilds the tabs from the pager adapter's page titles, so it
        // has to run after setAdapter, as it does here.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A nextAnim of 0 means the transaction set no animation resource, so the default handling is
     * used. Otherwise the resource is loaded and returned with a listener whose callbacks do
     * nothing.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if (nextAnim == 0)
            return super.onCreateAnimation(transit, enter, nextAnim);

        Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return anim;
    }




    /**
     * Dialog variant of adding an entry, using edit_alertdialog_layout. The field is read inside
     * the positive-button handler, so the text stored is whatever is typed when Finish is pressed;
     * the adapter is notified after the add.
     */
    private void addCustomEmoji(Activity activity){
        final View item= LayoutInflater.from(activity).inflate(R.layout.edit_alertdialog_layout,null);
        new AlertDialog.Builder(activity).setTitle(getString(R.string.enter_custom))
                .setView(item)
                .setPositiveButton(getString(R.string.finish), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText edit=item.findViewById(R.id.edit_text);
                        KaomojiFavoriteData.addEmojiCostom(edit.getText().toString());
                        adapter.notifyItemInserted(adapter.getItemCount());


                    }
                }).show();



    }

    /**
     * Colours the window and the view from the theme id returned by SettingData and the
     * "background_transparent_key" preference, which defaults to false. Each case picks a bar
     * tint, a view background, a status-bar colour and a navigation/bar colour, then the shared
     * tail applies them. For example, theme "1" without transparency gives a Theme1_1 background
     * with white empty-state text, a Theme1_2 status bar, and Theme1_1 for the bar, navigation bar
     * and peek card.
     */
    private void changeTheme(Activity activity,View v){

        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws its system-bar backgrounds and
        // the status bar is not translucent, hence these two flags first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        SharedPreferences mPrefs=PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        ColorStateList bottombartintcolor;
        int fragmentbackgroundcolor;
        int statusbarcolor;
        int buttomappbarcolor;
        // Text colour for the two peek labels; white for every theme except "6", which switches it
        // to black.
        int drawarcolor=ContextCompat.getColor(activity,R.color.colorwhite);

        Boolean transparent=mPrefs.getBoolean("background_transparent_key",false);

        CardView peek_cardview=v.findViewById(R.id.fav_cardview);
        TextView peek_text1=v.findViewById(R.id.fav_text1);
        TextView peek_text2=v.findViewById(R.id.fav_text2);

        switch (SettingData.getTheme(activity)){

            case "0":


                bottombartintcolor=getResources().getColorStateList(R.color.colorPrimary);

                if(transparent){
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }

                statusbarcolor=ContextCompat.getColor(activity,R.color.colorPrimaryDark);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.colorPrimary);
                break;
            case "1":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme1_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.Theme1_1);
                    emptytextview.setTextColor(ContextCompat.getColor(activity,R.color.colorwhite));
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme1_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme1_1);
                break;
            case "2":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme2_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.Theme1_1);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme2_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme2_1);
                break;
            case "3":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme3_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme3_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme3_1);
                break;
            case "4":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme4_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme4_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme4_1);
                break;
            case "5":
                // Theme "5" uses an image as the view's background, and the tail skips
                // setBackgroundColor for this theme so the picture is not painted over.
                v.setBackground(ContextCompat.getDrawable(activity,R.drawable.kiritoimage));
                fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.Theme1_3);
                emptytextview.setTextColor(ContextCompat.getColor(activity,R.color.colorwhite));
                bottombartintcolor=getResources().getColorStateList(R.color.Theme5_1);
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme5_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme5_1);
                break;
            case "6":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme6_1);
                // Theme "6" is a light theme, so the bar title and drawer arrow turn dark. Light
                // system-bar flags make the system icons dark: from API 26 both bars, from API 23
                // only the status bar, and nothing below that.
                AppCompatTextView appbar=bottomAppBar.findViewById(R.id.fav_bottom_appbar_text);
                appbar.setTextColor(ContextCompat.getColor(activity,R.color.Theme1_1));
                toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(activity,R.color.colorblack));

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme6_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme6_1);
                drawarcolor=ContextCompat.getColor(activity,R.color.colorblack);
                break;
            case "7":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme7_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme7_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme7_1);
                break;
            case "8":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme8_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme8_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme8_1);
                break;
            case "9":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme9_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme9_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme9_1);
                break;
            case "10":
                bottombartintcolor=getResources().getColorStateList(R.color.Theme10_1);
                if(transparent) {
                    fragmentbackgroundcolor = ContextCompat.getColor(activity, R.color.Theme1_3);
                }else {
                    fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.colorwhite);
                }
                statusbarcolor=ContextCompat.getColor(activity,R.color.Theme10_2);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.Theme10_1);
                break;
            // Any theme id not listed falls back to the primary colours with a Theme1_3
            // background, regardless of the transparency preference.
            default:
                bottombartintcolor=getResources().getColorStateList(R.color.colorPrimary);
                fragmentbackgroundcolor=ContextCompat.getColor(activity,R.color.Theme1_3);
                statusbarcolor=ContextCompat.getColor(activity,R.color.colorPrimaryDark);
                buttomappbarcolor=ContextCompat.getColor(activity,R.color.colorPrimary);
                break;

        }

        bottomAppBar.setBackgroundTint(bottombartintcolor);
        if(!SettingData.getTheme(activity).equals("5")){
            v.setBackgroundColor(fragmentbackgroundcolor);
        }

        window.setStatusBarColor(statusbarcolor);
        // The navigation bar and the peek card take the same colour as the bottom app bar, so all
        // three match for every theme.
        activity.getWindow().setNavigationBarColor(buttomappbarcolor);

        peek_cardview.setCardBackgroundColor(buttomappbarcolor);
        peek_text1.setTextColor(drawarcolor);
        peek_text2.setTextColor(drawarcolor);

    }



}
