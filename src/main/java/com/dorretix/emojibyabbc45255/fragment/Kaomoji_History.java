/*
 * Shows the stored history as a two-column grid, with a bottom app bar tied to the activity's
 * navigation drawer and a floating button that empties the history once the user confirms.
 * onCreateView inflates the layout and fills the fields, then runs initToolbar, initRecyclerview,
 * initFAb and changeTheme in that order. The list comes from the static HistoryData holder, and
 * clearing it replaces the list there and binds a new adapter. The drawer listener added while
 * building the view is removed again in onDestroyView, and the transition animation shows the
 * button when it ends.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.adapter.History_Recycler_adapter;
import com.dorretix.emojibyabbc45255.data.HistoryData;
import com.dorretix.emojibyabbc45255.data.SettingData;

import java.util.ArrayList;

public class Kaomoji_History extends Fragment {

    BottomAppBar bottomAppBar;
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance each time the history is cleared, so it is not fixed for the life
     * of the view.
     */
    History_Recycler_adapter adapter;
    FloatingActionButton fab;
    /**
     * Created in initToolbar and registered on the activity's drawer. It is removed in
     * onDestroyView and recoloured by changeTheme for theme "6".
     */
    ActionBarDrawerToggle toggle;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout parameters are not resolved
        // against the container. The fragment framework attaches the returned view itself.
        View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.history_layout, null);
        // The inflater was created from getActivity(), so the inflated views carry the activity as
        // their context and this cast holds.
        Activity mainActivity = (Activity) parentView.getContext();
        recyclerView = parentView.findViewById(R.id.History_recyclerView);
        // The adapter is built from whatever list HistoryData holds when the view is created.
        adapter = new History_Recycler_adapter(HistoryData.getHistorylist());
        fab = parentView.findViewById(R.id.History_fab);
        bottomAppBar = parentView.findViewById(R.id.History_bottom_appbar);

        // Order matters: changeTheme reads toggle for theme "6", so initToolbar must run first,
        // and every init step needs the views looked up above.
        initToolbar(mainActivity);
        initRecyclerview(parentView);
        initFAb(parentView);
        changeTheme(mainActivity, parentView);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //Custom Anim
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero resource id means no transition animation was requested. The default is returned
        // then, no listener is attached and this path does not show the button.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animator = AnimationUtils.loadAnimation(getContext(), nextAnim);

        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button is shown only once the fragment's transition has finished, so it does
                // not move while the view animates.
                fab.show();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animator;

    }


    //FAB Method
    private void initFAb(final View parentView) {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user picks the positive button of this dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(parentView.getContext());
                alert.setTitle(getResources().getString(R.string.delete_history))
                        .setMessage(getResources().getString(R.string.delete_history_info))
                        .setPositiveButton(getResources().getString(R.string.delete_history_YES), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing swaps in a fresh empty list rather than emptying the
                                // current one. A new adapter is then built from the list
                                // HistoryData now returns and set on the grid, instead of
                                // notifying the old adapter.
                                HistoryData.setHistorylist(new ArrayList<>());
                                adapter = new History_Recycler_adapter(HistoryData.getHistorylist());
                                recyclerView.setAdapter(adapter);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.delete_history_NO), new DialogInterface.OnClickListener() {
                            // The negative button has no action of its own; the dialog simply
                            // closes.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alert.create().show();
            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawer belongs to the activity: the toggle that this view added leaves with it.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // Pairs with addDrawerListener in initToolbar. The drawer outlives this view, so without
        // this call each recreated view would leave one more stale toggle listening to it.
        drawer.removeDrawerListener(toggle);
    }

    //Toolbar Method
    private void initToolbar(Activity mainActivity) {
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        // Docks the button at the end of the bar instead of the centre.
        bottomAppBar.setFabAlignmentMode(BottomAppBar.FAB_ALIGNMENT_MODE_END);
        // Passing the bottom app bar as the toolbar puts the drawer indicator in that bar, so
        // tapping it opens and closes the activity's drawer.
        toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, bottomAppBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // With slide animation off, the indicator stays as the menu icon while the drawer is
        // dragged instead of morphing toward an arrow.
        toggle.setDrawerSlideAnimationEnabled(false);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorwhite));
        // Sets the indicator to match the drawer's current open or closed state, which matters
        // when the view is built while the drawer is already open.
        toggle.syncState();
    }

    private void initRecyclerview(View parentView) {
        // Two equal-width columns.
        recyclerView.setLayoutManager(new GridLayoutManager(parentView.getContext(), 2));
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Durations are in milliseconds: moves take 500, additions 300, removals 100.
        animator.setMoveDuration(500);
        animator.setAddDuration(300);
        animator.setRemoveDuration(100);
        recyclerView.setItemAnimator(animator);

    }


    private void changeTheme(Activity mainActivity, View parentView) {
        //Change theme Code👇
        Window window = mainActivity.getWindow();
        // Drawing system bar backgrounds and clearing translucent status are both needed for
        // setStatusBarColor below to have a visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        ColorStateList bottomappbar_CSL;
        int background;
        int statusbar;
        int navigationbar;
        int TextColor = ContextCompat.getColor(mainActivity, R.color.colorwhite);
        // When this preference is true, every theme that checks it uses Theme1_3 for the page
        // background instead of its usual colour. It defaults to false.
        Boolean back_hidden = sharedPreferences.getBoolean("background_transparent_key", false);

        CardView cardView = parentView.findViewById(R.id.history_cardview);
        TextView history_view1 = parentView.findViewById(R.id.history_text1);
        TextView history_view2 = parentView.findViewById(R.id.history_text2);

        // Each case picks the bar tint, page background, status bar colour and navigation bar
        // colour. For example, theme "1" with the preference off gives background Theme1_1, status
        // bar Theme1_2 and navigation bar Theme1_1.
        switch (SettingData.getTheme(mainActivity)) {
            case "0":
                bottomappbar_CSL = getResources().getColorStateList(R.color.colorPrimary);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.colorPrimaryDark);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.colorPrimary);
                break;
            case "1":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme1_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_1);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme1_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme1_1);
                break;
            case "2":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme2_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_1);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme2_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme2_1);
                break;
            case "3":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme3_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme3_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme3_1);
                break;
            case "4":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme4_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme4_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme4_1);
                break;
            case "5":
                // Theme "5" uses an image as the page background and ignores the transparency
                // preference. The colour set here is never applied, because of the check after the
                // switch.
                parentView.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.kiritoimage));
                background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme5_1);
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme5_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme5_1);
                break;
            case "6":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme6_1);
                // Theme "6" is the light theme: the bar title turns Theme1_1, the drawer indicator
                // turns black, system bar icons go dark and the card texts turn black.
                AppCompatTextView textView = bottomAppBar.findViewById(R.id.History_bottom_appbar_text);
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.Theme1_1));
                toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(mainActivity, R.color.colorblack));
                // Dark system bar icons for the light theme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The light navigation bar flag needs API 26, so API 23 to 25 only darken
                    // status bar icons and older versions keep light icons. setSystemUiVisibility
                    // replaces the whole flag set rather than adding to it.
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme6_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme6_1);
                TextColor = ContextCompat.getColor(mainActivity, R.color.colorblack);
                break;
            case "7":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme7_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme7_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme7_1);
                break;
            case "8":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme8_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme8_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme8_1);
                break;
            case "9":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme9_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme9_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme9_1);
                break;
            case "10":
                bottomappbar_CSL = getResources().getColorStateList(R.color.Theme10_1);
                if (back_hidden) {
                    background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                } else {
                    background = ContextCompat.getColor(mainActivity, R.color.colorwhite);
                }
                statusbar = ContextCompat.getColor(mainActivity, R.color.Theme10_2);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.Theme10_1);
                break;
            // Any value not listed falls back to the primary colours, with Theme1_3 as background
            // whatever the preference says.
            default:
                bottomappbar_CSL = getResources().getColorStateList(R.color.colorPrimary);
                background = ContextCompat.getColor(mainActivity, R.color.Theme1_3);
                statusbar = ContextCompat.getColor(mainActivity, R.color.colorPrimaryDark);
                navigationbar = ContextCompat.getColor(mainActivity, R.color.colorPrimary);
                break;
        }
        bottomAppBar.setBackgroundTint(bottomappbar_CSL);

        // Skipped for theme "5" so the solid colour does not paint over the image set in the
        // switch.
        if (!SettingData.getTheme(mainActivity).equals("5"))
            parentView.setBackgroundColor(background);

        window.setStatusBarColor(statusbar);
        mainActivity.getWindow().setNavigationBarColor(navigationbar);
        // The card reuses the navigation bar colour, so it follows the theme without a separate
        // value.
        cardView.setCardBackgroundColor(navigationbar);
        // Both texts stay white unless theme "6" switched TextColor to black.
        history_view1.setTextColor(TextColor);
        history_view2.setTextColor(TextColor);

    }
}
