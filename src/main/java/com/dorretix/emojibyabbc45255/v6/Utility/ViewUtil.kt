package com.dorretix.emojibyabbc45255.v6.Utility

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.View.AdsDrawerItem
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.snackbar.Snackbar

object ViewUtil {
    /**
     * Adds a hidden native ad card at the bottom of rootView (the activity's content frame) and
     * loads one ad into it; the card shows only once an ad has arrived.
     */
    fun loadADS(activity: Activity, rootView: View) {
        val adView = LayoutInflater.from(activity).inflate(R.layout.v6_ads_style1, rootView as ViewGroup, false)
        val holder = AdsDrawerItem.AdsViewHolder(adView)
        holder.ads_style1.visibility = View.GONE
        rootView.addView(adView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        holder.bind(activity, adView, AdRequest.Builder().build())
    }

    /**
     * Loads one native ad and shows only its headline, in a snackbar over rootView. Nothing is
     * shown when no ad arrives.
     */
    fun loadADSHeadLine(activity: Activity, rootView: View) {
        val adLoader = AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                if (!activity.isDestroyed) {
                    Snackbar.make(rootView, unifiedNativeAd.headline, Snackbar.LENGTH_LONG).show()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the shadow while the list is scrolled away from its top, leaving a gap between the
     * header and the first row, and hides it again at the top.
     */
    fun addRecyclerViewGapController(recyclerView: RecyclerView, shadow: AnimatedShadow) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.canScrollVertically(-1)) shadow.show() else shadow.hide()
            }
        })
    }
}
