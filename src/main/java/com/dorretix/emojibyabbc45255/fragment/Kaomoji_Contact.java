/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.dorretix.emojibyabbc45255.fragment;

public class Kaomoji_Contact
{
}
