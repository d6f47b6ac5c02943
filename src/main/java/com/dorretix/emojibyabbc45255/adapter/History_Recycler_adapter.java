/*
 * Shows a list of saved strings as themed cards and turns taps on them into clipboard copies.
 * onBindViewHolder colours each card from the current theme, sets its text, and attaches a tap
 * listener and a long-press popup. Both routes copy through copyToBoard, record the text with
 * HistoryData, save the list under HISTORY_DATA_KEY, and may post a notification or send the task
 * to the background. The activity used for that last step sits in a static weak reference that
 * updateActivity sets and every instance shares, so updateActivity must run before a tap reaches
 * that step.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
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

public class History_Recycler_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Key passed to HistoryData.putStrListValue; the kaomoji adapter passes the same key, so both
     * write to one stored list.
     */
    private static final String HISTORY_DATA_KEY = "history_emoji_data_key";
    /**
     * Boolean read from the default SharedPreferences; when true, a copy also shows a toast and
     * sends the task to the background.
     */
    private static final String CLICKTOCLOSEKEY = "clicktocancel_key";
    /**
     * Static, so one activity serves every instance; weak, so the adapter does not keep the
     * activity alive, and get() yields null once it is collected.
     */
    private static WeakReference<Activity> mActivityRef;
    /**
     * Strings shown, used as passed in; binding and getItemCount read this list directly.
     */
    private List<String> mData;



    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.favorite_layout_ui,viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView keeps a separate holder pool
        // per row and never rebinds one row's holder for another; 50 rows give 50 types.
        return position;
    }

    public History_Recycler_adapter (List<String> data){
        this.mData = data;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // findViewById on a view whose own id matches returns that view, so this is the holder's
        // card itself.
        CardView cardView = viewHolder.cardView.findViewById(R.id.Favorite_cardview);
        final Context context = viewHolder.cardView.getContext();
        // Themes "1" and "5" get a Theme1_2 card with white text; any other value, unknown ones
        // included, falls to a white card with Theme1_2 text.
        switch (SettingData.getTheme(context)){
            case "1":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Theme1_2));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                break;
            case "5":
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Theme1_2));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                break;
            default:
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colortruewhite));
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.Theme1_2));
                break;
        }


        // Text is read from mData only at bind time; the listeners below read it back from the
        // TextView.
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()));
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                // Copy, history entry and save come before the optional steps, so they are done
                // even when the task is then sent back.
                copyToBoard(context,viewHolder.mTextView.getText().toString(),v.getRootView());
                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                HistoryData.putStrListValue(context,HISTORY_DATA_KEY,HistoryData.getHistorylist());
                if (sharedPreferences.getBoolean("shownotification_key",false)){
                    NotificationService.notifyNotification(context);
                }
                // Tells RecyclerView one row was added at the top; its bookkeeping expects
                // getItemCount to have grown by one by now.
                notifyItemInserted(0);
                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY,false)) {
                    SettingData.setAction(true);
                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                    mActivityRef.get().moveTaskToBack(true);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.getMenuInflater().inflate(R.menu.emoji_other_menu, popup.getMenu());
                // Force the popup menu to show its icons via reflection
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        try {
                            // The mPopup field holds the menu helper, and its
                            // setForceShowIcon(true) is looked up by name at runtime. If the
                            // lookup or the call throws, the trace is printed and the menu shows
                            // without icons.
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            // Stops the scan once the call succeeds; a failure skips this break
                            // and the loop goes on through the remaining fields.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener is attached right after show on the same thread, before the user
                // can pick an item, so no selection is missed.
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Copy repeats the tap path and returns true; add-to-favourites and any
                        // other id return false.
                        switch (item.getItemId()){
                            case R.id.other_copy:
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                                copyToBoard(v.getContext(),viewHolder.mTextView.getText().toString(),v.getRootView());
                                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                                HistoryData.putStrListValue(context,HISTORY_DATA_KEY,HistoryData.getHistorylist());
                                if (sharedPreferences.getBoolean("shownotification_key",false)){NotificationService.notifyNotification(context);}
                                notifyItemInserted(0);
                                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY,false)) {
                                    SettingData.setAction(true);
                                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                                    mActivityRef.get().moveTaskToBack(true);
                                }
                                return true;
                            case R.id.other_addtoFav:
                                // Stores the text as a favourite and confirms it with a snackbar
                                // of the text followed by snackbar_3.
                                KaomojiFavoriteData.addEmojiCostom(viewHolder.mTextView.getText().toString());
                                showSnackbar(Snackbar.make(v.getRootView(), viewHolder.mTextView.getText() + v.getContext().getResources().getString(R.string.snackbar_3) , Snackbar.LENGTH_SHORT),24,500);
                                return false;
                        }

                        return false;
                    }
                });
                return true;
            }
        });
    }
    /**
     * Replaces the reference that every instance reads, so the latest activity passed in is the
     * one moved back.
     */
    public static void updateActivity(Activity activity){
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Without a clipboard service the copy is skipped, yet the snackbar still shows; its message
     * is snackbar_1, the text and snackbar_2 joined.
     */
    private void copyToBoard(Context context, String str, View view){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",str);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
        showSnackbar(Snackbar.make(view,view.getContext().getResources().getString(R.string.snackbar_1)  + str + view.getContext().getResources().getString(R.string.snackbar_2), Snackbar.LENGTH_SHORT),24,500);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the text view and card once per inflated row, so binding does not search the layout
     * again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private CardView cardView;
        private ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.Favorite_textViewui);
            cardView = itemView.findViewById(R.id.Favorite_cardview);
        }

    }

    /**
     * Adds left pixels to both side margins and up pixels to the bottom margin; with left 24, up
     * 500 and zero margins the result is 24, 0, 24, 500. The cast needs the snackbar's view to
     * carry FrameLayout params, which depends on the parent Snackbar.make found from the given
     * view.
     */
    private static void showSnackbar(Snackbar snackbar,int left,int up){
        View sb = snackbar.getView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sb.getLayoutParams();
        lp.setMargins(lp.leftMargin + left, lp.topMargin,
                lp.rightMargin + left, lp.bottomMargin + up);
        sb.setLayoutParams(lp);
        // Clearing first drops any earlier animation before the entry animation is set and the
        // snackbar shown.
        sb.setAnimation(null);
        sb.setBackgroundResource(R.drawable.snackbar_shape);
        sb.setAnimation(AnimationUtils.loadAnimation(snackbar.getContext(),R.anim.snackbar_ani_in));
        snackbar.show();
        AnimationUtils.loadAnimation(snackbar.getContext(),R.anim.snackbar_ani_out);
    }
}
