/*
 * Holds the fixed symbol sets for building custom kaomoji, plus settable static strings and a
 * settable sort list, all shared process-wide through static fields. getCustomKaomoji selects one
 * of five fragment lists by a tab-like index, and the getters and setters simply read or replace
 * the static values. Nothing is persisted, so values set here revert to the initial literals when
 * the process restarts.
 */
package com.dorretix.emojibyabbc45255.data;

import java.util.Arrays;
import java.util.List;

public class CustomKaomojiData {

    private static String customString=null;

    private static String customString_body1="><";
    private static String customString_body2="ʕʔ";
    private static String customString_body3="Д";
    private static String customString_body4="┌∩┐┌∩┐";
    private static String customString_body5=" ゜｡";

    /**
     * Starts as a fixed-size empty list from Arrays.asList, so calling add or remove on it throws
     * UnsupportedOperationException until setCustomKaomoji_sort replaces it.
     */
    private static List<String> customKaomoji_sort= Arrays.asList();

    /**
     * Each of the five lists below comes from Arrays.asList: set works, but add and remove throw,
     * so callers cannot grow or shrink them in place.
     */
    private static List<String> customKaomoji_1= Arrays.asList(
            "ಠ","⊙",">","<","-","^","≧","≦","=","¬",
            "►","◄","\ua0a7\u1dc6", "\u2022\u1dc5 ", "▽","゜","눈","ு","๑･","･๑", " \u0360\u00b0  ",
        "Ò", "Ó","@"," ﾟ◥","◤ﾟ","\u1d52\u030c","\u1d52\u030c","●","￣","ຈ"
    );
    private static List<String> customKaomoji_2 = Arrays.asList(
            "(", ")","[", "]","\ua4b0", "\ua4b1","ʕ", "ʔ",
            "((╬  ","(\ua426","Σ(", " \ua242","〴 ","{{|└( ",")┘|}}","ヾ(",
            "₍₍","⁾⁾"
    );
    private static List<String> customKaomoji_3 = Arrays.asList(
            "Д", "0","\u76bf", "n","_","︿","∀","\u11ba",
            "ω","ʖ ","⺫","益","⌒","▂","△","人","ᗣ","◇","⌓","ロ","∩","ʍ"
    );
    private static List<String> customKaomoji_4 = Arrays.asList(
            "／","＼","/", "｡゜", "゜｡","┌","┐","╭∩╮","┌П┐","┌∩┐"
    );
    private static List<String> customKaomoji_5 = Arrays.asList(
            "\u2501\u2564\u30c7\u2566\ufe3b","\u2523\u2587\u2587\u2587\u2550\u2500\u2500","✂","╰⋃╯","✿","♪","♫","⌐■-■","\ufe3b\u0337\u253b\u033f\u2550\u2501\u4e00","\u2501\u2606\uff9f.*\uff65\uff61\uff9f","︵┻━┻","¤=[]:::::>","/\u2019\u033f\u2019\u033f \u033f","┬───┬","┬──┬╯"
    );


    /**
     * Maps 0 to 4 onto the five lists in order; any other value, negative or above 4, falls back
     * to the first list rather than failing, so position 7 returns the same list as position 0.
     */
    public static List<String> getCustomKaomoji(int position) {
        switch (position){
            case 0:
                return customKaomoji_1;
            case 1:
                return customKaomoji_2;
            case 2:
                return customKaomoji_3;
            case 3:
                return customKaomoji_4;
            case 4:
                return customKaomoji_5;
            default:
                return customKaomoji_1;
        }
    }


    public static List<String> getCustomKaomoji_sort() {
        return customKaomoji_sort;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list show up
     * through getCustomKaomoji_sort.
     */
    public static void setCustomKaomoji_sort(List<String> customKaomoji_sort) {
        CustomKaomojiData.customKaomoji_sort = customKaomoji_sort;
    }

    public static void setCustomString(String customString) {
        CustomKaomojiData.customString = customString;
    }

    public static String getCustomString_body1() {
        return customString_body1;
    }

    public static void setCustomString_body1(String customString_body1) {
        CustomKaomojiData.customString_body1 = customString_body1;
    }

    public static String getCustomString_body2() {
        return customString_body2;
    }

    public static void setCustomString_body2(String customString_body2) {
        CustomKaomojiData.customString_body2 = customString_body2;
    }

    public static String getCustomString_body3() {
        return customString_body3;
    }

    public static void setCustomString_body3(String customString_body3) {
        CustomKaomojiData.customString_body3 = customString_body3;
    }

    public static String getCustomString_body4() {
        return customString_body4;
    }

    public static void setCustomString_body4(String customString_body4) {
        CustomKaomojiData.customString_body4 = customString_body4;
    }

    public static String getCustomString_body5() {
        return customString_body5;
    }

    public static void setCustomString_body5(String customString_body5) {
        CustomKaomojiData.customString_body5 = customString_body5;
    }
}
