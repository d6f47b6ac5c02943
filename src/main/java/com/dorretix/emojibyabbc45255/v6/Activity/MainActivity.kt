/*
 * Main screen. It applies the saved locale and theme before inflating its layout. It then looks up
 * the root, drawer slider, bottom navigation, title views and two bottom-sheet views. It hands all
 * of them to AppManager, and AppManager's init does the rest of the setup. Back presses go first
 * to the listener held by AppManager, and the default back behaviour runs only when that listener
 * returns false.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Helper.AppManager
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

class MainActivity : AppCompatActivity() {
    private  lateinit var mainView: View
    private  lateinit var rootView: View
    private  lateinit var bottomSheet: View
    private  lateinit var slider: MaterialDrawerSliderView
    private  lateinit var tv_title: TextView
    private  lateinit var tv_subtitle: TextView
    private  lateinit var nav_view: BottomNavigationView


    private lateinit var bottomMainBehavior: BottomSheetBehavior<View>
    private lateinit var bottomBehavior: BottomSheetBehavior<View>

    private lateinit var appManager:AppManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locale and theme are applied before setContentView so that the inflated views pick them
        // up.
        SettingManager(this).setLocale()
        SettingManager(this).setThemeMode()
        setContentView(R.layout.v6_activity_main)
        mainView = findViewById(R.id.main_view)
        rootView = findViewById(R.id.rootView)
        bottomSheet = findViewById(R.id.bottom_sheet)
        slider = findViewById(R.id.slider)
        tv_title = findViewById(R.id.tv_title)
        tv_subtitle = findViewById(R.id.tv_subTitle)
        nav_view = findViewById(R.id.nav_view)

        // BottomSheetBehavior.from throws unless the view carries a BottomSheetBehavior inside a
        // CoordinatorLayout, so the layout must supply both bottom sheets that way.
        bottomMainBehavior = BottomSheetBehavior.from(mainView)

        bottomBehavior = BottomSheetBehavior.from(bottomSheet)


        appManager = AppManager(this,rootView,slider,nav_view,bottomMainBehavior,bottomBehavior,tv_title,tv_subtitle)
        appManager.init()

        appManager.setOnBackPressedListener({ })

    }

    override fun onBackPressed() {
        // The listener is force-unwrapped, so it must be non-null by the first back press or this
        // throws.
        if (!appManager.onBackPressedListener!!.onBackpressed()) super.onBackPressed()

    }


}
