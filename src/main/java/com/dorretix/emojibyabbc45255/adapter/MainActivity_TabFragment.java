/*
 * Hosts one tab of the kaomoji pager: a RecyclerView filled by EmojiRecyclerview_Adapter for the
 * tab index kept in the fragment's arguments. newInstance stores the index and onCreate reads it
 * back. onCreateView then builds the list with the sort SettingData currently holds. A scroll
 * listener shows the activity's lucky button when the list scrolls up and hides it when the list
 * scrolls down.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.SettingData;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class MainActivity_TabFragment extends Fragment {

    private final static String ARG_POSITION = "position";
    /**
     * Static, so every instance shares it, and it holds the adapter of whichever tab built its
     * view last.
     */
    public static EmojiRecyclerview_Adapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Tab index read from the arguments. It stays 0 when there are no arguments.
     */
    public int position;
    View view;

    /**
     * The index goes through the arguments Bundle, which the system restores when it recreates the
     * fragment, so position survives recreation.
     */
    public static MainActivity_TabFragment newInstance(int position) {
        MainActivity_TabFragment mainActivity_tabFragment = new MainActivity_TabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        mainActivity_tabFragment.setArguments(args);
        return mainActivity_tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the current sort from SettingData each time the view is built, so a recreated tab
        // follows the current sort.
        view = LayoutInflater.from(getContext()).inflate(R.layout.tab1_layout, container, false);
        createRecyclerview(view, SettingData.getSort_position(), container);
        return view;
    }

    private void createRecyclerview(View view, int sortposition, View container) {
        mRecyclerView = view.findViewById(R.id.tab1_recyclerView);
        // The adapter gets this tab's index and the passed-in sort, which together select the
        // kaomoji list.
        mAdapter = new EmojiRecyclerview_Adapter(position, view.getContext(), sortposition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());


        // A two-column grid is the default. Only sort 2 with tab 1 and sort 4 with tab 2 switch to
        // a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (sortposition == 2 && position == 1) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else if (sortposition == 4 && position == 2) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        mRecyclerView.setAdapter(mAdapter);
        // Tags the list with its tab index, so code that holds only the view can tell which tab it
        // belongs to.
        mRecyclerView.setTag(position);
        // The button is looked up in the hosting activity's layout, so this fragment needs an
        // activity that contains lucky_button.
        final FloatingTextButton fab = getActivity().findViewById(R.id.lucky_button);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means scrolling toward the top. The isShown checks make show or
                // hide run once per change of direction: dy -12 while hidden shows the button with
                // the in-animation, and a following dy -8 does nothing.
                if (dy < 0 && !fab.isShown()) {


                    fab.setVisibility(View.VISIBLE); //顯示按鈕


                    Animation mFab_in = AnimationUtils.loadAnimation(getContext(), R.anim.textfab_ani_in); //透過AnimationUtils來建立動畫物件，透過XML或res/anim路徑讀取


                    fab.setAnimation(mFab_in);//透過FloatingTextButton的setAnimation方法來進行動畫設定


                } else if (dy > 0 && fab.isShown()) { //當y軸為正時


                    // The out-animation is set before the button is hidden, so the hide plays it.
                    Animation mFab_out = AnimationUtils.loadAnimation(getContext(), R.anim.textfab_ani_out); //透過AnimationUtils來建立動畫物件，透過XML或res/anim路徑讀取



                    fab.setAnimation(mFab_out);//透過FloatingTextButton的setAnimation方法來進行動畫設定
                    fab.setVisibility(View.INVISIBLE); //隱藏按鈕
                }
            }
        });

    }
}
