/*
 * Wraps a layout that holds one shadow view and exposes hide and show to toggle its visibility.
 * Every constructor runs the same setup, so the shadow stays invisible until show is called.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dorretix.emojibyabbc45255.R

class AnimatedShadow : LinearLayout {

    private lateinit var shadow : View

    constructor(context: Context) : super(context) {
        initial(context,null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initial(context,attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initial(context,attrs)
    }

    private fun initial(context: Context, attrs: AttributeSet?) {
        inflate(context,R.layout.v6_view_shadow,this)
        shadow = findViewById(R.id.shadow)
        hide()
    }

    fun hide() {
        // INVISIBLE keeps the shadow's space in the layout, so toggling it does not move
        // neighbouring views.
        shadow.visibility = View.INVISIBLE
    }

    fun show() {
        shadow.visibility = View.VISIBLE
    }

}
