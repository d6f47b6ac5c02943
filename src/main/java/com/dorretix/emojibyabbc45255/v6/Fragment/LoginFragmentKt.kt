@file:JvmName("LoginFragmentKt")

package com.dorretix.emojibyabbc45255.v6.Fragment

/**
 * Request code visible only inside this file, fixed at zero.
 */
private const val RC_SIGH_IN: Int = 0
