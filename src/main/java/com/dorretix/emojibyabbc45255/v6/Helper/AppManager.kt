/*
 * Wires the main screen's navigation from views the host activity passes in: a full-width drawer
 * slider, a bottom navigation bar, a main bottom sheet and an app-bar bottom sheet. init() must
 * run once after the activity layout exists. It sets up both sheets, builds and colors the drawer
 * items, fills the drawer according to login state, installs the click listeners, loads the home
 * page and starts a single remote version check. Drawer clicks and bottom-bar clicks both go
 * through a setCurrentIndex overload, which replaces the content of rootView's container with a
 * fragment built when AppManager was constructed. Each path clears the other control's selection,
 * so only one of them shows as selected.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.Log
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.SettingsActivity
import com.dorretix.emojibyabbc45255.v6.Fragment.AppHistoryFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.CustomFavoriteFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.FavoriteFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.HistoryFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.IndexFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.KaomojiFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.NewsFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.SearchFragment
import com.dorretix.emojibyabbc45255.v6.Fragment.SuggestKaomojiFragment
import com.dorretix.emojibyabbc45255.v6.Utility.ViewUtil
import com.dorretix.emojibyabbc45255.v6.Utility.SnackbarUtil
import com.dorretix.emojibyabbc45255.v6.Utility.getColorFromAttr
import com.dorretix.emojibyabbc45255.v6.View.AccountDrawerItem
import com.dorretix.emojibyabbc45255.v6.View.AdsDrawerItem
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.dorretix.emojibyabbc45255.v6.View.CatDrawerItem
import com.dorretix.emojibyabbc45255.v6.View.CircleDrawerItem
import com.google.android.gms.ads.AdRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import it.sephiroth.android.library.xtooltip.Tooltip

/**
 * rootView's id is the container for every fragment replace, and tv_title is rewritten on each
 * navigation; the two sheet behaviors must already be attached to their views.
 */
