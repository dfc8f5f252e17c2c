/*
 * Stand-in for the native ad types of the Google Mobile Ads SDK (see MobileAds.kt). The test native
 * ad carries text assets and no icon, price, store or rating; each load numbers its headline.
 */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicInteger

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val price: String?
    abstract val store: String?
    abstract val starRating: Double?
    abstract val advertiser: String?

    /** The test ad holds nothing to release. */
    fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

internal class TestNativeAd : NativeAd() {
    override val headline = "Test ad ${served.incrementAndGet()}"
    override val body = "A plain local test ad."
    override val callToAction = "Open"
    override val icon: Image? = null
    override val price: String? = null
    override val store: String? = null
    override val starRating: Double? = null
    override val advertiser = "Test advertiser"

    companion object {
        private val served = AtomicInteger()
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var advertiserView: View? = null

    /** Shows the ad's media as a grey block in the media view. */
    fun setNativeAd(nativeAd: NativeAd) {
        mediaView?.minimumHeight = (80 * resources.displayMetrics.density).toInt()
        mediaView?.setBackgroundColor(Color.GRAY)
    }
}
