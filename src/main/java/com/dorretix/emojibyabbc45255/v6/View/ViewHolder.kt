/*
 * Five distinct integer constants naming row kinds, numbered 1 through 5.
 */
package com.dorretix.emojibyabbc45255.v6.View

const val TYPE_STATUS_BAR = 1
const val TYPE_HEADER = 2
const val TYPE_CIRCLE_ITEM = 3
const val TYPE_CAT =4
const val TYPE_ADS =5
