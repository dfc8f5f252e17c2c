/*
 * Covers the start path that begins at LogoActivity. The stored INTRO flag decides whether the
 * intro or the main screen opens next. The intro sets that flag through Skip, or through Next
 * followed by Done. In the EEA a consent dialog comes before any screen unless payDonation has
 * run. A timer moves on when remote config never answers. The stored theme is applied when the
 * application's onCreate runs.
 */
package com.obravik.app

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.io.FileOutputStream

class StartTest : AppTest() {
    private fun launch() = launch(LogoActivity::class.java)

    @Test
    fun firstLaunchOpensTheIntroAndLaterLaunchesTheMainScreen() {
        val first = launch()
        assertEquals(IntroActivity::class.java.name, nextScreen(first)!!.component!!.className)
        assertTrue(first.isFinishing)
        // With INTRO stored as true, the next launch goes straight to MainActivity.
        app.tinyDB.putBoolean("INTRO", true)
        assertEquals(MainActivity::class.java.name, nextScreen(launch())!!.component!!.className)
    }

    @Test
    fun skipAndDoneRememberTheIntroAndOpenTheMainScreen() {
        // Covers two routes: Skip on the first slide, or Next and then Done. Done appears right
        // after one Next, which means the intro has two slides.
        for (buttons in listOf(listOf("Skip"), listOf("Next", "Done"))) {
            app.tinyDB.putBoolean("INTRO", false)
            val intro = start(IntroActivity::class.java)
            for (text in buttons) {
                val found = ArrayList<android.view.View>()
                // findViewsWithText also finds buttons that are hidden, such as an invisible Skip
                // or a gone Next. isShown keeps only the visible button, and single fails unless
                // exactly one is left.
                intro.window.decorView.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
                found.single { it.isShown }.performClick()
                idle()
            }
            assertTrue(app.tinyDB.getBoolean("INTRO"))
            assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
            assertTrue(intro.isFinishing)
        }
    }

    @Test
    fun inTheEeaTheConsentFormComesFirstUnlessInGodMode() {
        // With the EEA property set, launch must show a consent dialog and start nothing until the
        // dialog's positive button is pressed.
        System.setProperty(UserMessagingPlatform.EEA_PROPERTY, "true")
        val splash = launch()
        idle()
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(form.isShowing)
        assertNull(shadowOf(splash).nextStartedActivity)
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(IntroActivity::class.java.name, nextScreen(splash)!!.component!!.className)

        // The second half clears the old dialog and the stored consent, so only payDonation can
        // explain why no consent dialog appears and the intro opens at once.
        ShadowAlertDialog.reset()
        payDonation()
        app.getSharedPreferences("consent", 0).edit().clear().commit()
        assertEquals(IntroActivity::class.java.name, nextScreen(launch())!!.component!!.className)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun theTimerCarriesTheStartOnWhenRemoteConfigNeverAnswers() {
        // Makes a named pipe (FIFO). Opening it for reading blocks until a writer opens it, so
        // remote config's read of its values file never returns, and the splash has to move on by
        // its timer alone.
        val silent = File(System.getProperty("java.io.tmpdir"), "silent-${System.nanoTime()}")
        ProcessBuilder("mkfifo", silent.path).start().waitFor()
        System.setProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY, silent.path)
        val splash = launch()
        assertEquals(IntroActivity::class.java.name, nextScreen(splash)!!.component!!.className)
        // Opening and closing the write end releases the blocked reader. The sleep and idle give
        // that late answer time to run, and it must not start a second screen.
        FileOutputStream(silent).close()
        Thread.sleep(200)
        idle()
        assertNull("the late answer starts nothing", shadowOf(splash).nextStartedActivity)
        silent.delete()
    }

    @Test
    fun theStoredThemeIsAppliedAtStart() {
        // Calling onCreate again reads the stored theme anew, so each stored value takes effect
        // without a new application.
        app.tinyDB.putString("THEME_MODE", "DARK_MODE")
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        app.tinyDB.putString("THEME_MODE", "")
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }
}
