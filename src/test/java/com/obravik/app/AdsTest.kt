/*
 * Checks the app's ad handling under Robolectric, with Remote Config values set per test. It
 * covers the main banner and a blank banner key, the pacing of interstitials on menu taps, and the
 * native ads on the guide and about screens, which must change over time and stay put while the
 * screen is paused. Each check reads what is shown, such as the test ad's text, or the screen
 * started next.
 */
package com.obravik.app

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTest() {
    private fun Activity.container(id: Int) = findViewById<ViewGroup>(id)

    /**
     * Takes the next started screen off Robolectric's queue, so each call sees a screen only once,
     * and null means none was started.
     */
    private fun Activity.opened() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun theMainScreenShowsABannerAndAFailedOneLeavesItsContainerEmpty() {
        val banner = start(MainActivity::class.java).container(R.id.bannerAdViewContainer).getChildAt(0) as ViewGroup
        assertEquals("Test ad", (banner.getChildAt(0) as TextView).text)
        // Fetched before the second start, so only that main screen sees the blank key.
        remoteConfig("BANNER_ADMOB" to "")
        assertEquals(0, start(MainActivity::class.java).container(R.id.bannerAdViewContainer).childCount)
    }

    @Test
    fun interstitialsComeFirstThenEveryThirdTapAndNeverWhenNoneLoaded() {
        val main = start(MainActivity::class.java)
        click(main, R.id.action_about)
        val ad = latestDialog()
        assertNull(main.opened())
        ad.dismiss()
        idle()
        assertEquals(AboutActivity::class.java.name, main.opened())
        // After the first ad, the next two taps open Guide directly. The third shows a new
        // interstitial, which assertNotSame tells apart from the first.
        repeat(2) {
            click(main, R.id.action_guide)
            assertEquals(GuideActivity::class.java.name, main.opened())
        }
        click(main, R.id.action_guide)
        assertNotSame(ad, latestDialog())
        assertNull(main.opened())

        remoteConfig("INTERSTITIAL_ADMOB" to "")
        val noAd = start(MainActivity::class.java)
        click(noAd, R.id.action_about)
        assertEquals(AboutActivity::class.java.name, noAd.opened())

        // An ad that the SDK fails to show still lets the user move on.
        BaseActivity::class.java.getDeclaredField("mInterstitialAdmob").apply { isAccessible = true }.set(noAd, object : InterstitialAd() {
            override var fullScreenContentCallback: FullScreenContentCallback? = null
            // Fails at once through the callback the screen set before calling show, so the
            // outcome of the tap does not depend on the SDK.
            override fun show(activity: Activity) = fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(3, "App not in foreground", ""))
        })
        click(noAd, R.id.action_guide)
        assertEquals(GuideActivity::class.java.name, noAd.opened())
    }

    @Test
    fun guideAndAboutShowTheirNativeAdsAndReplaceThemEachTick() {
        remoteConfig("NATIVE_RATE" to "200")
        // The flag says whether the native ad has an icon: the guide's layout has one and the
        // about screen's does not.
        for ((type, full) in listOf(GuideActivity::class.java to true, AboutActivity::class.java to false)) {
            val ads = start(type).container(R.id.adNativeContainer)
            fun headline() = ads.findViewById<TextView>(R.id.ad_headline)?.text
            // Sleeping between idles gives work off the main looper time to finish. After 200
            // rounds with no headline, the !! below fails.
            repeat(200) { if (headline() == null) { Thread.sleep(10); idle() } }
            val first = headline()!!
            assertEquals(full, ads.findViewById<android.view.View>(R.id.ad_icon) != null)
            repeat(200) { if (headline() == first) { Thread.sleep(10); idle() } }
            assertNotEquals(first, headline())
            // A paused screen loads no ads until it resumes.
            launched.last().pause()
            Thread.sleep(50)
            idle()
            val paused = headline()
            Thread.sleep(500)
            idle()
            assertEquals(paused, headline())
            launched.last().resume()
            repeat(200) { if (headline() == paused) { Thread.sleep(10); idle() } }
            assertNotEquals(paused, headline())
        }
    }
}
