/*
 * Keeps an in-memory list of favourite entries and saves string lists to a private
 * SharedPreferences file. A list stored under a key is written as one int entry, key plus "size",
 * and one string entry per element, key plus its index. The in-memory list and the stored copy are
 * separate, so callers must write one to the other themselves. Every write commits synchronously,
 * one commit per entry.
 */
package com.dorretix.emojibyabbc45255.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KaomojiFavoriteData {
    private static List<String> EMOJI_COSTOM=new ArrayList<>();

    public static List<String> getEmojiCostom() {
        return EMOJI_COSTOM;
    }

    /**
     * Keeps the given reference, not a copy, so the add, edit and remove methods below then change
     * the caller's list.
     */
    public static void setEmojiCostom(List<String> emojiCostom) {
        EMOJI_COSTOM = emojiCostom;
    }

    // Inserts the new entry at the front of the list
    public static void addEmojiCostom(String name){
        // Reversing, appending and reversing back puts the new item first: [a, b] becomes [b, a],
        // then [b, a, c], then [c, a, b]; this costs two full passes for each insert.
        Collections.reverse(EMOJI_COSTOM);
        EMOJI_COSTOM.add(name);
        Collections.reverse(EMOJI_COSTOM);
    }

    public static void editEmojiCostom(int i,String name){
        EMOJI_COSTOM.set(i,name);
    }

    public static void removeEmojiCostom(int position){
        EMOJI_COSTOM.remove(position);
    }

    private static final String SETTING = "com.example.emojikeyboard.customemoji";
    private static final String data= "CUSTOM_EMOJI_DATA";

    /**
     * Rebuilds the list from the size entry and the indexed entries; a missing indexed entry
     * yields a null element, and a missing size yields an empty list.
     */
    public static List<String> getStrListValue(Context context, String key){
        List<String> list = new ArrayList<String>();
        int size = getIntValue(context,key + "size",0);
        for(int i=0; i < size; i++){
            list.add(getStringValue(context, key + i, null));
        }
        if(list.isEmpty()){
            return new ArrayList<>();
        }
        else {
            return list;
        }
    }

    /**
     * Old entries are cleared first so that, when the new list is shorter, entries past its end
     * from an earlier save do not remain.
     */
    public static void putStrListValue(Context context, String key, List<String> datas){
        if(datas == null){
            return;
        }
        removeStrList(context, key);
        int size = datas.size();
        putIntValue(context, key + "size", size);
        for(int i=0; i < size; i++){
            putStringValue(context, key + i, datas.get(i));
        }
    }

    private static int getIntValue(Context context, String key, int defValue){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    private static String getStringValue(Context context, String key, String defValue){

        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }
    /**
     * Removes every element equal to name; for stored [x, y, x] and name x, both x entries are
     * collected, removeAll leaves [y], and putStrListValue rewrites the key as that one-element
     * list. Null stored elements never match, because name.equals is called with them as the
     * argument.
     */
    public static void removeStrListItem(Context context, String key , String name){

        int size = getIntValue(context,key + "size",0);
        if(size == 0){
            return;
        }
        List<String> list = getStrListValue(context,key);
        List<String> listremove = new ArrayList<String>();
        for(int i=0; i < size; i++){
            if(name.equals(list.get(i)) && i >= 0 && i < size){
                listremove.add(list.get(i));
                remove(context, key + i);
                putIntValue(context, key + "size", size - 1);
            }
        }

        list.removeAll(listremove);
        putStrListValue(context,key,list);

    }

    private static void putIntValue(Context context, String key, int value){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void remove(Context context, String key){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putStringValue(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The size entry is read before it is removed, because the loop needs it to find every indexed
     * entry to delete.
     */
    public static void removeStrList(Context context, String key){
        int size = getIntValue(context,key + "size",0);
        if(size == 0){
            return;
        }
        remove(context, key + "size");
        for(int i = 0; i < size; i++){
            remove(context, key + i);
        }
    }


}
