/*
 * Builds display lists from the bundled Kaomoji.json and from string resources. The four category
 * readers and the custom-part reader each load the whole JSON text through CommonUtil.getJson and
 * parse it with a fresh Gson into KaomojiBean. Each then picks one list by index and converts its
 * entries into Kaomoji objects or plain strings. Nothing parsed is cached, so every call repeats
 * the read and the parse. Label lists come from resources instead: getSortString takes a 1-based
 * category number, and getCustomKaomojiSortString returns five fixed strings.
 */
package com.dorretix.emojibyabbc45255.data;

import android.content.Context;
import android.content.res.Resources;

import com.dorretix.emojibyabbc45255.Bean.KaomojiBean;
import com.dorretix.emojibyabbc45255.R;
import com.dorretix.emojibyabbc45255.object.Kaomoji;
import com.dorretix.emojibyabbc45255.utiliy.CommonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KaomojiData {

    /**
     * Passed to CommonUtil.getJson; the readers below require both the Kaomoji and Custom sections
     * to be present in this file.
     */
    private static final String KAOMOJIFILE = "Kaomoji.json";

    /**
     * index is 0-based into the FEELING array, and a value outside 0..size-1 makes List.get throw
     * IndexOutOfBoundsException. Example: index 2 takes the third sort and turns each of its
     * entries, in JSON order, into a Kaomoji tagged with that sort's name.
     */
    public static List<Kaomoji> getFeelingArray(Context context, int index) {

        String json = CommonUtil.getJson(context, KAOMOJIFILE);
        KaomojiBean kaomojiBean = new Gson().fromJson(json, KaomojiBean.class);
        List<KaomojiBean.DefaultKaomojiBean.SortBean.TextBean> list = kaomojiBean.getDefaultKaomojiBean().getFeelingSortBeanList().get(index).getTextBeanList();
        List<Kaomoji> kaomojiList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String newKaomoji = list.get(i).getNewKaomoji();
            // The null check runs first and equals is case-sensitive: "true" gives true, while
            // "TRUE", "yes" or an absent key give false.
            boolean isNew = newKaomoji != null && newKaomoji.equals("true");

            // Passes 0 as the first constructor argument for every item. The sort name is fetched
            // again through the same getter chain on each pass, so it is identical for all items
            // in the result.
            Kaomoji kaomoji = new Kaomoji(0, list.get(i).getText(), kaomojiBean.getDefaultKaomojiBean().getFeelingSortBeanList().get(index).getName(), isNew);
            kaomojiList.add(kaomoji);
        }
        return kaomojiList;
    }

    /**
     * Same steps as getFeelingArray, applied to the ACTION list.
     */
    public static List<Kaomoji> getActionArray(Context context, int index) {

        String json = CommonUtil.getJson(context, KAOMOJIFILE);
        KaomojiBean kaomojiBean = new Gson().fromJson(json, KaomojiBean.class);
        List<KaomojiBean.DefaultKaomojiBean.SortBean.TextBean> list = kaomojiBean.getDefaultKaomojiBean().getActionSortBeanList().get(index).getTextBeanList();
        List<Kaomoji> kaomojiList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String newKaomoji = list.get(i).getNewKaomoji();
            boolean isNew = newKaomoji != null && newKaomoji.equals("true");
            Kaomoji kaomoji = new Kaomoji(0, list.get(i).getText(), kaomojiBean.getDefaultKaomojiBean().getActionSortBeanList().get(index).getName(), isNew);
            kaomojiList.add(kaomoji);
        }
        return kaomojiList;
    }

    /**
     * Same steps, applied to the ANIMAL list.
     */
    public static List<Kaomoji> getAnimalArray(Context context, int index) {

        String json = CommonUtil.getJson(context, KAOMOJIFILE);
        KaomojiBean kaomojiBean = new Gson().fromJson(json, KaomojiBean.class);
        List<KaomojiBean.DefaultKaomojiBean.SortBean.TextBean> list = kaomojiBean.getDefaultKaomojiBean().getAnimalSortBeanList().get(index).getTextBeanList();
        List<Kaomoji> kaomojiList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String newKaomoji = list.get(i).getNewKaomoji();
            boolean isNew = newKaomoji != null && newKaomoji.equals("true");
            Kaomoji kaomoji = new Kaomoji(0, list.get(i).getText(), kaomojiBean.getDefaultKaomojiBean().getAnimalSortBeanList().get(index).getName(), isNew);
            kaomojiList.add(kaomoji);
        }
        return kaomojiList;
    }

    /**
     * Same steps, applied to the MISC list.
     */
    public static List<Kaomoji> getMiscArray(Context context, int index) {

        String json = CommonUtil.getJson(context, KAOMOJIFILE);
        KaomojiBean kaomojiBean = new Gson().fromJson(json, KaomojiBean.class);
        List<KaomojiBean.DefaultKaomojiBean.SortBean.TextBean> list = kaomojiBean.getDefaultKaomojiBean().getMiscSortBeanList().get(index).getTextBeanList();
        List<Kaomoji> kaomojiList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String newKaomoji = list.get(i).getNewKaomoji();
            boolean isNew = newKaomoji != null && newKaomoji.equals("true");
            Kaomoji kaomoji = new Kaomoji(0, list.get(i).getText(), kaomojiBean.getDefaultKaomojiBean().getMiscSortBeanList().get(index).getName(), isNew);
            kaomojiList.add(kaomoji);
        }
        return kaomojiList;
    }

    /**
     * Unlike the JSON readers, index here is 1-based: 1 feeling, 2 action, 3 animal, 4 misc.
     * Arrays.asList returns a fixed-size view, so callers cannot add or remove elements.
     */
    public static List<String> getSortString(Context context, int index) {

        Resources resources = context.getResources();
        switch (index) {
            case 1:
                String[] FeelingArray = resources.getStringArray(R.array.kaomoji_sort1_array);
                return Arrays.asList(FeelingArray);
            case 2:
                String[] ActionArray = resources.getStringArray(R.array.kaomoji_sort2_array);
                return Arrays.asList(ActionArray);
            case 3:
                String[] AnimalArray = resources.getStringArray(R.array.kaomoji_sort3_array);
                return Arrays.asList(AnimalArray);
            case 4:
                String[] MISCArray = resources.getStringArray(R.array.kaomoji_sort4_array);
                return Arrays.asList(MISCArray);
            // Any other value, including 0, falls back to the same labels as case 1.
            default:
                String[] InstantArray = resources.getStringArray(R.array.kaomoji_sort1_array);
                return Arrays.asList(InstantArray);
        }
    }

    /**
     * Here index is 0-based and is mapped by the switch below rather than by list position. The
     * result holds only the text strings, in JSON order.
     */
    public static List<String> getCustomKaomojiArray(Context context, int index) {

        String json = CommonUtil.getJson(context, KAOMOJIFILE);
        KaomojiBean kaomojiBean = new Gson().fromJson(json, KaomojiBean.class);
        List<KaomojiBean.CustomKaomojiBean.TextBean> list;
        List<String> textList = new ArrayList<>();


        switch (index) {
            case 0:
                list = kaomojiBean.getCustomKaomojiBean().getEyesList();
                break;
            case 1:
                list = kaomojiBean.getCustomKaomojiBean().getCheeksList();
                break;
            case 2:
                list = kaomojiBean.getCustomKaomojiBean().getMouthBean();
                break;
            case 3:
                list = kaomojiBean.getCustomKaomojiBean().getArmsBean();
                break;
            case 4:
                list = kaomojiBean.getCustomKaomojiBean().getItemsBean();
                break;
            // Out-of-range values fall back to EYES, so 5 or -1 return the same list as 0.
            default:
                list = kaomojiBean.getCustomKaomojiBean().getEyesList();
                break;
        }

        // An empty JSON array yields an empty list, and an entry without text is copied as null.
        for (int i = 0; i < list.size(); i++) {
            textList.add(list.get(i).getText());
        }
        return textList;
    }

    /**
     * Always five entries, read in sort1 to sort5 order into a fixed-size list backed by the
     * array.
     */
    public static List<String> getCustomKaomojiSortString(Context context) {
        String[] sortArray = new String[5];

        sortArray[0] = context.getResources().getString(R.string.text_customkaomoji_sort1);
        sortArray[1] = context.getResources().getString(R.string.text_customkaomoji_sort2);
        sortArray[2] = context.getResources().getString(R.string.text_customkaomoji_sort3);
        sortArray[3] = context.getResources().getString(R.string.text_customkaomoji_sort4);
        sortArray[4] = context.getResources().getString(R.string.text_customkaomoji_sort5);


        return Arrays.asList(sortArray);
    }


}
