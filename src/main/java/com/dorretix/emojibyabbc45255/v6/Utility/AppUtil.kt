/*
 * Small Android helpers: a theme colour lookup on Context, an app restart through the package's
 * launch intent, and a reflective switch that makes a PopupMenu show its item icons. The helpers
 * share no state, so they can be called in any order.
 */
package com.dorretix.emojibyabbc45255.v6.Utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.appcompat.widget.PopupMenu

/**
 * Resolves the attribute through the current theme and returns the TypedValue's data, which holds
 * the colour int when the attribute ends in a colour. With resolveRefs true, references are
 * followed to their final value. The boolean result of resolveAttribute is ignored, so an unknown
 * attribute returns the old data (0 for the fresh default TypedValue).
 */
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

object AppUtil {
    /**
     * Finishes the activity, then starts the package's launch activity with CLEAR_TOP and
     * NEW_TASK, so the app reopens at its entry screen. The flags are added only when a launch
     * intent exists.
     */
    fun restartApp(activity:Activity){
        val pm: PackageManager = activity.baseContext.packageManager
        val intent = pm.getLaunchIntentForPackage(activity.baseContext.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.finish()
        activity.startActivity(intent)
    }

    fun showPopupMenuIcon(popupMenu: PopupMenu) {
        // Looks for the declared field named mPopup and makes it accessible. It then calls
        // setForceShowIcon(true) on the helper that field holds, returning after the first
        // success. A reflection failure is printed and the loop carries on, which leaves the menu
        // unchanged.
        for (field in popupMenu.javaClass.declaredFields) {
            if ("mPopup" == field.name) {
                field.isAccessible = true
                try {
                    val menuPopupHelper = field.get(popupMenu)
                    val setForceShowIcon = Class.forName(menuPopupHelper.javaClass.name)
                        .getMethod(
                            "setForceShowIcon",
                            Boolean::class.javaPrimitiveType
                        )
                    setForceShowIcon.invoke(menuPopupHelper, true)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
