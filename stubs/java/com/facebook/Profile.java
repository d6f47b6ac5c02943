// Stand-in for Facebook Login: the logged-in user's profile (set by a successful login, cleared by logOut).
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }
}
