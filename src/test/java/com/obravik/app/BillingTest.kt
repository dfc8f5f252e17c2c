/*
 * Drives the donation sheet from the main menu. With billing connected, the sheet lists three
 * priced buttons, and an unpaid flow closes it and shows the failure message. Without a connection
 * the sheet reports no item. A paid donation shows success, restarts from LogoActivity and leaves
 * later screens in god mode with no purchase item and no ads.
 */
package com.obravik.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BillingTest : AppTest() {
    /**
     * Reads from the dialog shown last, so each call follows whichever dialog opened most
     * recently.
     */
    private fun text(id: Int) = latestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun theDonateSheetShowsThePricesAndAnUnpaidFlowEndsUnsuccessful() {
        // Connecting first runs the product query that fills the sheet's prices;
        // withNoProductsTheSheetSaysNoItem skips this step.
        app.connectToGoogleBilling { }
        idle()
        val main = start(MainActivity::class.java)
        // Coming back from another screen resumes the main screen again.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        click(main, R.id.action_purchase)
        val sheet = latestDialog()
        assertEquals(listOf("Donate $0.99", "Donate $2.99", "Donate $4.99"), listOf(R.id.btnDonate1, R.id.btnDonate2, R.id.btnDonate3).map(::text))
        sheet.findViewById<View>(R.id.btnDonate2).performClick()
        idle()
        assertFalse(sheet.isShowing)
        assertEquals(main.getString(R.string.purchase_unsuccess), text(R.id.tvMsg))
        // Exactly one dialog is still showing: the message, with the sheet already gone.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        click(main, R.id.action_purchase)
        latestDialog().findViewById<View>(R.id.btnClose).performClick()
        assertFalse(latestDialog().isShowing)
    }

    @Test
    fun withNoProductsTheSheetSaysNoItem() {
        click(start(MainActivity::class.java), R.id.action_purchase)
        assertEquals("No item", text(R.id.tvTitle))
        assertEquals(View.GONE, latestDialog().findViewById<View>(R.id.btnDonate1).visibility)
    }

    @Test
    fun aPaidDonationRelaunchesTheAppInGodModeWithoutAds() {
        val main = start(MainActivity::class.java)
        payDonation()
        assertEquals(main.getString(R.string.purchase_success), text(R.id.tvMsg))
        latestDialog().findViewById<View>(R.id.btnOK).performClick()
        // OK on the success message restarts from the splash and finishes the main screen.
        assertEquals(LogoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
        assertTrue(app.isGodMode)

        // Screens read god mode when they are created, so these new ones show no purchase item and
        // no ads.
        val after = start(MainActivity::class.java)
        assertFalse(menu(after).findItem(R.id.action_purchase).isVisible)
        val guide = start(GuideActivity::class.java)
        for (container in listOf(after.findViewById<ViewGroup>(R.id.bannerAdViewContainer), guide.findViewById(R.id.adNativeContainer))) {
            assertEquals(0, container.childCount)
        }
    }
}
