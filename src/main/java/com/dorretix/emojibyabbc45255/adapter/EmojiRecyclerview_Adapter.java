/*
 * Shows one category's kaomoji as cards in a RecyclerView and turns taps into clipboard copies.
 * The constructor picks the list from KaomojiData by sort and tab index. onBindViewHolder colors
 * each card from SettingData's theme and attaches the listeners. A tap copies the text and adds it
 * to HistoryData; when the close-on-click preference is set, it also flags SettingData, shows a
 * toast and sends the task to the back through the Activity held in the static weak reference. A
 * long press opens a popup menu that can copy again or add the text to KaomojiFavoriteData.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.KaomojiFavoriteData;
import com.dorretix.emojibyabbc45255.data.HistoryData;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.object.Kaomoji;
import com.dorretix.emojibyabbc45255.data.SettingData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class EmojiRecyclerview_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kaomoji list for this tab. Binding and getItemCount both index into it by adapter position.
     */
    private List<Kaomoji> mData;
    /**
     * Static, so every adapter instance shares one Activity. updateActivity must run before a tap
     * with close-on-click enabled, because both close paths call get() on this reference. The weak
     * reference still lets the Activity be collected.
     */
    private static WeakReference<Activity> mActivityRef;
    /**
     * Default shared-preferences key for the close-on-click setting. An absent key reads as false,
     * so the app stays in front.
     */
    private static final String CLICKTOCLOSEKEY = "clicktocancel_key";

    /**
     * Tabs and the KaomojiData arrays are both 0-based, so tab 0 reads the category's first sort.
     * Only sort values 1 to 4 assign mData.
     */
    public EmojiRecyclerview_Adapter(int tabPosition, Context context, int sortposition) {

        // sortposition selects the category getter and tabPosition is passed on unchanged. For
        // example, sort 3 on tab 2 reads KaomojiData.getAnimalArray(context, 2).
        switch (sortposition) {
            case 1:
                mData = KaomojiData.getFeelingArray(context, tabPosition);
                break;
            case 2:
                mData = KaomojiData.getActionArray(context, tabPosition);
                break;
            case 3:
                mData = KaomojiData.getAnimalArray(context, tabPosition);
                break;
            case 4:
                mData = KaomojiData.getMiscArray(context, tabPosition);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every view type inflates the same card layout, so the type number only keeps holders
        // apart and never changes the layout.
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab1_recyclerview_ui, viewGroup, false);
        return new ViewHolder(layout);
    }

    /**
     * Replaces the reference for all adapters at once. After a call with a new Activity, earlier
     * adapters act on the new one too.
     */
    public static void updateActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // viewHolder.cardView already carries the card_view id, and findViewById checks the view
        // itself first, so this returns that same card.
        CardView cardView = viewHolder.cardView.findViewById(R.id.card_view);
        final Context context = viewHolder.cardView.getContext();
        // Theme values "0" to "5" each set a card background and text color pair. Any other value
        // sets nothing and leaves whatever colors the view already has.
        switch (SettingData.getTheme(context)) {
            case "0":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colortruewhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.Theme1_2));
                break;
            case "1":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Theme1_2));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                break;
            case "2":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colortruewhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.Theme1_2));
                break;
            case "3":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colortruewhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorblack));
                break;
            case "4":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorwhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorblack));
                break;
            case "5":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Theme1_2));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                break;
        }
        // The text comes from the holder's adapter position. The listeners below read it back from
        // the TextView, not from mData.
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()).getText());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always copies and records history. Closing follows only when the
                // preference is true.
                copyToBoard(context, viewHolder.mTextView.getText().toString(), v);
                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                if (PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean(CLICKTOCLOSEKEY, false)) {
                    SettingData.setAction(true);
                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                    // moveTaskToBack(true) puts the whole task in the background without finishing
                    // it, even when this Activity is not the task root.
                    mActivityRef.get().moveTaskToBack(true);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.emoji_other_menu, popupMenu.getMenu());
                // Finds PopupMenu's declared field named mPopup and, by reflection, calls
                // setForceShowIcon(true) on the object it holds so the menu items show their
                // icons.
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper;
                        Class<?> classPopupHelper;
                        try {
                            menuPopupHelper = field.get(popupMenu);
                            classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            // break leaves the field loop once the call succeeds. On any exception
                            // the trace is printed, the loop goes on, and the menu still opens
                            // without forced icons.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                popupMenu.show();
                // The listener can be set after show() because item clicks only arrive once the
                // menu is on screen.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Copy returns true to mark the click as handled. Add-to-favourite breaks
                        // and falls through to return false, as does any other item id.
                        switch (item.getItemId()) {
                            case R.id.other_copy:
                                copyToBoard(v.getContext(), viewHolder.mTextView.getText().toString(), v);
                                // History is recorded here only when SettingData's sort position is
                                // not 1.
                                if (SettingData.getSort_position() != 1)
                                    HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                                if (PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean(CLICKTOCLOSEKEY, false)) {
                                    SettingData.setAction(true);
                                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                                    mActivityRef.get().moveTaskToBack(true);
                                }
                                return true;
                            case R.id.other_addtoFav:
                                // Stores the text as a favourite, then shows a snackbar with the
                                // text followed by the snackbar_3 string.
                                KaomojiFavoriteData.addEmojiCostom(viewHolder.mTextView.getText().toString());
                                Snackbar.make(v, viewHolder.mTextView.getText() + v.getContext().getResources().getString(R.string.snackbar_3), Snackbar.LENGTH_SHORT).show();
                                break;
                        }
                        return false;
                    }
                });
                return true;
            }
        });
    }

    /**
     * Puts text on the system clipboard as plain text labeled "Label". If no clipboard service
     * comes back, the copy is skipped but the snackbar still shows the text between snackbar_1 and
     * snackbar_2.
     */
    private void copyToBoard(Context context, String text, View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Snackbar.make(v, v.getContext().getResources().getString(R.string.snackbar_1) + text + v.getContext().getResources().getString(R.string.snackbar_2), Snackbar.LENGTH_SHORT).show();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position. For example, row 5 has type 5 and never takes row 4's
        // holder.
        return position;
    }

    /**
     * Holds the text view that shows the kaomoji and the card whose colors follow the theme. Both
     * are looked up once, when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tab1_textViewui);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
