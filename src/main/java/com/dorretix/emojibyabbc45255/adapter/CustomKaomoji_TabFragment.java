/*
 * Shows one tab of custom kaomoji as a grid. newInstance stores the tab index in the arguments
 * bundle, and onCreate reads it back into position. onCreateView then inflates the layout and
 * builds the RecyclerView, whose data, adapter, and column count all depend on that index.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.CustomKaomojiData;

public class CustomKaomoji_TabFragment extends Fragment {

    /**
     * Bundle key that links newInstance and onCreate.
     */
    private static final String ARG_POSITION = "customkaomojiposition";

    View view;
    CustomKaomoji_Recyclerview_adapter adapter;
    /**
     * Stays 0 if the fragment was created without arguments.
     */
    public int position;
    RecyclerView recyclerView;

    public static CustomKaomoji_TabFragment newInstance(int position) {
        CustomKaomoji_TabFragment f = new CustomKaomoji_TabFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are kept when the fragment is recreated, so the tab index survives a
        // configuration change.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.customkaomoji_tab_layout, container, false);
        // Must run after inflation, because initrecyclerview reads the RecyclerView from the
        // inflated view field.
        initrecyclerview();
        return view;
    }

    private void initrecyclerview() {
        recyclerView = view.findViewById(R.id.customkaomoji_recyclerView);
        adapter = new CustomKaomoji_Recyclerview_adapter(CustomKaomojiData.getCustomKaomoji(position),position);
        // Tab index 4 uses two columns and every other tab uses four.
        if(position==4){
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        }else {
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        }
        recyclerView.setAdapter(adapter);
        // Tags the list with its tab index so it can be told apart from the lists on other pages.
        recyclerView.setTag(position);
    }

}
