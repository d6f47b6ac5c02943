/*
 * Binds one saved kaomoji card. A tap copies the text and shows a snackbar. A long press opens a
 * popup menu to copy, edit or remove the kaomoji. Editing opens a dialog filled with the current
 * text, and on confirm it writes the new text into the bound TextKaomoji, saves it through
 * AppKaomojiData and tells dataListener. Removal is only reported to dataListener, which the
 * adapter sets after each bind and which does the delete itself.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData
import com.dorretix.emojibyabbc45255.v6.Utility.AppUtil
import com.dorretix.emojibyabbc45255.v6.Utility.KaomojiUtil
import com.dorretix.emojibyabbc45255.v6.Utility.SnackbarUtil
import com.google.android.material.snackbar.Snackbar

class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mTextView = itemView.findViewById<TextView>(R.id.textview)
    val cardView = itemView.findViewById<CardView>(R.id.cardView)
    /**
     * While this is null, an edit is still saved to AppKaomojiData, but a removal does nothing.
     */
    var dataListener: DataListener? = null

    fun setOnDataListener(onDataChangeListener: DataListener){
        dataListener = onDataChangeListener
    }

    fun bind(context: Activity, textKaomoji: TextKaomoji, position: Int){
        // The layout is looked up in the activity rather than in the row, so the copy snackbars
        // appear in the main coordinator layout, anchored to R.id.bottom_sheet.
        var layout = context.findViewById<CoordinatorLayout>(R.id.main_coorView)
        mTextView.text = textKaomoji.text;
        itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                KaomojiUtil(context).copy(textKaomoji.text)
                SnackbarUtil.makeAnchorSnackbar(layout, textKaomoji.text + " " + context.getText(R.string.message_copied), R.id.bottom_sheet, Snackbar.LENGTH_SHORT)
            }
        })
        // The listeners capture this bind's textKaomoji, so each new bind replaces them for the
        // recycled view.
        itemView.setOnLongClickListener(object:View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                val menu = PopupMenu(view!!.context, view)
                val menuInflater: MenuInflater = menu.getMenuInflater()
                menuInflater.inflate(R.menu.kaomoji_custom_menu, menu.menu)
                AppUtil.showPopupMenuIcon(menu)
                // The menu is shown before its item listener is set, but both happen in the same
                // long-press call, so the listener is in place before any item can be tapped.
                menu.show()
                menu.setOnMenuItemClickListener(object: PopupMenu.OnMenuItemClickListener{
                    override fun onMenuItemClick(item: MenuItem?): Boolean {
                        when (item?.itemId) {
                            R.id.copy -> {
                                KaomojiUtil(context).copy(textKaomoji.text)
                                SnackbarUtil.makeAnchorSnackbar(
                                    layout,
                                    textKaomoji.text + " " + context.getText(R.string.message_copied),
                                    R.id.bottom_sheet,
                                    Snackbar.LENGTH_SHORT
                                )
                            }
                            R.id.edit -> {
                                // Passing a new LinearLayout as root makes inflate attach the edit
                                // layout to it and return that LinearLayout, which then becomes
                                // the dialog's view.
                                val viewEdit : View = LayoutInflater.from(context).inflate(R.layout.fragment_favorite_edit_alertdialog_layout, LinearLayout(context))
                                val editText = viewEdit.findViewById<EditText>(R.id.edit_text)
                                editText.setText(textKaomoji.text)
                                AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.fav_edit))
                                    .setView(viewEdit)
                                    .setPositiveButton(context.getString(R.string.fav_edit_finish), object:
                                        DialogInterface.OnClickListener{
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            val edit = viewEdit.findViewById<EditText>(R.id.edit_text)
                                            val str = edit.text.toString()
                                            // This writes into the TextKaomoji given to bind,
                                            // before the object is saved and reported.
                                            textKaomoji.text = str

                                            AppKaomojiData
                                                .newInstance()
                                                .edit(textKaomoji ,context);

                                            // The report comes after the save; the adapter then
                                            // copies the text into its list entry and redraws the
                                            // row.
                                            dataListener?.onEdit(textKaomoji, adapterPosition)

                                        }

                                    }).show()

                            }
                            // The position is looked up at click time: rows above may have been
                            // removed since this row was bound.
                            R.id.remove -> dataListener?.onRemove(adapterPosition)
                            else -> return false
                        }
                        // Returning true marks copy, edit and remove as handled; unknown items
                        // return false above.
                        return true
                    }

                })

                // Consuming the long press keeps the tap listener from also copying the text.
                return true
            }

        })
    }

    /**
     * These callbacks carry menu actions to the adapter, keyed by the row's adapter position at
     * the time of the click.
     */
    interface DataListener{
        fun onRemove(position: Int)
        fun onEdit(textKaomoji: TextKaomoji, position: Int)
    }
}
