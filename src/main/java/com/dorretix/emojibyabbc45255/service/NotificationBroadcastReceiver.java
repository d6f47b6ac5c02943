package com.dorretix.emojibyabbc45255.service;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorretix.emojibyabbc45255.data.HistoryData;

/**
 * Handles the three copy actions by putting one emoticon on the clipboard and showing it in a
 * toast.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String COPY_emoji1="( \u00ba\ufe43\u00ba )";
    private static final String COPY_emoji2="( ﾉ╹ヮ╹)ﾉ";
    private static final String COPY_emoji3="(゜-゜)";
    @Override
    public void onReceive(Context context, Intent intent) {
        String mCOPY_emoji1;
        String mCOPY_emoji2;
        String mCOPY_emoji3;
        // Use the most recent history entries, falling back to the defaults when there are fewer than three
        if (HistoryData.getHistorylist().size()==0){
            mCOPY_emoji1=COPY_emoji1;
            mCOPY_emoji2=COPY_emoji2;
            mCOPY_emoji3=COPY_emoji3;
        }
        else if (HistoryData.getHistorylist().size()==1){
            mCOPY_emoji1=HistoryData.getHistorylist().get(0);
            mCOPY_emoji2=COPY_emoji2;
            mCOPY_emoji3=COPY_emoji3;
        }
        else if (HistoryData.getHistorylist().size()==2){
            mCOPY_emoji1=HistoryData.getHistorylist().get(0);
            mCOPY_emoji2=HistoryData.getHistorylist().get(1);
            mCOPY_emoji3=COPY_emoji3;
        }
        else {
            // Entries past index 2 are ignored, and slot n always maps to history index n-1.
            mCOPY_emoji1=HistoryData.getHistorylist().get(0);
            mCOPY_emoji2=HistoryData.getHistorylist().get(1);
            mCOPY_emoji3=HistoryData.getHistorylist().get(2);
        }
        String action = intent.getAction();
        ClipboardManager clipboardManager=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The intent must carry an action, because a switch on a null String throws
        // NullPointerException. Actions other than the three copy ones do nothing.
        switch (action){
            case "COPY_1":
                Toast.makeText(context,mCOPY_emoji1,Toast.LENGTH_SHORT).show();
                // This replaces whatever the clipboard held before.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",mCOPY_emoji1));
                break;
            case "COPY_2":
                Toast.makeText(context,mCOPY_emoji2,Toast.LENGTH_SHORT).show();
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",mCOPY_emoji2));
                break;
            case "COPY_3":
                Toast.makeText(context,mCOPY_emoji3,Toast.LENGTH_SHORT).show();
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",mCOPY_emoji3));
                break;
        }
    }
}
