/*
 * Binds Kaomoji entries into card view holders and sends the cards' tap callbacks to shared
 * helpers that change the list. Each bind method checks the holder's runtime type and does nothing
 * if it does not match. On a match it binds the item at position, then installs a listener whose
 * callbacks call like, fav or history on that same list. The helpers change the Kaomoji in place,
 * persist the change through a new KaomojiUtil, and notify the constructor's adapter so the row
 * redraws. The keyboard variants can also commit the kaomoji text into the current input
 * connection.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.content.Context
import android.inputmethodservice.InputMethodService
import androidx.recyclerview.widget.RecyclerView
import com.dorretix.emojibyabbc45255.v6.AppModel.Kaomoji
import com.dorretix.emojibyabbc45255.v6.Utility.KaomojiUtil

/**
 * The adapter must be the one showing the lists passed in here, because the helpers notify it
 * using list indices as adapter positions.
 */
class ViewHolderHelper(private val mContext: Context, private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {


    fun bindKaomojiHolder(holder: RecyclerView.ViewHolder, position:Int, kaomojiList: MutableList<Kaomoji>,isLogin: Boolean, historyMode:Boolean){
        if(holder is KaomojiCardItem){
            holder.bind(mContext,isLogin,kaomojiList[position],position,historyMode)
            // The pos reported by the card indexes kaomojiList directly and is also passed to
            // notifyItemChanged, so the list index and the adapter position must coincide.
            holder.setOnCardDataChangeListener(object : KaomojiCardItem.onCardDataChangeListener{
                override fun onLike(pos: Int) {
                    like(kaomojiList, pos)
                }

                override fun onFavorite(pos: Int) {
                    fav(kaomojiList, pos)}

                override fun onDeleteHistory(pos: Int) { history(kaomojiList, pos) }
            })
        }
    }

    fun bindKaomojiLeaderHolder(holder: RecyclerView.ViewHolder, position:Int, kaomojiList: MutableList<Kaomoji>,isLogin:Boolean,historyMode:Boolean){
        if(holder is KaomojiCardItem){
            // The only difference from bindKaomojiHolder is that it calls bindWithIndex instead of
            // bind.
            holder.bindWithIndex(mContext,isLogin,kaomojiList[position],position,historyMode)
            holder.setOnCardDataChangeListener(object :KaomojiCardItem.onCardDataChangeListener{
                override fun onLike(pos: Int) { like(kaomojiList, pos) }
                override fun onFavorite(pos: Int) { fav(kaomojiList, pos) }
                override fun onDeleteHistory(pos: Int)  { history(kaomojiList, pos) }
            })
        }

    }

    fun bindKaomojiKeyboardHolder(holder: RecyclerView.ViewHolder, position:Int, kaomojiList: MutableList<Kaomoji>,isLogin:Boolean,historyMode:Boolean){
        if(holder is KaomojiCardKeyboardItem) {
            holder.bind(mContext, isLogin, kaomojiList[position], position, historyMode)
            holder.setOnCardDataChangeListener(object : KaomojiCardKeyboardItem.onCardDataChangeListener {
                override fun onLike(pos: Int) { like(kaomojiList, pos) }
                override fun onFavorite(pos: Int) { fav(kaomojiList, pos) }
                override fun onSendToKeyboard(pos: Int) {
                    // If mContext is not an InputMethodService, the send tap is silently ignored.
                    if(mContext is InputMethodService) {
                        // A newCursorPosition of 1 leaves the cursor just after the inserted text.
                        mContext.currentInputConnection.commitText(kaomojiList[pos].text, 1)
                    }
                }
            })
        }
    }

    fun bindKaomojiKeyboardHistoryHolder(holder: RecyclerView.ViewHolder, position:Int, kaomojiList: MutableList<Kaomoji>,isLogin:Boolean,historyMode:Boolean){
        if(holder is KaomojiCardKeyboardItemHistory) {
            holder.bind(mContext, isLogin, kaomojiList[position], position, historyMode)
            holder.setOnCardDataChangeListener(object : KaomojiCardKeyboardItemHistory.onCardDataChangeListener {
                // Unlike bindKaomojiKeyboardHolder, this listener also lets the user delete a
                // history entry.
                override fun onDeleteHistory(pos: Int) { history(kaomojiList, pos) }
                override fun onLike(pos: Int) { like(kaomojiList, pos) }
                override fun onFavorite(pos: Int) { fav(kaomojiList, pos) }
                override fun onSendToKeyboard(pos: Int) {
                    if(mContext is InputMethodService) {
                        mContext.currentInputConnection.commitText(kaomojiList[pos].text, 1)
                    }
                }
            })
        }
    }

    /**
     * Toggles the like, and the branch reads the old flag because the flip happens afterwards. For
     * example, likes 5 with isInLike false becomes likes 6, KaomojiUtil.like runs, and isInLike
     * becomes true. A pos outside the list throws IndexOutOfBoundsException.
     */
    fun like(kaomojiList : MutableList<Kaomoji>, pos: Int){
        if(kaomojiList[pos].isInLike){
            kaomojiList[pos].likes--
            KaomojiUtil(mContext).removeLike(kaomojiList[pos].id)
        }else{
            kaomojiList[pos].likes++
            KaomojiUtil(mContext).like(kaomojiList[pos].id)
        }
        kaomojiList[pos].isInLike = !kaomojiList[pos].isInLike
        adapter.notifyItemChanged(pos)
    }

    /**
     * Works the same way as like but keeps no counter: the old isInFav picks whether to remove or
     * add the favorite, and then the flag flips.
     */
    fun fav(kaomojiList : MutableList<Kaomoji>, pos: Int){
        if(kaomojiList[pos].isInFav){
            KaomojiUtil(mContext).removefavorite(kaomojiList[pos].id)
        }else{
            KaomojiUtil(mContext).favorite(kaomojiList[pos].id)
        }
        kaomojiList[pos].isInFav = !kaomojiList[pos].isInFav
        adapter.notifyItemChanged(pos)
    }

    /**
     * The entry is removed from storage and then from the list.
     */
    fun history(kaomojiList : MutableList<Kaomoji>, pos: Int){
        KaomojiUtil(mContext).removeHistory(kaomojiList[pos].id)
        kaomojiList.removeAt(pos)
        // Removing an entry shifts every later index down by one, so the whole set is refreshed
        // and every later holder is rebound with its new position.
        adapter.notifyDataSetChanged()
    }
}
