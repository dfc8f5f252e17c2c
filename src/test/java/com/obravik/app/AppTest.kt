package com.obravik.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.Menu
import androidx.appcompat.view.menu.MenuBuilder
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** What the tests share: the looper, Remote Config values, a paid donation and the next screen. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: CoreApplication get() = CoreApplication.getInstance()

    /** A device creates the manifest's providers (Picasso's) at start; Robolectric only when first asked. */
    @Before
    fun createProviders() {
        app.contentResolver.acquireContentProviderClient("com.obravik.app.com.squareup.picasso")!!.close()
    }

    /** Ends the test's screens. */
    @After
    fun tearDown() {
        System.clearProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY)
        System.clearProperty(UserMessagingPlatform.EEA_PROPERTY)
        for (controller in launched) {
            runCatching { controller.pause().stop().destroy() }
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    val launched = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = launch(type, intent).also { idle() }

    /** Serves these values from the Remote Config server's stand-in and fetches them. */
    fun remoteConfig(vararg values: Pair<String, String>) {
        val file = File.createTempFile("remote", ".properties")
        file.writeText(values.joinToString("\n") { "${it.first}=${it.second}" })
        System.setProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY, file.path)
        val task = FirebaseRemoteConfig.getInstance().fetchAndActivate()
        while (!task.isComplete) Thread.sleep(5)
        System.clearProperty(FirebaseRemoteConfig.VALUES_FILE_PROPERTY)
    }

    /** Connects billing as the splash does, then feeds the store's answer to a paid donation. */
    fun payDonation() {
        app.connectToGoogleBilling { }
        idle()
        val paid = Purchase("""{"productIds":["com.obravik.donate.2"],"purchaseState":1,"purchaseToken":"token"}""", "")
        app.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(paid))
        idle()
    }

    /** Lets the main looper run, up to 10 s of its time, until the activity starts another screen. */
    fun nextScreen(activity: Activity): Intent? {
        repeat(100) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return null
    }

    fun menu(activity: Activity): Menu {
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        return menu
    }

    fun click(activity: Activity, menuItemId: Int) {
        shadowOf(activity).clickMenuItem(menuItemId)
        idle()
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
}
