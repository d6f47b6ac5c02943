@file:JvmName("AppUtilKt")

package com.dorretix.emojibyabbc45255.v6.Utility

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // The Boolean result is ignored. If the theme lacks the attribute, the prior data held by
    // typedValue is returned.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
