package com.dorretix.emojibyabbc45255.v6.Fragment

/**
 * Keys for values stored in the fragment's arguments bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
