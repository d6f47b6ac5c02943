/*
 * Defines a PrimaryDrawerItem with its own view type, background padding and a highlight shape
 * rounded only on its right corners. It also carries a fragment, an intent and a callback, with
 * appViewType saying which one applies. The item only stores these values, so the code that
 * handles a click must read appViewType to choose one.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.dorretix.emojibyabbc45255.R
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.util.themeDrawerItem

open class CircleDrawerItem : PrimaryDrawerItem() {

    /**
     * These are the values for appViewType, and a new item starts with APP_VIEW_TYPE_FRAGMENT.
     */
    companion object {
        const val APP_VIEW_TYPE_FRAGMENT =0
        const val APP_VIEW_TYPE_ACTIVITY =1
        const val APP_VIEW_TYPE_METHOD = 2
    }

    var fragment = Fragment()

    var appViewType = APP_VIEW_TYPE_FRAGMENT

    var intent = Intent()

    var method: () -> Unit = {}

    override val type: Int get() {
        return TYPE_CIRCLE_ITEM
    }

    /**
     * Swaps the library's padding dimensions for this item's own and passes the current selection
     * state, so the selected background is inset by these values and drawn with the shape from
     * getShapeAppearanceModel.
     */
    override fun applyDrawerItemTheme(
        ctx: Context,
        view: View,
        selected_color: Int,
        animate: Boolean,
        shapeAppearanceModel: ShapeAppearanceModel
    ) {
        // The highlight colour keeps the library default
        themeDrawerItem(
            ctx, view, selected_color, animate, shapeAppearanceModel,
            R.dimen.circle_material_drawer_item_background_padding_top_bottom,
            R.dimen.circle_material_drawer_item_background_padding_start,
            R.dimen.circle_material_drawer_item_background_padding_end,
            isSelected = isSelected
        )
    }

    /**
     * Only the right corners get the radius from the dimension resource, and the left corners keep
     * the builder's zero default. With a 12px radius, only the end side of the highlight is
     * curved.
     */
    override fun getShapeAppearanceModel(ctx: Context): ShapeAppearanceModel {
        val cornerSize = ctx.resources.getDimensionPixelSize(R.dimen.circle_material_drawer_item_corner_radius)

        return ShapeAppearanceModel.builder()
            .setTopRightCorner(CornerFamily.ROUNDED, cornerSize.toFloat())
            .setBottomRightCorner(CornerFamily.ROUNDED, cornerSize.toFloat())
            .build()
    }

}
