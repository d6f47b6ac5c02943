package com.dorretix.emojibyabbc45255.object;

/**
 * One built-in kaomoji as KaomojiData reads it from the bundled JSON: its id, its text, the name
 * of its sort and whether it is marked new.
 */
public class Kaomoji {
    private int id;
    private String text;
    private String sort;
    private boolean isNew;

    public Kaomoji(int id, String text, String sort, boolean isNew) {
        this.id = id;
        this.text = text;
        this.sort = sort;
        this.isNew = isNew;
    }

    public String getText() {
        return text;
    }
}
