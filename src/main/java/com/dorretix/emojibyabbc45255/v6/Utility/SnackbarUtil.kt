/*
 * Builds Material snackbars pinned to an anchor view inside a CoordinatorLayout instead of the
 * default bottom edge. Both functions cast the snackbar view's layout params to CoordinatorLayout
 * params, so the parent must be a CoordinatorLayout or the cast throws. They then set the anchor
 * id, top gravity and a 30 px bottom margin, and show the snackbar at once. The second function
 * also adds an action button.
 */
package com.dorretix.emojibyabbc45255.v6.Utility

import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {
    /**
     * JvmStatic lets Java call this as a static method without INSTANCE; the action variant lacks
     * it.
     */
    @JvmStatic
    fun makeAnchorSnackbar(coorView:CoordinatorLayout,text:String,anchorID:Int,duration:Int){

        var snackbar:Snackbar = Snackbar.make(coorView,text,duration)
        var params:CoordinatorLayout.LayoutParams = (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams)
        params.anchorId= anchorID //id you want to anchor
        // With an anchor set, TOP gravity places the snackbar on the anchor's top side, and the 30
        // px bottom margin leaves a gap above the anchor.
        params.gravity = Gravity.TOP //Gravity at the anchor view
        params.setMargins(0,0,0,30);
        // Writing the params back applies the anchor, gravity and margin before show.
        snackbar.view.layoutParams = params
        snackbar.show()
    }

    fun makeAnchorSnackbarWithAction(
        coorView: CoordinatorLayout,
        text: String,
        anchorID: Int,
        duration: Int,
        actionText:String,
        action:()->Unit
    ){

        // The action lambda runs on a click of the action text, and Snackbar dismisses itself
        // after that click.
        var snackbar:Snackbar = Snackbar.make(coorView,text,duration).setAction(actionText){
            action()
        }
        var params:CoordinatorLayout.LayoutParams = (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams)
        params.anchorId= anchorID //id you want to anchor
        params.gravity = Gravity.TOP //Gravity at the anchor view
        params.setMargins(0,0,0,30);
        snackbar.view.layoutParams = params
        snackbar.show()
    }
}
