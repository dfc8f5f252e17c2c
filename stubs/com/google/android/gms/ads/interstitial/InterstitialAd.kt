/*
 * Stand-in for the interstitial ads of the Google Mobile Ads SDK (see MobileAds.kt): the test ad is
 * a plain full-screen dialog that the user closes.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.emptyAdUnitError
import com.google.android.gms.ads.mainHandler

abstract class InterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            mainHandler.post {
                if (adUnitId.isEmpty()) callback.onAdFailedToLoad(emptyAdUnitError())
                else callback.onAdLoaded(TestInterstitialAd())
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

private class TestInterstitialAd : InterstitialAd() {
    override var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Each call opens a new dialog and fires the callbacks again, whereas the SDK shows an
     * interstitial only once and reports a later show through onAdFailedToShowFullScreenContent.
     */
    override fun show(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        val label = TextView(activity)
        label.text = "Test interstitial ad"
        label.setTextColor(Color.WHITE)
        label.textSize = 24f
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { dialog.dismiss() }
        content.addView(label)
        content.addView(close)
        dialog.setContentView(content)
        dialog.setCancelable(false)
        dialog.setOnDismissListener { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
        dialog.show()
        fullScreenContentCallback?.onAdShowedFullScreenContent()
    }
}
