package com.dorretix.emojibyabbc45255.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The kaomoji copied in this process, newest first.
 */
public class HistoryData {
    private static List<String> historylist = new ArrayList<>();

    public static List<String> getHistorylist() {
        return historylist;
    }

    public static void setHistorylist(List<String> historylist) {
        HistoryData.historylist = historylist;
    }

    public static void addHistorylist(String text) {
        historylist.add(0, text);
    }

    /**
     * Stores the list under key in the same layout as KaomojiFavoriteData's lists.
     */
    public static void putStrListValue(Context context, String key, List<String> list) {
        KaomojiFavoriteData.putStrListValue(context, key, list);
    }
}
