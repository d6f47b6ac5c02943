/*
 * Holds the views of one kaomoji card in the history list, with an extra delete button beside like
 * and favorite. bind fills the text and like count, sets the favorite and like icons through
 * favorite and like, then wires every tappable view. When logged out, each button shows a Toast
 * asking the user to log in. When logged in, the buttons call onLike, onFavorite or
 * onDeleteHistory with the bound position, and tapping the card calls onSendToKeyboard in either
 * state. The listener is read at click time, so it can be set before or after bind.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.Utility.getColorFromAttr

class KaomojiCardKeyboardItemHistory(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * These are looked up once in the constructor, so the history layout must contain all six ids,
     * including the delete button.
     */
    private val cardview_kaomoji: CardView = itemView.findViewById(R.id.cardview_kaomoji)
    private val btn_like: ImageView = itemView.findViewById(R.id.btn_like)
    private val btn_favorite: ImageView = itemView.findViewById(R.id.btn_favorite)
    private val btn_history_delete: ImageView = itemView.findViewById(R.id.btn_history_delete)
    private val tv_kaomoji: TextView = itemView.findViewById(R.id.tv_kaomoji)
    private val tv_like_amount: TextView = itemView.findViewById(R.id.tv_like_amount)

    private var mOnDataChangeListener: onCardDataChangeListener? = null


    companion object {
        /**
         * The history layout that matches this holder; it differs from the plain card by the
         * delete button.
         */
        val layoutRes
            get() = R.layout.v6_cardview_kaomoji_keyboard_history
    }

    /**
     * 顯示自訂 Toast
     * @param   mContext Context
     * @param   text String Toast 的文字
     */
    fun makeSnackBar(mContext: Context, text: String){
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * 繫結 fun 卡片內容
     * @param mContext Context
     * @param isLogin Boolean 是否登入
     * @param kaomoji Kaomoji 卡片物件
     * @param position Int
     */
    fun bind(mContext: Context, isLogin: Boolean, kaomoji: Kaomoji, position: Int, historyMode: Boolean) {
        tv_kaomoji.text = kaomoji.text
        tv_like_amount.text = kaomoji.likes.toString()


        favorite( mContext, kaomoji)
        like( mContext, kaomoji)


        // The card tap forwards the position whether or not the user is logged in; only the three
        // buttons depend on isLogin.
        cardview_kaomoji.setOnClickListener {
            mOnDataChangeListener?.onSendToKeyboard(position)
        }

        //設定未登入 listener
        if (!isLogin) {
            btn_like.setOnClickListener {
                makeSnackBar(mContext, mContext.getText(R.string.message_loginToLike).toString())
            }

            btn_favorite.setOnClickListener {
                makeSnackBar(mContext, mContext.getText(R.string.message_loginToUseFavorite).toString())
            }

            btn_history_delete.setOnClickListener {
                makeSnackBar(mContext, mContext.getText(R.string.message_loginToContinue).toString())
            }
        }

        //設定已登入 listener
        else {
            btn_like.setOnClickListener {
                mOnDataChangeListener?.onLike(position)
            }

            btn_favorite.setOnClickListener {
                mOnDataChangeListener?.onFavorite(position)
            }

            btn_history_delete.setOnClickListener {
                mOnDataChangeListener?.onDeleteHistory(position)
            }
        }
    }

    /**
     * 顯示我的最愛圖示，並設定我的最愛是否被點過
     * @param mContext Context
     * @param kaomoji Kaomoji 需要有我的最愛狀態的顏文字物件
     */
    fun favorite(mContext: Context, kaomoji: Kaomoji){
        // Both branches set tint and image, so a recycled holder shows only the current item's
        // favorite state.
        if (kaomoji.isInFav) {
            btn_favorite.setColorFilter( ContextCompat.getColor( mContext, R.color.pink ) )
            btn_favorite.setImageResource(R.drawable.ic_favorite_white_24dp)
        } else {
            btn_favorite.setColorFilter( mContext.getColorFromAttr( R.attr.cardViewIconColor ) )
            btn_favorite.setImageResource(R.drawable.ic_favorite_border_black_24dp)
        }
    }

    /**
     * 顯示讚圖示，並設定按過讚按鈕是否被點過
     * @param mContext Context
     * @param kaomoji Kaomoji 需要有喜歡狀態的顏文字物件
     */
    fun like(mContext: Context, kaomoji: Kaomoji){
        // The filled thumb in dark blue marks a liked item; otherwise the outline icon takes the
        // theme's card icon color.
        if ( kaomoji.isInLike ) {
            btn_like.setColorFilter( ContextCompat.getColor( mContext, R.color.darkblue ) )
            btn_like.setImageResource(R.drawable.thumb_on)
        } else {
            btn_like.setColorFilter( mContext.getColorFromAttr( R.attr.cardViewIconColor ) )
            btn_like.setImageResource( R.drawable.ic_thumb_up_outline )
        }
    }

    /**
     * 設定卡片資料改變 listener
     * @param mOnDataChangeListener onCardDataChangeListener
     */
    fun setOnCardDataChangeListener(mOnDataChangeListener: onCardDataChangeListener){
        this.mOnDataChangeListener = mOnDataChangeListener
    }

    /**
     * Unlike the plain card's listener, this one adds onDeleteHistory, which is called only from
     * the delete button when logged in.
     */
    interface onCardDataChangeListener {
        fun onFavorite(pos: Int)
        fun onLike(pos: Int)
        fun onSendToKeyboard(pos: Int)
        fun onDeleteHistory(pos: Int)
    }
}
