/*
 * Runs an Android input method that lets the user insert kaomoji and edit the field they are
 * typing in. onCreate applies locale and theme settings, and onCreateInputView inflates the
 * keyboard layout into mView. onStartInputView needs mView to exist already; it looks up the views
 * and attaches every click handler each time input starts. The category icons and the favourite,
 * history and custom icons share one screen area by swapping visibility between tView and
 * rv_other, while the space, backspace, paste and enter keys write to the current input
 * connection.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import android.content.ClipboardManager
import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Adapter.TabViewPager2KaomojiView
import com.dorretix.emojibyabbc45255.v6.Fragment.FavoriteListRecyclerviewPageAdapter
import com.dorretix.emojibyabbc45255.v6.Fragment.HistoryListRecyclerviewPageAdapter
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.Listener.RecyclerViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.View.BackSpaceCardview

class KaomojiKeyboard : InputMethodService() {
    /**
     * Set only in onCreateInputView. onStartInputView reads it, so that call must come after the
     * view is created, or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    /**
     * Both views are looked up again on every onStartInputView call, and the click handlers reach
     * them through these fields rather than through local copies.
     */
    private lateinit var tView: TabViewPager2KaomojiView
    private lateinit var rv_other: RecyclerView

    open override fun onCreateInputView(): View {
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Given a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the LinearLayout itself, so mView is the wrapper and the keyboard views are found inside
        // it.
        mView = inflater.inflate(R.layout.v6_keyboard, LinearLayout(this))
        return mView
    }

    open override fun onCreate() {
        // Locale and keyboard theme are applied before super.onCreate runs, each through its own
        // SettingManager instance.
        SettingManager(this).setLocale()
        SettingManager(this).setKeyboardThemeMode()
        super.onCreate()
    }

    open override fun onStartInputView(editorInfo: EditorInfo?, restarting: Boolean) {
        // Runs at each start of input, restarts included, so every view lookup and listener below
        // is set again. setOnClickListener replaces the earlier handler rather than adding a
        // second one.
        super.onStartInputView(editorInfo, restarting)

        tView = mView.findViewById(R.id.tView)
        // Each new input starts on category 3, the same value the mood icon passes.
        tView.setCategory(3)

        val img_mood = mView.findViewById<ImageView>(R.id.img_mood)
        val img_action = mView.findViewById<ImageView>(R.id.img_action)
        val img_animal = mView.findViewById<ImageView>(R.id.img_animal)
        val img_misc = mView.findViewById<ImageView>(R.id.img_misc)
        val img_fav = mView.findViewById<ImageView>(R.id.img_fav)
        val img_history = mView.findViewById<ImageView>(R.id.img_history)
        val img_custom = mView.findViewById<ImageView>(R.id.img_custom)
        rv_other = mView.findViewById(R.id.rv_other)
        // LinearLayoutManager lays the list out vertically by default.
        rv_other.layoutManager = LinearLayoutManager(this)

        // The four category icons share one pattern: show tView, hide rv_other and pass a category
        // number, 3 to 6 in turn.
        img_mood.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.VISIBLE
                rv_other.visibility = View.GONE
                tView.setCategory(3)
            }
        })

        img_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.VISIBLE
                rv_other.visibility = View.GONE
                tView.setCategory(4)
            }
        })

        img_animal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.VISIBLE
                rv_other.visibility = View.GONE
                tView.setCategory(5)
            }
        })

        img_misc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.VISIBLE
                rv_other.visibility = View.GONE
                tView.setCategory(6)
            }
        })

        img_fav.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.GONE
                rv_other.visibility = View.VISIBLE
                // A new adapter is built on each tap, so nothing carries over from an earlier
                // tap's adapter. The load-more listener below closes over this instance only.
                var adapter: FavoriteListRecyclerviewPageAdapter =
                    FavoriteListRecyclerviewPageAdapter(mView.context, true)
                rv_other.adapter = adapter
                val listener: RecyclerViewLoadMoreListener = RecyclerViewLoadMoreListener()
                listener.setOnLoadMoreListener(object :
                    RecyclerViewLoadMoreListener.OnLoadMoreListener {
                    override fun onLoadMore() {
                        // The two top-scroll callbacks are left empty, so only the load-more event
                        // has an effect here.
                        adapter!!.addPage()
                    }

                    override fun onScrollToTop() {}
                    override fun onTopScrollDown() {}
                })
                // Only this tap's adapter is paged: the listeners of earlier taps go.
                rv_other.clearOnScrollListeners()
                rv_other.addOnScrollListener(listener)
                // init runs last, once the adapter is attached and its scroll listener is in
                // place.
                adapter.init()
            }
        })

        // Same steps as the favourites icon, with the history adapter in place of the favourites
        // one.
        img_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.GONE
                rv_other.visibility = View.VISIBLE
                var adapter: HistoryListRecyclerviewPageAdapter =
                    HistoryListRecyclerviewPageAdapter(mView.context, true)
                rv_other.adapter = adapter
                val listener: RecyclerViewLoadMoreListener = RecyclerViewLoadMoreListener()
                listener.setOnLoadMoreListener(object :
                    RecyclerViewLoadMoreListener.OnLoadMoreListener {
                    override fun onLoadMore() {
                        adapter!!.addPage()
                    }

                    override fun onScrollToTop() {}
                    override fun onTopScrollDown() {}
                })
                rv_other.clearOnScrollListeners()
                rv_other.addOnScrollListener(listener)
                adapter.init()
            }
        })

        img_custom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tView.visibility = View.GONE
                rv_other.visibility = View.VISIBLE
                // Custom entries get no load-more listener, so this adapter is never paged, and
                // the favourites' or history's listener goes.
                rv_other.clearOnScrollListeners()
                // Built fresh on each tap and given only the context, unlike the other two list
                // adapters.
                var adapter: CustomKeyboardAdapter = CustomKeyboardAdapter(mView.context)
                rv_other.adapter = adapter
            }
        })

        // Both the tap and the long-press repeat commit one space, and commitText with 1 leaves
        // the cursor just after the inserted text.
        val cardview_space: BackSpaceCardview = mView.findViewById(R.id.cardview_space)
        cardview_space!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                currentInputConnection.commitText(" ", 1)
            }
        })
        // The space and backspace keys pass the same 70L value to setLongClickRepeatListener.
        cardview_space.setLongClickRepeatListener(object : BackSpaceCardview.LongClickRepeatListener {
            override fun repeatAction() {
                currentInputConnection.commitText(" ", 1)
            }
        }, 70L)

        val cardview_backspace: BackSpaceCardview = mView.findViewById(R.id.cardview_backspace)
        cardview_backspace!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                deleteText()
            }
        })
        cardview_backspace.setLongClickRepeatListener(object : BackSpaceCardview.LongClickRepeatListener {
            override fun repeatAction() {
                deleteText()
            }
        }, 70L)

        val cardview_paste: CardView = mView.findViewById(R.id.cardview_paste)
        cardview_paste!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val cb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // primaryClip is null when the clipboard holds nothing, and only the first item of
                // a clip is read.
                val pasteData = cb.primaryClip

                if (pasteData != null) {
                    val item = pasteData!!.getItemAt(0)
                    // text is null for items that carry, for example, only a URI or an intent, and
                    // then nothing is committed.
                    val pasteString = item.text?.toString()
                    if (pasteString != null) {
                        currentInputConnection.commitText(pasteString, 1)
                    }
                }
            }
        })

        val cardview_app: CardView = mView.findViewById(R.id.cardview_app)
        cardview_app!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.setClass(view.context, MainActivity::class.java)
                // An activity started from a service context has no task to join, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })

        val cardView_ime: CardView = mView.findViewById(R.id.cardView_ime)
        cardView_ime!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Any Throwable from the picker call is caught and only printed, so a failure
                // leaves the keyboard running.
                try {
                    val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.showInputMethodPicker()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        })

        var cardView_enter_imageView: ImageView = mView.findViewById(R.id.cardView_enter_imageView)
        cardView_enter_imageView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.d("cardview_enter", "enter")
                // imeOptions is read at tap time, so the action follows the field that is being
                // edited when the key is pressed.
                val imeOptions = getCurrentInputEditorInfo().imeOptions
                // The no-enter-action flag is kept, as for the icon below: such a field gets a
                // plain enter, not its action.
                val imeActionCode = imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                // Example: imeOptions 0x10000003 (IME_ACTION_SEARCH with IME_FLAG_NO_EXTRACT_UI)
                // masks to 3 and runs the search action. With IME_FLAG_NO_ENTER_ACTION also set,
                // it masks to 0x40000003 and matches no branch. IME_ACTION_DONE and
                // IME_ACTION_NONE also fall to else.
                when (imeActionCode) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        Log.d("ime", "IME_ACTION_SEARCH")
                        currentInputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH)
                    }
                    EditorInfo.IME_ACTION_GO -> {
                        Log.d("ime", "IME_ACTION_GO")
                        currentInputConnection.performEditorAction(EditorInfo.IME_ACTION_GO)
                    }
                    EditorInfo.IME_ACTION_SEND -> {
                        Log.d("ime", "IME_ACTION_SEND")
                        currentInputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND)
                    }
                    EditorInfo.IME_ACTION_NEXT -> {
                        Log.d("ime", "IME_ACTION_NEXT")
                        currentInputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT)
                    }
                    else -> {
                        Log.d("ime", "IME_ACTION_NONE")
                        // A whole key press, down and up, marked as coming from the soft keyboard.
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
                    }
                }
            }
        })

        // The icon is chosen once per start of input, using the same mask as the tap handler, so
        // the icon and the action agree. IME_ACTION_NEXT shows the done icon, and every unmatched
        // value shows the return arrow.
        val imeOptions = getCurrentInputEditorInfo().imeOptions
        // With the no-enter-action flag set, the plain enter icon is shown
        val imeActionCode = imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        when (imeActionCode) {
            EditorInfo.IME_ACTION_SEARCH -> {
                Log.d("imeImage", "IME_ACTION_SEARCH")
                cardView_enter_imageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_search_white_24dp))
            }
            EditorInfo.IME_ACTION_GO -> {
                Log.d("imeImage", "IME_ACTION_GO")
                cardView_enter_imageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_forward_white_24dp))
            }
            EditorInfo.IME_ACTION_SEND -> {
                Log.d("imeImage", "IME_ACTION_SEND")
                cardView_enter_imageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_send_white_24dp))
            }
            EditorInfo.IME_ACTION_NEXT -> {
                Log.d("imeImage", "IME_ACTION_NEXT")
                cardView_enter_imageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_done_white_24dp))
            }
            else -> {
                Log.d("imeImage", "IME_ACTION_NONE")
                cardView_enter_imageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_subdirectory_arrow_left_white_24dp))
            }
        }

    }

    /**
     * Removes one UTF-16 code unit before the cursor and none after it. InputConnection leaves any
     * selection out of this count, so selected text stays. Both callers ignore the returned
     * Boolean.
     */
    private fun deleteText(): Boolean {
        val ic = currentInputConnection
        return ic.deleteSurroundingText(1,0)
    }
}
