/*
 * RecyclerView view holder that renders one kaomoji card and turns its button taps into snackbars
 * and listener callbacks. bind fills the text, like count, new tag and like and favorite icons,
 * and sets fresh click handlers on every call, so each handler acts on the kaomoji and position of
 * the latest bind. Copy taps copy the text and record send history through KaomojiUtil. Like,
 * favorite and history-delete taps only show a message and pass the bound position to the
 * onCardDataChangeListener, so the owner must set it and rebind for icons to change. bindWithIndex
 * is bind plus a rank label and rank colours.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.Utility.getColorFromAttr
import com.dorretix.emojibyabbc45255.v6.Utility.KaomojiUtil
import com.dorretix.emojibyabbc45255.v6.Utility.SnackbarUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class KaomojiCardItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once, when the holder is created, and reused on every rebind;
     * findViewById returns null for any id the inflated layout lacks.
     */
    private val cardview_kaomoji = itemView.findViewById<CardView>(R.id.cardview_kaomoji)
    private val btn_like = itemView.findViewById<ImageView>(R.id.btn_like)
    private val btn_tag = itemView.findViewById<ImageView>(R.id.btn_tag)
    private val btn_favorite = itemView.findViewById<ImageView>(R.id.btn_favorite)
    private val btn_copy = itemView.findViewById<ImageView>(R.id.btn_copy)
    private val btn_history_delete = itemView.findViewById<ImageView>(R.id.btn_history_delete)
    private val tv_kaomoji = itemView.findViewById<TextView>(R.id.tv_kaomoji)
    private val tv_like_amount = itemView.findViewById<TextView>(R.id.tv_like_amount)

    companion object {
        // The layout whose ids the lookups above expect; itemView should be inflated from it.
        val layoutRes: Int
            get() = R.layout.v6_cardview_kaomoji
    }

    private val new_tag = itemView.findViewById<CardView>(R.id.new_tag)
    private var mOnDataChangeListener: onCardDataChangeListener? = null

    /**
     * Set in bind only when the context is an Activity; it then keeps that value across later
     * binds.
     */
    private var mCoorView: CoordinatorLayout ?= null

    /**
     * Uses SnackbarUtil's anchored snackbar on the coordinator layout, with R.id.bottom_sheet as
     * the anchor id, when one was found; otherwise shows a plain snackbar on the card.
     */
    fun makeSnackBar(text: String){
        if (mCoorView!=null)
            SnackbarUtil.makeAnchorSnackbar(mCoorView!!,text, R.id.bottom_sheet,Snackbar.LENGTH_SHORT)
        else
            Snackbar.make(itemView,text,Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Whole days between the two times, in either order: the absolute millisecond gap is divided
     * by a day's milliseconds and truncated, so a 36-hour gap gives 1. A null dest gives 0, which
     * bind treats as new.
     */
    fun Date.getDaysBetween(dest: Date?): Int {
        if (dest == null) return 0
        return (Math.abs(this.time - dest.time).toFloat() / (24 * 60 * 60 * 1000)).toInt()
    }

    fun bindWithIndex(mContext: Context, isLogin: Boolean, kaomoji: Kaomoji, position: Int, historyMode: Boolean) {

        //bind data
        bind(mContext, isLogin, kaomoji, position, historyMode)

        // Looked up on each call rather than cached; the label is 1-based, so position 0 shows "#
        // 1".
        val tv_index = itemView.findViewById<TextView>(R.id.tv_index)
        tv_index.text = "# ${position + 1}"
        // Only the first three positions get fixed colours; every other position is reset to the
        // theme colour so a recycled top card does not keep its rank colour.
        when(position){
            0 -> cardview_kaomoji.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow))
            1 -> cardview_kaomoji.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.sliver))
            2 -> cardview_kaomoji.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.brown))
            else -> cardview_kaomoji.setCardBackgroundColor(mContext.getColorFromAttr(R.attr.cardViewBackgroundColor))
        }
    }

    /**
     * Every view and handler is set again on each call because the holder is recycled for other
     * items.
     */
    fun bind(mContext: Context, isLogin: Boolean, kaomoji: Kaomoji, position: Int, historyMode: Boolean) {

        //VisableIfNew
        val dataformat =
            if (kaomoji.updatedAt.length < 20) SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            else SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Strings shorter than 20 characters use the space-separated pattern; longer ones use the
        // 'T' pattern. Only the first 19 characters are parsed, which drops fractions and zone
        // text, and substring throws if updatedAt is shorter than 19.
        val today = Calendar.getInstance().time
        // SimpleDateFormat parses in the device's default time zone.
        val updateday = dataformat.parse(kaomoji.updatedAt.substring(0, 19))

        val period = today.getDaysBetween(updateday)
        // An update 10 days ago or less shows the new tag; an older one hides it, as a recycled
        // card may still show it.
        if (period <= 10) {
            new_tag.visibility = View.VISIBLE
        } else {
            new_tag.visibility = View.GONE
        }

        //Setting
        tv_kaomoji.text = kaomoji.text
        tv_like_amount.text = kaomoji.likes.toString()

        // findViewById is called only when the context is an Activity; otherwise mCoorView keeps
        // its earlier value.
        if (mContext !is Service && mContext is Activity)
            mCoorView = (mContext).findViewById(R.id.main_coorView)

        // Icons follow the flags as they are now; a tap changes nothing here until the owner
        // updates the kaomoji and rebinds.
        favorite(mContext, kaomoji)
        like(mContext, kaomoji)


        //----- Setting Event listener -----//

        btn_copy.setOnClickListener {
            // The card body and the copy button do the same three steps: message, copy, then
            // record the send in history.
            makeSnackBar(kaomoji.text + " " + mContext.getText(R.string.message_copied))
            KaomojiUtil(it.context).copy(kaomoji.text)
            KaomojiUtil(mContext).userSendHistory(kaomoji)
        }

        cardview_kaomoji.setOnClickListener {
            makeSnackBar(kaomoji.text + " " + mContext.getText(R.string.message_copied))
            KaomojiUtil(it.context).copy(kaomoji.text)
            KaomojiUtil(mContext).userSendHistory(kaomoji)
        }

        if (!isLogin) {
            // Logged out, like and favorite taps only show a login prompt and never reach the
            // listener.
            btn_like.setOnClickListener {
                makeSnackBar(mContext.getText(R.string.message_loginToLike).toString())
            }
            btn_favorite.setOnClickListener {
                makeSnackBar(mContext.getText(R.string.message_loginToUseFavorite).toString())
            }
        } else {
            btn_like.setOnClickListener {
                // The message is chosen from the flag before the tap, so it describes the change
                // the listener is asked to make.
                if (kaomoji.isInLike) {
                    makeSnackBar(
                        kaomoji.text + " " + mContext.getText(R.string.message_removeLike)
                    )
                } else {
                    makeSnackBar(
                        kaomoji.text + " " + mContext.getText(R.string.message_liked)
                    )}
                // position is the value given to this bind, not read when the tap happens.
                mOnDataChangeListener?.onLike(position)
            }

            btn_favorite.setOnClickListener {
                if (kaomoji.isInFav) {
                    makeSnackBar(
                        kaomoji.text + " " + mContext.getText(R.string.message_removed)
                    )
                } else {
                    makeSnackBar(
                        kaomoji.text + " " + mContext.getText(R.string.message_added)
                    )}
                mOnDataChangeListener?.onFavorite(position)
            }

            // The delete button is shown and wired only when logged in and in history mode.
            if (historyMode) {

                btn_history_delete.visibility = View.VISIBLE
                btn_history_delete.setOnClickListener {
                    mOnDataChangeListener?.onDeleteHistory(position)
                }

            } else {
                btn_history_delete.visibility = View.GONE
            }
        }

        btn_tag.setOnClickListener {
            // The sheet and its chips are built fresh on each tap, so chips never pile up.
            val dialog = BottomSheetDialog(it.context)
            val inflater = LayoutInflater.from(it.context)
            // With a non-null root, this inflate attaches the layout to the new LinearLayout and
            // returns that wrapper, and the lookups below search inside it.
            @SuppressLint("InflateParams") val dialogView = inflater.inflate(R.layout.v6_bottom_sheet_dialog_tag_list, LinearLayout(it.context))

            val chipGroup = dialogView.findViewById<ChipGroup>(R.id.chipGroup_kaomoji__tagList)
            val tv_detial = dialogView.findViewById<TextView>(R.id.tv_text)

            val tv_id = dialogView.findViewById<TextView>(R.id.tv_id)
            val tv_date = dialogView.findViewById<TextView>(R.id.tv_date)
            val tags = kaomoji.tags
            for (tag in tags) {
                val chip = Chip(it.context)
                chip.id = tag.id
                chip.isCheckable = false
                // Colours for checked and unchecked states; since the chips are not checkable, the
                // unchecked colours are the ones shown.
                val colorStateList =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked), intArrayOf(
                                -android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            dialogView.context.getColorFromAttr(R.attr.colorPrimaryDark),
                            dialogView.context.getColorFromAttr(R.attr.appChipBackgroundColor)
                        )
                    )
                val text_colorStateList =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked), intArrayOf(
                                -android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            dialogView.context.getColorFromAttr(R.attr.appChipSelectedTextColor),
                            dialogView.context.getColorFromAttr(R.attr.appChipTextColor)
                        )
                    )
                chip.chipBackgroundColor = colorStateList
                chip.setTextColor(text_colorStateList)
                chip.text = tag.name
                chipGroup.addView(chip)
            }

            tv_detial.text = kaomoji.text
            tv_date.text =
                "${mContext.getString(R.string.text_last_updated)} : ${kaomoji.updatedAt.subSequence(0, 10)}"
            tv_id.text =
                "${mContext.getString(R.string.text_id)} : ${kaomoji.id.toString()}"

            dialog.setContentView(dialogView)
            dialog.show()
        }
    }

    /**
     * Favourited cards get a pink filled heart; others get an outline heart tinted with the theme
     * icon colour.
     */
    fun favorite(mContext: Context, kaomoji: Kaomoji) {
        if (kaomoji.isInFav) {
            btn_favorite.setColorFilter(ContextCompat.getColor(mContext, R.color.pink))
            btn_favorite.setImageResource(R.drawable.ic_favorite_white_24dp)
        } else {
            btn_favorite.setColorFilter(mContext.getColorFromAttr(R.attr.cardViewIconColor))
            btn_favorite.setImageResource(R.drawable.ic_favorite_border_black_24dp)
        }
    }

    /**
     * Liked cards get the filled thumb in the theme primary colour; others get the outline thumb
     * in the icon colour.
     */
    fun like(mContext: Context, kaomoji: Kaomoji) {
        if (kaomoji.isInLike) {
            btn_like.setColorFilter(mContext.getColorFromAttr(R.attr.colorPrimary))
            btn_like.setImageResource(R.drawable.thumb_on)
        } else {
            btn_like.setColorFilter(mContext.getColorFromAttr(R.attr.cardViewIconColor))
            btn_like.setImageResource(R.drawable.ic_thumb_up_outline)
        }
    }

    /**
     * Each callback receives the position given to bind, and the implementer applies the change
     * and refreshes the card.
     */
    interface onCardDataChangeListener{
        fun onDeleteHistory(pos:Int)
        fun onLike(pos:Int)
        fun onFavorite(pos:Int)
    }

    /**
     * Holds one listener; until it is set, like, favorite and delete taps only show their
     * snackbar.
     */
    fun setOnCardDataChangeListener(mOnDataChangeListener: onCardDataChangeListener){
        this.mOnDataChangeListener = mOnDataChangeListener
    }
}
