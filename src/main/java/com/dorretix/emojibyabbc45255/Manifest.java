/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.dorretix.emojibyabbc45255;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorretix.emojibyabbc45255.permission.C2D_MESSAGE";
    }
}
