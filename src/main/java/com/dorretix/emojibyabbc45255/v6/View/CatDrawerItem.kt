/*
 * Defines a drawer entry for the materialdrawer library that shows fixed text-art of a cat. The
 * library reads layoutRes and type, builds a CatViewHolder from the inflated view, then calls
 * bindView. bindView lets the base class bind first and then writes the art into the tv_cat
 * TextView.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.mikepenz.materialdrawer.model.AbstractDrawerItem

class CatDrawerItem(val activity: Activity) : AbstractDrawerItem<CatDrawerItem, CatDrawerItem.CatViewHolder>() {

    class CatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(activity: Activity, view: View) {
            view.findViewById<TextView>(R.id.tv_cat).text = "" +
                    "   ∧＿∧＿＿＿＿ノ \n" +
                    "（  0 . 0                  ）\n" +
                    "     ￣ ∪ ∪  ∪ ∪"
        }
    }

    override val layoutRes: Int get() {
        return R.layout.v6_slider_cat
    }

    /**
     * The drawer's list uses this value as the view type, so only holders made for TYPE_CAT are
     * reused for this item.
     */
    override val type: Int get() {
        return TYPE_CAT
    }

    override fun getViewHolder(v: View): CatViewHolder {
        return CatViewHolder(v)
    }

    override fun bindView(holder: CatViewHolder,payloads : List<Any>){
        super.bindView(holder,payloads)
        holder.bind(activity, holder.itemView)
    }

}
