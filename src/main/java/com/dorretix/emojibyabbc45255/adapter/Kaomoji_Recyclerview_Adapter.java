/*
 * Shows one category tab of kaomoji as themed cards and lets the user copy or favourite each one.
 * The constructor picks the list from KaomojiData using the sort setting and the tab index.
 * onBindViewHolder colours each card by theme, sets its text, and wires a tap and a long-press
 * popup. A copy goes through copyToBoard, may send the task back through the static activity
 * reference set by updateActivity, then records the text with HistoryData and may post a
 * notification. showSnackbar is public and static, so other classes can reuse its offset and
 * styling.
 */
package com.dorretix.emojibyabbc45255.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.data.HistoryData;
import com.dorretix.emojibyabbc45255.data.KaomojiData;
import com.dorretix.emojibyabbc45255.object.Kaomoji;
import com.dorretix.emojibyabbc45255.data.KaomojiFavoriteData;
import com.dorretix.emojibyabbc45255.data.SettingData;
import com.dorretix.emojibyabbc45255.v6.Service.NotificationService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class Kaomoji_Recyclerview_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The history adapter passes this same key to HistoryData.putStrListValue, so copies made here
     * are written to that one stored list.
     */
    private static final String HISTORY_DATA_KEY = "history_emoji_data_key";
    /**
     * Boolean from the default SharedPreferences; when true, a copy also shows a toast and sends
     * the task to the background.
     */
    private static final String CLICKTOCLOSEKEY = "clicktocancel_key";
    /**
     * Static, so all tabs' adapters share one activity; weak, so get() returns null once that
     * activity is collected.
     */
    private static WeakReference<Activity> mActivityRef;
    /**
     * Whatever list KaomojiData returns for the chosen sort and tab, used as is and never changed
     * here.
     */
    private List<Kaomoji> mData;
    int tabPosition;



    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.main_recyclerview_ui,viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * position is the zero-based tab index, and KaomojiData is called with it as is, so tab 0
     * asks for the first sort. settingsort must be 1 to 4. Any other value leaves mData null, and the
     * first getItemCount then throws NullPointerException.
     */
    public Kaomoji_Recyclerview_Adapter(int position, Context context,int settingsort){

        switch (settingsort){
            case 1:this.mData = KaomojiData.getFeelingArray(context, position);
                break;
            case 2:this.mData = KaomojiData.getActionArray(context, position);
                break;
            case 3:this.mData = KaomojiData.getAnimalArray(context, position);
                break;
            case 4:this.mData = KaomojiData.getMiscArray(context, position);
                break;
        }
        // Keeps the zero-based tab index.
        this.tabPosition = position;
    }

    /**
     * Sets the activity that every instance moves back, so it must be called before a
     * click-to-close tap.
     */
    public static void updateActivity(Activity activity){
        mActivityRef = new WeakReference<>(activity);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = viewHolder.cardView.getContext();
        // findViewById on a view whose own id matches returns that view, so this is the holder's
        // card itself.
        CardView cardView = viewHolder.cardView.findViewById(R.id.card_view);
        // Themes "1" and "5" give a Theme1_2 card with white text; any other value gives a white
        // card with black text.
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
                viewHolder.mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorblack));
                break;
        }


        // Each row shows the text of its Kaomoji; the listeners read it back from the TextView.
        viewHolder.mTextView.setText(mData.get(holder.getAdapterPosition()).getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the copy comes first and the click-to-close step second; moveTaskToBack
                // does not end the handler, so the history and notification steps below still run.
                // The snackbar is anchored from the tapped view itself, not its root.
                copyToBoard(context,viewHolder.mTextView.getText().toString(),v);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY,false)) {
                    SettingData.setAction(true);
                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                    mActivityRef.get().moveTaskToBack(true);
                }
                // No notify call follows because this adapter's list is unchanged; only the stored
                // history grows.
                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                // Saves the whole in-memory history list under HISTORY_DATA_KEY, not just the new
                // entry.
                HistoryData.putStrListValue(context,HISTORY_DATA_KEY,HistoryData.getHistorylist());
                if (sharedPreferences.getBoolean("shownotification_key",false)){
                    NotificationService.notifyNotification(context);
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
                            // setForceShowIcon(true) is found by name at runtime. If the lookup or
                            // the call throws, the trace is printed and the menu appears without
                            // icons.
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(
                                    "setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            // Ends the scan after a successful call; on failure the loop continues
                            // through the remaining fields.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener is set right after show on the same thread, before any item can be
                // chosen, so no selection is lost.
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Copy follows the same order as a tap and returns true; add-to-favourites
                        // and any other id return false.
                        switch (item.getItemId()){
                            case R.id.other_copy:
                                copyToBoard(v.getContext(),viewHolder.mTextView.getText().toString(),v);
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                                if (sharedPreferences.getBoolean(CLICKTOCLOSEKEY,false)) {
                                    SettingData.setAction(true);
                                    Toast.makeText(v.getContext(), viewHolder.mTextView.getText(), Toast.LENGTH_SHORT).show();
                                    mActivityRef.get().moveTaskToBack(true);
                                }
                                HistoryData.addHistorylist(viewHolder.mTextView.getText().toString());
                                HistoryData.putStrListValue(context,HISTORY_DATA_KEY,HistoryData.getHistorylist());
                                if (sharedPreferences.getBoolean("shownotification_key",false)){NotificationService.notifyNotification(context);}
                                return true;
                            case R.id.other_addtoFav:
                                // Saves the text as a favourite and confirms with the text
                                // followed by snackbar_3, raised 300 pixels.
                                KaomojiFavoriteData.addEmojiCostom(viewHolder.mTextView.getText().toString());
                                showSnackbar(Snackbar.make(v, viewHolder.mTextView.getText() + v.getContext().getResources().getString(R.string.snackbar_3) , Snackbar.LENGTH_SHORT),24,300);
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
     * A missing clipboard service skips the copy but not the snackbar; the message joins
     * snackbar_1, the text and snackbar_2.
     */
    private void copyToBoard(Context context, String str, View view){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",str);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
        showSnackbar(Snackbar.make(view,view.getContext().getResources().getString(R.string.snackbar_1)  + str + view.getContext().getResources().getString(R.string.snackbar_2), Snackbar.LENGTH_SHORT),24,300);
    }
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are never reused across rows; a tab of
        // 30 kaomoji uses 30 types.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the text view and card once per inflated row so binding can reuse them.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private CardView cardView;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tab1_textViewui);
            cardView = itemView.findViewById(R.id.card_view);
        }


    }
    /**
     * Holds the text view and card found by the tab_sort ids of a sort row layout.
     */
    private class SortViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private CardView cardView;

        private SortViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tab_sort_textview);
            cardView = itemView.findViewById(R.id.tab_sort_card_view);
        }

    }

    /**
     * Adds left pixels to both side margins and up pixels to the bottom margin; with left 24, up
     * 300 and zero margins they become 24, 0, 24, 300. The cast requires the snackbar's view to
     * carry CoordinatorLayout params, which holds only when Snackbar.make found a
     * CoordinatorLayout as parent.
     */
    public static void showSnackbar(Snackbar snackbar,int left,int up){
        View sb = snackbar.getView();
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sb.getLayoutParams();
        lp.setMargins(lp.leftMargin + left, lp.topMargin,
                lp.rightMargin + left, lp.bottomMargin + up);
        sb.setLayoutParams(lp);
        // Clears any earlier animation before the entry animation is set and the snackbar shown.
        sb.setAnimation(null);
        sb.setBackgroundResource(R.drawable.snackbar_shape);
        sb.setAnimation(AnimationUtils.loadAnimation(snackbar.getContext(),R.anim.snackbar_ani_in));
        snackbar.show();
    }
}
