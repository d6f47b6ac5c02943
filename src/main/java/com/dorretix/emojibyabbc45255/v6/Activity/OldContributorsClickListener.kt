/*
 * Opens a bottom sheet that lists the earlier localization contributors from a layout resource.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.view.LayoutInflater
import android.view.View
import com.dorretix.emojibyabbc45255.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object OldContributorsClickListener : View.OnClickListener{
    override fun onClick(v: View) {
        val bottomSheet = BottomSheetDialog(v.context)
        // The layout is inflated with no parent, so the bottom sheet sets the content's size when
        // it is added.
        val view = LayoutInflater.from(v.context).inflate(R.layout.v6_bottomsheet_localization_old_contributer, null)
        bottomSheet.setContentView(view)
        bottomSheet.show()
    }

}
