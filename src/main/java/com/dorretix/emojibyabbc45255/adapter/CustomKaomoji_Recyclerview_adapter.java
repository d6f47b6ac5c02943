/*
 * Fills a grid with the kaomoji strings for one tab. Tapping a row inserts its text at the cursor
 * of the activity's customkaomoji_editText. The tab index given to the constructor picks which
 * CustomKaomojiData setter records the tapped string, for tabs 0 to 4. The editor is reached
 * through a static weak reference shared by every instance, so updateActivity must be called with
 * the hosting activity before any row is bound.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.CustomKaomojiData;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomKaomoji_Recyclerview_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData;
    /**
     * Static, so one updateActivity call serves all instances; weak, so holding it does not keep
     * the activity alive.
     */
    private static WeakReference<Activity> mActivityRef;
    View view;
    /**
     * Tab index from the fragment; only 0 to 4 select a CustomKaomojiData setter in the click
     * handler.
     */
    private int tabpositon;

    public CustomKaomoji_Recyclerview_adapter(List<String> mData, int tabpositon) {
        this.mData = mData;
        this.tabpositon = tabpositon;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on each inflation, so this field only ever refers to the most recently
        // created row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customkaomoji_recyclerview_ui, parent, false);
        return new ViewHolder(view);
    }

    public static void updateActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        // Looked up once per bind and captured by the click listener; this needs updateActivity to
        // have set an activity that is still alive and contains this EditText.
        final EditText editText = mActivityRef.get().findViewById(R.id.customkaomoji_editText);
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: on tab 2 a tap calls setCustomString_body3; on any index outside 0 to 4
                // nothing is recorded, but the text is still inserted below.
                switch(tabpositon) {
                    case 0:
                        CustomKaomojiData.setCustomString_body1(viewHolder.mTextView.getText().toString());
                        break;
                    case 1:
                        CustomKaomojiData.setCustomString_body2(viewHolder.mTextView.getText().toString());
                        break;
                    case 2:
                        CustomKaomojiData.setCustomString_body3(viewHolder.mTextView.getText().toString());
                        break;
                    case 3:
                        CustomKaomojiData.setCustomString_body4(viewHolder.mTextView.getText().toString());
                        break;
                    case 4:
                        CustomKaomojiData.setCustomString_body5(viewHolder.mTextView.getText().toString());
                        break;
                }

                // Inserts at the selection start and does not replace a selected range, so any
                // selected text stays and the kaomoji goes in front of it.
                editText.getText().insert(editText.getSelectionStart(),viewHolder.mTextView.getText().toString());
            }
        });

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private CardView cardView;

        private ViewHolder(View view) {
            super(view);

            mTextView = view.findViewById(R.id.customkaomoji_ui_textView);
            cardView = view.findViewById(R.id.customkaomoji_ui_cardview);
        }
    }

}
