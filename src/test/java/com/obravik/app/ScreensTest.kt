/*
 * Checks two simple screens. The guide must load the bundled guide.html from assets, log a
 * SCREEN_VIEW event named GUIDE, and finish when Up is pressed. The about screen must show the app
 * name and version, and tapping its card must open the app's store page.
 */
package com.obravik.app

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScreensTest : AppTest() {
    @Test
    fun theGuideShowsTheBundledPageTracksItsScreenAndGoesBackUp() {
        remoteConfig("INTERSTITIAL_ADMOB" to "")
        val main = start(MainActivity::class.java)
        click(main, R.id.action_guide)
        // Starts the guide with the exact intent the main screen sent, so any extras in that
        // intent reach it.
        val guide = start(GuideActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("file:///android_asset/guide.html", shadowOf(guide.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Takes the last SCREEN_VIEW event, so events logged earlier by the main screen are
        // skipped.
        val screen = FirebaseAnalytics.getInstance(app).events.last { it.first == FirebaseAnalytics.Event.SCREEN_VIEW }
        assertEquals("GUIDE", screen.second!!.getString(FirebaseAnalytics.Param.SCREEN_NAME))
        click(guide, android.R.id.home)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun aboutShowsNameAndVersionAndItsCardOpensTheStorePage() {
        val about = start(AboutActivity::class.java)
        assertEquals("Image to PDF", about.findViewById<TextView>(R.id.tvAppName).text)
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.tvVersion).text)
        about.findViewById<View>(R.id.appView).performClick()
        assertEquals("market://details?id=com.obravik.app", shadowOf(about).nextStartedActivity.dataString)
    }
}
