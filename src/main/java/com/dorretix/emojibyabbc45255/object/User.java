package com.dorretix.emojibyabbc45255.object;

/**
 * A user entry written to the realtime database under users/<uid>.
 */
public class User {
    public String uid;
    public String name;
    public String email;

    public User(String uid, String name, String email) {
        this.uid = uid;
        this.name = name;
        this.email = email;
    }
}
