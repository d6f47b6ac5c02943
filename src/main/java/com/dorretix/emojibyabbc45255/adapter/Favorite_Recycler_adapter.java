/*
 * Lists the user's favorite kaomoji and reacts to taps on them. A tap copies the text to the
 * clipboard, shows a shifted snackbar, and appends the text to the history list, which is then
 * saved. Depending on two default-preference flags, it can also post a notification and send the
 * task to the background. A long press opens a popup menu to copy in the same way, remove the
 * entry from KaomojiFavoriteData, or edit it in a dialog. Colors follow the SettingData theme, and
 * the activity is reached through a static weak reference that updateActivity must set first.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.HistoryData;
import com.dorretix.emojibyabbc45255.data.KaomojiFavoriteData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class Favorite_Recycler_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData;
    /**
     * Static and weak, so one updateActivity call serves all instances without keeping the
     * activity alive.
     */
    private static WeakReference<Activity> mActivityRef;
    /**
     * Key under which the full history list is stored after each copy.
     */
    private static final String HISTORY_DATA_KEY = "history_emoji_data_key";
    /**
     * Preference flag; when true, a copy also shows a toast and moves the app's task to the
     * background.
     */
    private static final String CLICKTOCLOSEKEY = "clicktocancel_key";

    public Favorite_Recycler_adapter(List<String> mData) {
        this.mData = mData;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favorite_layout_ui, viewGroup, false);
        return new Favorite_Recycler_adapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    public static void updateActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final Favorite_Recycler_adapter.ViewHolder viewHolder = (Favorite_Recycler_adapter.ViewHolder) holder;

        // The holder's cardView already has this id, so this lookup returns that same card.
        final CardView cardView = viewHolder.cardView.findViewById(R.id.Favorite_cardview);
        final Context context = viewHolder.cardView.getContext();

        // Themes "1" and "5" get a Theme1_2 card with white text; every other value, for example
        // "3", gets a white card with Theme1_2 text.
        switch (SettingData.getTheme(context)) {
            case "1":
            case "5":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Theme1_2));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                break;
            default:
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colortruewhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.Theme1_2));
                break;
        }

        // Reads the holder's current adapter position rather than the position argument.
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()));

        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both behavior flags are read from default preferences, and each is off when
                // unset.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());

                // Copies first; the snackbar is anchored to the root view, so it appears over the
                // whole screen rather than the row.
                copyToBoard(context, viewHolder.mTextView.getText().toString(), view.getRootView());

                // Appends to the in-memory list, then saves the whole list, so the saved copy
                // already contains the new entry.
                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                HistoryData.putStrListValue(context, HISTORY_DATA_KEY, HistoryData.getHistorylist());

                if (sharedPreferences.getBoolean("shownotification_key", false)) {
                    NotificationService.notifyNotification(context);
                }
                // setAction(true) runs before moveTaskToBack(true), which sends the whole task to
                // the back even when this activity is not its root.
                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY, false)) {
                    SettingData.setAction(true);
                    Toast.makeText(view.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                    mActivityRef.get().moveTaskToBack(true);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                // Anchored to the pressed row, so the menu opens next to it.
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.getMenuInflater().inflate(R.menu.emoji_custom_menu, popupMenu.getMenu());

                // Force the popup menu to show item icons via reflection
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        try {
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener is attached after show(); it is only called once an item is picked,
                // which happens later.
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Same sequence as a plain tap, but it takes its context and root view
                            // from the long-pressed view.
                            case R.id.copy:

                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                                copyToBoard(v.getContext(), viewHolder.mTextView.getText().toString(), v.getRootView());

                                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                                HistoryData.putStrListValue(context, HISTORY_DATA_KEY, HistoryData.getHistorylist());

                                if (sharedPreferences.getBoolean("shownotification_key", false)) {
                                    NotificationService.notifyNotification(context);
                                }
                                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY, false)) {
                                    SettingData.setAction(true);
                                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                                    mActivityRef.get().moveTaskToBack(true);
                                }
                                return true;
                            case R.id.remove:

                                // The position is read again for notifyItemRemoved; it has not
                                // changed yet, because RecyclerView has not been told about the
                                // removal.
                                KaomojiFavoriteData.removeEmojiCostom(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                TextView textView = mActivityRef.get().findViewById(R.id.favorite_empty_textview);
                                // Shows the empty-state text once the last favorite is removed;
                                // nothing here hides it again.
                                if (KaomojiFavoriteData.getEmojiCostom().size() == 0) {
                                    textView.setVisibility(View.VISIBLE);
                                }

                                return true;
                            case R.id.edit:

                                // Inflated with no parent, because the dialog supplies the
                                // container through setView.
                                final View viewEdit = LayoutInflater.from(context).inflate(R.layout.edit_alertdialog_layout, null);
                                EditText editText = viewEdit.findViewById(R.id.edit_text);
                                editText.setText(viewHolder.mTextView.getText());
                                new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.enter_your_custom))
                                        .setView(viewEdit)
                                        .setPositiveButton(context.getString(R.string.finish), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                EditText editText = viewEdit.findViewById(R.id.edit_text);
                                                // Whatever is typed is stored as it is, including an
                                                // empty string; then the row at the holder's current
                                                // position is rebound.
                                                String string = editText.getText().toString();
                                                KaomojiFavoriteData.editEmojiCostom(holder.getAdapterPosition(), string);
                                                notifyItemChanged(holder.getAdapterPosition());
                                            }
                                        }).show();
                                return true;
                        }
                        // Menu ids other than copy, remove, and edit are not handled.
                        return false;
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView = (itemView.findViewById(R.id.Favorite_textViewui));
            cardView = (itemView.findViewById(R.id.Favorite_cardview));
        }
    }

    /**
     * If the clipboard service is null the copy is skipped, but the snackbar still shows; its
     * message is snackbar_1, then the text, then snackbar_2.
     */
    private void copyToBoard(Context context, String text, View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        String string = view.getContext().getResources().getString(R.string.snackbar_1) + text
                + view.getContext().getResources().getString(R.string.snackbar_2);
        Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_SHORT);
        // Moves the snackbar 24 px in from each side and 500 px up from the bottom.
        showSnackbar(snackbar, 24, 500);
    }

    /**
     * Adds x to the left and right margins and y to the bottom margin of the snackbar's
     * FrameLayout params; for example, zero margins with x=24 and y=500 become left 24, right 24,
     * bottom 500. Values are pixels.
     */
    public static void showSnackbar(Snackbar snackbar, int x, int y) {
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin + x, params.topMargin, params.rightMargin + x, params.bottomMargin + y);
        view.setLayoutParams(params);

        // Clears any current animation before the custom background and the snackbar_ani_in
        // entrance are applied, and only then shows the snackbar.
        view.setAnimation(null);
        view.setBackgroundResource(R.drawable.snackbar_shape);
        view.setAnimation(AnimationUtils.loadAnimation(snackbar.getContext(), R.anim.snackbar_ani_in));
        snackbar.show();
    }

}
