/*
 * Shows a native ad as a drawer row. Each bind builds a new AdLoader for a fixed ad unit and
 * requests one unified native ad with the AdRequest held by the item. When an ad arrives, the
 * listener fills the headline, body and optional icon and registers them with the
 * UnifiedNativeAdView. On a load failure the ad view is hidden. The holder finds its views once in
 * init, and bind only uses them.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mikepenz.materialdrawer.model.AbstractDrawerItem

/**
 * The same AdRequest is reused for every load this item triggers.
 */
class AdsDrawerItem(val activity: Activity, val adRequest: AdRequest) : AbstractDrawerItem<AdsDrawerItem, AdsDrawerItem.AdsViewHolder>() {
    override val layoutRes: Int
        get() {
            return R.layout.v6_ads_style1
        }

    override val type: Int
        get() {
            return TYPE_ADS
        }

    override fun getViewHolder(v: View): AdsViewHolder {
        return AdsViewHolder(v)
    }

    override fun bindView(holder: AdsViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // Each bind starts a fresh load, so every rebind of this row requests another ad.
        holder.bind(activity, holder.itemView, adRequest)
    }

    class AdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ads_style1: UnifiedNativeAdView
        val tv_headline: TextView
        val tv_body: TextView
        val img_icon: ImageView

        fun bind(activity: Activity, view: View, adRequest: AdRequest) {
            // The second argument selects the ad unit this loader requests from.
            val adLoader = AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                    ads_style1.setVisibility(View.VISIBLE)
                    tv_headline.setText(unifiedNativeAd.headline)
                    tv_body.setText(unifiedNativeAd.body)
                    // The icon asset is optional. Without it a placeholder drawable is loaded, but
                    // the view is hidden and never registered as the icon view.
                    if (unifiedNativeAd.icon != null) {
                        Glide.with(activity).load(unifiedNativeAd.icon.uri).into(img_icon)
                        img_icon.setVisibility(View.VISIBLE)
                        ads_style1.setIconView(img_icon)
                    } else {
                        Glide.with(activity).load(R.drawable.ic_baseline_storefront_24).into(img_icon)
                        img_icon.setVisibility(View.GONE)
                    }

                    // Asset views are registered before setNativeAd so the ad view knows which
                    // child shows which asset when the ad is attached.
                    ads_style1.setHeadlineView(tv_headline)
                    ads_style1.setBodyView(tv_body)
                    ads_style1.setNativeAd(unifiedNativeAd)

                    // The load may finish after the activity is gone. In that case the freshly
                    // populated ad view is destroyed at once to release it.
                    if (activity.isDestroyed()) {
                        ads_style1.destroy()
                    }
                })
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // The error code is not inspected, so any failure hides the whole ad view.
                        ads_style1.setVisibility(View.GONE)
                    }

                    // The remaining listener overrides only delegate to the superclass and add no
                    // behaviour.
                    override fun onAdClosed() {
                        super.onAdClosed()
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
            // Loading is asynchronous, and the listeners above run later once the result arrives.
            adLoader.loadAd(adRequest)
        }

        /**
         * The view fields are declared without initializers, so Kotlin requires this block to
         * assign each of them once, at construction.
         */
        init {
            ads_style1 = view.findViewById(R.id.ads_style1)
            tv_headline = view.findViewById(R.id.tv_headline)
            tv_body = view.findViewById(R.id.tv_body)
            img_icon = view.findViewById(R.id.img_icon)
        }
    }
}
