/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves: only the members that the app calls. It serves a plain local test ad for
 * any ad unit id and fails an empty id with a LoadAdError, as the SDK does. Callbacks arrive on the
 * main thread, also when an ad is loaded from another thread.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.TestNativeAd

internal val mainHandler = Handler(Looper.getMainLooper())

internal fun emptyAdUnitError() = LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad unit id is empty")

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String) : AdError(code, message, "com.google.android.gms.ads")

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

/** A banner: once loaded it shows a labelled bar of its ad size's height. */
class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener = object : AdListener() {}

    fun loadAd(request: AdRequest) {
        mainHandler.post {
            if (adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(emptyAdUnitError())
            } else {
                removeAllViews()
                val label = TextView(context)
                label.text = "Test ad"
                label.gravity = Gravity.CENTER
                label.setTextColor(Color.WHITE)
                label.setBackgroundColor(Color.rgb(63, 81, 181))
                val density = resources.displayMetrics.density
                val size = adSize ?: AdSize(320, 50)
                addView(label, LayoutParams((size.width * density).toInt(), (size.height * density).toInt()))
                adListener.onAdLoaded()
            }
        }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        removeAllViews()
    }
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener
) {
    fun loadAd(request: AdRequest) {
        mainHandler.post {
            if (adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(emptyAdUnitError())
            } else {
                onNativeAdLoaded?.onNativeAdLoaded(TestNativeAd())
                adListener.onAdLoaded()
            }
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener = object : AdListener() {}

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAdLoaded = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(adUnitId, onNativeAdLoaded, adListener)
    }
}
