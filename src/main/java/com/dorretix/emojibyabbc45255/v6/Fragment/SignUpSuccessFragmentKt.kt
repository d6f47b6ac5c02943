package com.dorretix.emojibyabbc45255.v6.Fragment

/**
 * Holds the key "param2"; the navigation arguments use the key "name".
 */
private const val ARG_NAME = "param2"
