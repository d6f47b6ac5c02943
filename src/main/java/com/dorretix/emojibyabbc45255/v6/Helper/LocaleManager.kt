/*
 * Declares an empty class with no members or behavior.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

class LocaleManager
