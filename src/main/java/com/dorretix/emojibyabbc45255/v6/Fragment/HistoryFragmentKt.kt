@file:JvmName("HistoryFragmentKt")

package com.dorretix.emojibyabbc45255.v6.Fragment

/**
 * Private to this file, so no other file can read these keys.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