class AppManager(private val context : FragmentActivity,
                 private val rootView: View,
                 private val slider: MaterialDrawerSliderView,
                 private val bottomNavigation : BottomNavigationView,
                 private val bottomSheetMainBehavior: BottomSheetBehavior<View>,
                 private val bottomSheetAppBarBehavior: BottomSheetBehavior<View>,
                 private val tv_title:TextView,
                 private val tv_subtitle:TextView) {

    //outside
    var onBackPressedListener: OnBackpressedListener? = null

    // Data
    private var currentIndex: Int = 0

    // MainViewType
    private var indexFragment: Fragment = IndexFragment.newInstance()
    private var searchFragment: Fragment = SearchFragment.newInstance()
    private var newsFragment: Fragment = NewsFragment.newInstance()
    private var suggestKaomojiFragment: Fragment = SuggestKaomojiFragment.newInstance()
    /**
     * The four KaomojiFragment instances differ only in the companion constant passed to
     * newInstance; for example moodFragment gets VIEW_MOOD, which is 3.
     */
    private var moodFragment: Fragment = KaomojiFragment.newInstance(VIEW_MOOD)
    private var actionFragment: Fragment = KaomojiFragment.newInstance(VIEW_ACTION)
    private var animalFragment: Fragment = KaomojiFragment.newInstance(VIEW_ANIMAL)
    private var miscFragment: Fragment = KaomojiFragment.newInstance(VIEW_MISC)
    private var favoriteFragment: Fragment = FavoriteFragment.newInstance()
    private var historyFragment: Fragment = HistoryFragment.newInstance()
    /**
     * All fragments are created once per AppManager and reused on every replace, so switching
     * pages back and forth shows the same instances instead of new ones.
     */
    private var oldFavoriteFragment: Fragment = CustomFavoriteFragment()
    private var oldHistoryFragment: Fragment = AppHistoryFragment()

    // Item in Drawer
    val search = CircleDrawerItem()
    /**
     * These items are public properties so code outside this class can reach them; their icon,
     * name, identifier and fragment are only set inside init().
     */
    val suggestKaomoji = CircleDrawerItem()
    val news = CircleDrawerItem()
    val favorite = CircleDrawerItem()
    val history = CircleDrawerItem()
    val oldFavorite = CircleDrawerItem()
    /**
     * catView needs the activity at construction; init() gives it the VIEW_CAT identifier.
     */
    val catView = CatDrawerItem(context)

    /**
     * These values become drawer identifiers through toLong() and come back as currentIndex
     * through toInt(), so each must stay unique; VIEW_MOOD to VIEW_MISC are also the arguments
     * that tell the KaomojiFragment instances apart.
     */
    companion object {
        const val VIEW_INDEX = 0

        const val VIEW_SEARCH = 1
        const val VIEW_SUGGESTKAOMOJI = 2
        const val VIEW_MOOD = 3
        const val VIEW_ACTION = 4
        const val VIEW_ANIMAL = 5
        const val VIEW_MISC = 6
        const val VIEW_FAVORITE = 7
        const val VIEW_HISTORY = 8
        const val ACTIVITY_SETTING = 9
        const val VIEW_OLD_FAVORITE = 10
        const val VIEW_OLD_HISTORY = 11
        const val VIEW_NEWS = 12

        const val METHOD_REVIEW = 13
        const val VIEW_CAT = 14
    }

    /**
     * The caller's listener always runs first. The handler then collapses the app-bar sheet and
     * returns true when that sheet is expanded or half-expanded; in any other state it returns
     * false, so the host should carry out its normal back behavior.
     */
    fun setOnBackPressedListener(listener: () -> Unit) {
        onBackPressedListener = object : OnBackpressedListener {
            override fun onBackpressed() : Boolean {
                listener()

                if (bottomSheetAppBarBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetAppBarBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    return true
                } else if(bottomSheetAppBarBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    bottomSheetAppBarBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    return true
                } else if(bottomSheetAppBarBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {

                } else {

                }

                return false
            }
        }
    }

    /**
     * Relies on the activity's layout already containing btn_close, btn_apphistory and
     * main_coorView, because these are looked up through context.findViewById.
     */
    fun init() {
        // Remove system ui of drawer
        slider.systemUIVisible = false
        // The drawer is set to the full screen width in raw pixels from the system metrics; on a
        // 1080-pixel-wide display customWidth becomes 1080.
        slider.customWidth = Resources.getSystem().displayMetrics.widthPixels

        // Remove scrollbar of drawer
        slider.recyclerView.isVerticalScrollBarEnabled = false

        // BottomSheetBehavior
        bottomSheetMainBehavior.isDraggable = false
        // The user cannot drag the main sheet, but code can still hide it, and only a hide ends
        // the screen through the callback below.
        bottomSheetMainBehavior.isHideable = true
        bottomSheetMainBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height is the screen height divided by 2.5 and then truncated; a 2400-pixel-tall
        // screen gives 960.
        bottomSheetMainBehavior.peekHeight = (Resources.getSystem().displayMetrics.heightPixels / 2.5).toInt()
        bottomSheetMainBehavior.addBottomSheetCallback( object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reaching STATE_HIDDEN finishes the activity and also removes its task from
                // recents, so closing the sheet closes the whole app screen.
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    context.finishAndRemoveTask()
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        } )

        val btn_close = context.findViewById<ImageView>(R.id.btn_close)
        val btn_apphistory = context.findViewById<ImageView>(R.id.btn_apphistory)

        // The close button does not finish the activity itself; it hides the sheet and lets the
        // callback above do the finishing.
        btn_close.setOnClickListener {
            bottomSheetMainBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        btn_apphistory.setOnClickListener {
            // Each click builds a new dialog, view and adapter, so the history list is loaded
            // fresh every time it opens.
            val bottomSheetDialog = BottomSheetDialog(it.context)
            val bottomSheetView =
                LayoutInflater.from(it.context).inflate(R.layout.v6_bottomsheet_apphistory, null)

            val rv_history = bottomSheetView.findViewById<RecyclerView>(R.id.rv_hisotry)
            rv_history.layoutManager = LinearLayoutManager(it.context)
            rv_history.adapter =
                AppHistoryRecyclerViewAdapter(it.context)

            val shadow_history = bottomSheetView.findViewById<AnimatedShadow>(R.id.shadow)
            // Links the list to the shadow view from the same sheet layout before the view is set
            // as dialog content.
            ViewUtil.addRecyclerViewGapController(rv_history, shadow_history)

            bottomSheetDialog.setContentView(bottomSheetView)
            bottomSheetDialog.show()
        }

        // define header
        val headerView = AccountDrawerItem(activity = context).apply {
            // Not selectable, so a click on the header goes through the non-selectable branch of
            // the drawer listener.
            isSelectable = false
        }

        // define cat view and ads item
        catView.identifier = VIEW_CAT.toLong()
        // The ads item is built with a fresh AdRequest and is not selectable.
        val adsDrawerItem = AdsDrawerItem(context, AdRequest.Builder().build()).apply {
            isSelectable = false
        }

        // define drawer items
        search.apply {
            // A fragment item pairs an icon, a name that setCurrentIndex later copies into
            // tv_title, an identifier taken from the companion constants and the fragment that
            // will fill rootView's container.
            icon = ImageHolder(R.drawable.ic_search_white_24dp)
            name = StringHolder(context.getString(R.string.components_search))
            identifier = VIEW_SEARCH.toLong()
            fragment = searchFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        suggestKaomoji.apply {
            icon = ImageHolder(R.drawable.ic_emoticon_tongue_outline)
            name = StringHolder(context.getString(R.string.components_suggestKaomoji))
            identifier = VIEW_SUGGESTKAOMOJI.toLong()
            fragment = suggestKaomojiFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        news.apply {
            icon = ImageHolder(R.drawable.ic_newspaper)
            name = StringHolder(context.getString(R.string.components_news))
            identifier = VIEW_NEWS.toLong()
            fragment = newsFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        favorite.apply {
            icon = ImageHolder(R.drawable.ic_favorite_border_black_24dp)
            name = StringHolder(context.getString(R.string.components_favorite))
            identifier = VIEW_FAVORITE.toLong()
            fragment = favoriteFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        history.apply {
            icon = ImageHolder(R.drawable.ic_history_black_24dp)
            name = StringHolder(context.getString(R.string.components_history))
            identifier = VIEW_HISTORY.toLong()
            fragment = historyFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        oldFavorite.apply {
            icon = ImageHolder(R.drawable.ic_edit_black_24dp)
            name = StringHolder(context.getString(R.string.components_old_favorite))
            identifier = VIEW_OLD_FAVORITE.toLong()
            fragment = oldFavoriteFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        // oldHistory, setting and review are locals, unlike the items kept as properties, so
        // nothing outside init() can reach them.
        val oldHistory = CircleDrawerItem().apply {
            icon = ImageHolder(R.drawable.ic_history_black_24dp)
            name = StringHolder(context.getString(R.string.components_old_history))
            identifier = VIEW_OLD_HISTORY.toLong()
            fragment = oldHistoryFragment
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT
        }

        val setting = CircleDrawerItem().apply {
            icon = ImageHolder(R.drawable.ic_outline_settings_24px)
            name = StringHolder(context.getString(R.string.components_setting))
            isSelectable = false
            // Not selectable and of activity type, so a click takes the non-selectable branch and
            // starts SettingsActivity without changing the drawer selection or the page.
            identifier = ACTIVITY_SETTING.toLong()
            intent = Intent(context, SettingsActivity::class.java)
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_ACTIVITY
        }

        val review = CircleDrawerItem().apply {
            icon = ImageHolder(R.drawable.ic_outline_star_border_24px)
            name = StringHolder(context.getString(R.string.components_review))
            isSelectable = false
            identifier = METHOD_REVIEW.toLong()
            intent = Intent(context, SettingsActivity::class.java)
            // Method type: a click calls this lambda through the non-selectable branch of the
            // listener.
            appViewType = CircleDrawerItem.APP_VIEW_TYPE_METHOD
            method = {
                val manager = ReviewManagerFactory.create(context)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // We got the ReviewInfo object
                        val reviewInfo = task.result
                        // Starts the in-app review flow only after the request succeeds; a failed
                        // request does nothing and shows the user nothing.
                        val flow = manager.launchReviewFlow(context, reviewInfo)
                        flow.addOnCompleteListener {
                            // Nothing to do once the review flow has finished
                        }
                    }
                }
            }
        }

        // textColor
        val color1 = context.getColorFromAttr(R.attr.colorPrimary)
        // A ColorStateList uses the first state set that matches, so selected items get
        // colorPrimary and all others get appSheetTextColor.
        val color2 = context.getColorFromAttr(R.attr.appSheetTextColor)
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(
                color1,
                color2
            )
        )

        // iconColor
        val color3 = context.getColorFromAttr(R.attr.colorPrimary)
        val color4 = context.getColorFromAttr(R.attr.appSheetIconColor)
        // The same selected/unselected pair is used for the drawer icons and for both the text and
        // the icon tint of the bottom bar.
        val iconColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(
                color3,
                color4
            )
        )

        // rippleColor
        val color5 = context.getColorFromAttr(R.attr.colorPrimary)
        val color6 = context.getColorFromAttr(R.attr.colorPrimary)
        // Both entries are colorPrimary, so the ripple has the same color whether or not the item
        // is selected.
        val rippleColorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(
                color5,
                color6
            )
        )

        // selecedColor
        val selectedItemColor = context.getColorFromAttr(R.attr.appSheetItemSelectedColor)
        // Wrapped in a ColorHolder because that is the type the drawer item's selectedColor takes.
        val selectedColorStateList = ColorHolder.fromColor(selectedItemColor)

        // modify color
        mutableListOf(search,
                suggestKaomoji, news, favorite, history,
                setting, oldHistory, oldFavorite).forEach {
            // Only the listed items are tinted; the header, catView, the ads item and review keep
            // their own colors.
            it.apply {
                isIconTinted = true
                iconColor = iconColorStateList
                textColor = colorStateList
                selectedColor = selectedColorStateList
            }
        }

        // The bottom bar reuses the icon color list for its labels, so a selected tab's label and
        // icon change color together.
        bottomNavigation.itemTextColor = iconColorStateList
        bottomNavigation.itemIconTintList = iconColorStateList

        bottomNavigation.itemRippleColor = rippleColorStateList

        // Login state is read only once, here. A logged-in user gets favorite and history as well
        // as oldFavorite; a logged-out user gets only oldFavorite. In both lists headerView is at
        // position 0, which is the position setCurrentIndex(MenuItem) selects.
        if(AuthStateManager.getInstance(context).current.isLogin) {
            // add the items to the slider view
            slider.itemAdapter.add(
                    headerView, search,
                    DividerDrawerItem(), favorite, history,
                    oldFavorite, DividerDrawerItem(),
                    news, suggestKaomoji,
                    setting, catView
            )
        } else {
            slider.itemAdapter.add(
                    headerView, search,
                    DividerDrawerItem(), oldFavorite,
                    DividerDrawerItem(),
                    news, suggestKaomoji,
                    setting, catView
            )
        }


        // Returns true only for selectable CircleDrawerItems of fragment or activity type; every
        // other click returns false.
        slider.onDrawerItemClickListener = onDrawerItemClick@{ view, drawerItem, position ->
            if(drawerItem.isSelectable) {
                if (drawerItem is CircleDrawerItem) {
                    if(drawerItem.appViewType == CircleDrawerItem.APP_VIEW_TYPE_FRAGMENT) {
                        // Switches the page, then collapses the app-bar sheet so the new content
                        // is not covered.
                        setCurrentIndex(drawerItem)
                        // If open drawerLayoutMain
                        bottomSheetAppBarBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    } else if(drawerItem.appViewType == CircleDrawerItem.APP_VIEW_TYPE_ACTIVITY) {
                        context.startActivity(drawerItem.intent)
                    } else {
                        // A selectable item of another type does nothing and returns false.
                        return@onDrawerItemClick false
                    }
                    return@onDrawerItemClick true
                }
            } else {
                // Non-selectable items can start an activity or run a method but never change the
                // page; other types are ignored, and this branch always returns false.
                if(drawerItem is CircleDrawerItem) {
                    if(drawerItem.appViewType == CircleDrawerItem.APP_VIEW_TYPE_ACTIVITY) {
                        context.startActivity(drawerItem.intent)
                    } else if(drawerItem.appViewType == CircleDrawerItem.APP_VIEW_TYPE_METHOD) {
                        drawerItem.method.invoke()
                    }
                }
                return@onDrawerItemClick false
            }
            // Reached only by selectable items that are not CircleDrawerItems.
            return@onDrawerItemClick false
        }

        // Check New App Version
        checkVersion()

        // View Type
        bottomNavigation.setOnNavigationItemSelectedListener {
            // Returning true lets the bottom bar mark the tapped item as selected.
            setCurrentIndex(it)
            true
        }

        // This must come after the listener is installed: setting selectedItemId runs the same
        // listener, and that is what loads the home fragment on first start.
        bottomNavigation.selectedItemId = R.id.components_home

        // Load ADS
        ViewUtil.loadADSHeadLine(context, context.findViewById<View>(android.R.id.content))

        // First time user open app
        if(SettingManager(context).getIsFirstOpenApp()) {
            // The flag is cleared before the tooltip is queued, so the tip is tried only on the
            // first launch.
            SettingManager(context).setIsFirstOpenApp(false)
            // Posting to the slider delays the tooltip until after layout, so the anchor view has
            // a size when the tooltip is placed 120 pixels above it.
            slider.post{
                Tooltip.Builder(context)
                    .anchor(slider, 0, -120, true)
                    .text(context.getText(R.string.text_tip1))
                    .styleId(R.style.TooltipLayout)
                    .arrow(true)
                    .overlay(true)
                    .create()
                    .show(slider, Tooltip.Gravity.TOP, true)
            }
        }

    }

    /**
     * In exclusive mode, checking any item unchecks the others and one item always stays checked.
     * Turning exclusivity off lets every item in group 0 be cleared, and turning it back on
     * afterwards restores single selection for later taps.
     */
    fun BottomNavigationView.uncheckAllItems() {
        menu.setGroupCheckable(0, true, false)
        for (i in 0 until menu.size()) {
            menu.getItem(i).isChecked = false
        }
        menu.setGroupCheckable(0, true, true)
    }

    // When click item outside bottomnavigation
    fun setCurrentIndex(item: CircleDrawerItem) {
        // Takes the title from the drawer item's name; a null name sets the title to null.
        tv_title.text = item.name?.textString

        // The Long identifier is stored as an Int; clicking favorite, for example, gives 7.
        currentIndex = item.identifier.toInt()

        bottomNavigation.uncheckAllItems()

        // Replaces whatever fragment is in rootView's container; commit() is asynchronous, so the
        // swap happens on a later pass of the main thread.
        val transaction = context.supportFragmentManager.beginTransaction().replace(
            rootView.id,
                item.fragment
        )
        transaction.commit()
        // Clears the bottom bar's own selected state after its menu items have been unchecked.
        bottomNavigation.isSelected = false
    }

    // When click item in bottomnavigation
    fun setCurrentIndex(item: MenuItem) {
        // Moves the drawer selection to position 0, the header, so no drawer page stays
        // highlighted while a bottom tab is active.
        slider.setSelectionAtPosition(0, true)
        // An item id not matched below keeps indexFragment and leaves the title as it was.
        var newFragment: Fragment = indexFragment

        when (item.itemId) {
            R.id.components_home -> {
                newFragment = indexFragment
                tv_title.text = context.getString(R.string.components_home)
            }
            R.id.components_mood -> {
                newFragment = moodFragment
                tv_title.text = context.getString(R.string.components_mood)
            }
            R.id.components_animal -> {
                newFragment = animalFragment
                tv_title.text = context.getString(R.string.components_animal)
            }
            R.id.components_action -> {
                newFragment = actionFragment
                tv_title.text = context.getString(R.string.components_action)
            }
            R.id.components_misc -> {
                newFragment = miscFragment
                tv_title.text = context.getString(R.string.components_misc)
            }
        }

        // Same container and commit behavior as the drawer overload, but currentIndex is not
        // updated on this path.
        val transaction = context.supportFragmentManager.beginTransaction().replace(
            rootView.id,
            newFragment
        )
        transaction.commit()
    }

    /**
     * Compares the installed version name with a value stored in Firebase Realtime Database and
     * offers a snackbar when the two differ.
     */
    private fun checkVersion() {
        var appVersion = ""
        val firebaseDatabase = FirebaseDatabase.getInstance()

        /* AppVersion */
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // If the package lookup fails, the stack trace is printed and appVersion keeps its
            // initial value.
            appVersion = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // addListenerForSingleValueEvent below reads this node once, so later changes to it are
        // not seen during this session.
        val versionReference =
            firebaseDatabase.getReference("kaomoji")
                .child("appdata")
                .child("app_version")


        versionReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node gives null. Null still differs from appVersion, and toString()
                // then passes the text "null" on as the version.
                val versionName = dataSnapshot.value as String?

                if (versionName != appVersion) {
                    val dontRemindNewVersionAgain =
                        RanBeforeManager(context).getNotRemindAppVersionAgain(
                            context, versionName.toString()
                        )
                    // The "don't remind" choice is stored per version name, so a later, different
                    // remote version shows the snackbar again.
                    if (!dontRemindNewVersionAgain!!) {
                        // The snackbar is anchored to the bottom sheet so it shows above it, and
                        // its action records the choice for this versionName.
                        SnackbarUtil.makeAnchorSnackbarWithAction(
                            context.findViewById<CoordinatorLayout>(R.id.main_coorView),
                            context.getString(R.string.message_new_version_is_available) + ": " + versionName,
                            R.id.bottom_sheet,
                            BaseTransientBottomBar.LENGTH_LONG,
                            context.getString(R.string.message_dont_remind_me)
                        ) {
                            RanBeforeManager(context).setNotRemindAppVersionAgain(
                                context,
                                versionName.toString()
                            )
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A cancelled or denied read is only logged; the user sees nothing.
                Log.d("e", databaseError.message)
            }
        })
    }

    /**
     * onBackpressed returns true when it has handled the back press itself, and false when the
     * host should go on with its normal back behavior.
     */
    interface OnBackpressedListener {
        fun onBackpressed():Boolean
    }
}
