/*
 * Drives MainActivity in Robolectric through its floating menu, gallery picking, the page grid,
 * PDF export, the rating prompt on Back and the remote-config pro menu item. The pick and export
 * helpers answer the screen's startActivityForResult requests with shadowOf, then run the main
 * looper so the screen can handle the result. The export test parses the saved bytes with PdfBox
 * to check the page count, the page order, where each image is placed and how it is encoded.
 */
package com.obravik.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.obravik.adapter.ItemMoveCallback
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

class MainActivityTest : AppTest() {
    private fun MainActivity.view(id: Int): View = findViewById(id)

    /**
     * Opens the menu, taps add, checks that a GET_CONTENT request went out, and answers it with
     * the given uri and result code. A null uri with RESULT_CANCELED stands for the user leaving
     * the picker. The 100 ms idle lets work that the screen posted run before the caller asserts.
     */
    private fun MainActivity.pick(uri: Uri?, result: Int = Activity.RESULT_OK) {
        view(R.id.menu).performClick()
        view(R.id.add).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(this).receiveResult(request.intent, result, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Exports the pages and saves them to the target that the user picks. */
    private fun MainActivity.export(target: Uri) {
        view(R.id.menu).performClick()
        view(R.id.export).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("application/pdf", request.intent.type)
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(target))
        // Polls up to 200 times, 10 ms apart (about 2 s), running the looper between sleeps until
        // any toast appears. The export outcome is read from that toast.
        repeat(200) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(10); idle() } }
    }

    /**
     * The !! makes the test fail if no view holder is laid out at that position.
     */
    private fun MainActivity.page(position: Int) =
        view(R.id.recyclerView).let { (it as RecyclerView).findViewHolderForAdapterPosition(position)!! }

    @Test
    fun theMenuButtonShowsAndHidesAddAndExport() {
        val main = start(MainActivity::class.java)
        main.view(R.id.menu).performClick()
        assertEquals(View.VISIBLE, main.view(R.id.add).visibility)
        assertEquals(View.VISIBLE, main.view(R.id.export).visibility)
        main.view(R.id.menu).performClick()
        assertEquals(View.INVISIBLE, main.view(R.id.add).visibility)
        assertEquals(View.INVISIBLE, main.view(R.id.export).visibility)
    }

    @Test
    fun pickedPagesSetTheTitleAndDeletingThemAllEmptiesTheScreen() {
        val main = start(MainActivity::class.java)
        main.pick(Uri.parse("content://media/1"))
        // The title counts pages in the singular or the plural. One page gives "1 page"; two give
        // "2 pages". The cancelled pick adds nothing, so the count stays at 2.
        assertEquals("1 page", main.supportActionBar!!.title)
        main.pick(Uri.parse("content://media/2"))
        main.pick(null, Activity.RESULT_CANCELED)
        assertEquals("2 pages", main.supportActionBar!!.title)
        assertEquals(View.GONE, main.view(R.id.ivEmpty).visibility)
        // Deleting at position 0 twice removes both pages, because the page that remains moves to
        // position 0. With no pages left, the title goes back to "Create PDF" and the empty image
        // shows.
        repeat(2) {
            main.page(0).itemView.findViewById<View>(R.id.btnDelete).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals("Create PDF", main.supportActionBar!!.title)
        assertEquals(View.VISIBLE, main.view(R.id.ivEmpty).visibility)
    }

    /**
     * Native graphics mode gives real bitmaps, so the compressed files hold real image data for
     * the export to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun exportWritesOnePagePerPictureInGridOrderAndSavesIt() {
        val main = start(MainActivity::class.java)
        // A wide 1224×400 JPEG and a tall 200×400 PNG, picked in that order.
        for ((name, width, format) in listOf(Triple("wide.jpg", 1224, Bitmap.CompressFormat.JPEG), Triple("tall.png", 200, Bitmap.CompressFormat.PNG))) {
            val file = File(main.filesDir, name)
            file.outputStream().use { Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888).compress(format, 90, it) }
            main.pick(Uri.fromFile(file))
        }
        val grid = main.view(R.id.recyclerView) as RecyclerView
        // Moving position 0 onto position 1 swaps the two pages, so the tall PNG becomes page one.
        ItemMoveCallback(main.adapter).onMove(grid, main.page(0), main.page(1))
        // A picture removed from the gallery after it was picked leaves a blank page.
        main.pick(Uri.fromFile(File(main.filesDir, "removed.jpg")))

        val target = Uri.parse("content://documents/chosen.pdf")
        val saved = ByteArrayOutputStream()
        // Registering the stream makes writes to the target uri land in saved, where the PDF can
        // be read back.
        shadowOf(main.contentResolver).registerOutputStream(target, saved)
        main.export(target)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        val pdf = PDDocument.load(saved.toByteArray())
        // Finds the "w 0 0 h x y cm" matrix used to draw each page's image and keeps w, h, x and
        // y. The expected numbers fit a 612×792 page with the image centred. The tall image keeps
        // 200×400: x = (612 − 200) / 2 = 206 and y = (792 − 400) / 2 = 196. The wide image is
        // halved to 612×200: x = 0 and y = (792 − 200) / 2 = 296. The blank third page has no such
        // matrix, so it gives null.
        val placements = pdf.pages.map { page ->
            val content = page.contents.readBytes().toString(Charsets.ISO_8859_1)
            Regex("(\\S+) 0 0 (\\S+) (\\S+) (\\S+) cm").find(content)?.groupValues?.drop(1)?.map { it.toFloat() }
        }
        // The tall picture was dragged first and fits as it is; the wide one is scaled to the page width.
        assertEquals(listOf(listOf(200f, 400f, 206f, 196f), listOf(612f, 200f, 0f, 296f), null), placements)
        // The PNG is stored as decoded pixels, not marked as JPEG data.
        val images = pdf.pages.take(2).map { page -> page.resources.xObjectNames.single().let { (page.resources.getXObject(it) as PDImageXObject).suffix } }
        assertEquals(listOf("png", "jpg"), images)
    }

    @Test
    fun aDestinationThatCannotBeWrittenShowsNotSavedInsteadOfCrashing() {
        // Collects exceptions that escape on the test thread. Nothing is registered for this
        // content uri, so the export cannot write there. The test expects a "Not saved" toast and
        // no collected exception.
        val uncaught = ArrayList<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        start(MainActivity::class.java).export(Uri.parse("content://nowhere/document.pdf"))
        // Clearing the handler keeps it from catching exceptions in later tests.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun backAsksForARatingUntilAChoiceIsStoredThenNeedsTwoPresses() {
        // Each round resets click_rate to false so that Back shows the rating prompt again. Both
        // buttons finish the activity and store click_rate as true. Only BUTTON_NEGATIVE opens the
        // app's store page and logs a "rate" analytics event.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            app.tinyDB.putBoolean("click_rate", false)
            val main = start(MainActivity::class.java)
            main.onBackPressed()
            (latestDialog() as AlertDialog).getButton(button).performClick()
            idle()
            assertTrue(main.isFinishing)
            assertTrue(app.tinyDB.getBoolean("click_rate"))
            val rated = button == DialogInterface.BUTTON_NEGATIVE
            assertEquals(rated, shadowOf(main).nextStartedActivity?.dataString == "market://details?id=com.obravik.app")
            assertEquals(rated, FirebaseAnalytics.getInstance(app).events.any { it.first == "rate" })
        }

        // The loop left click_rate true, so Back now shows the "press again" toast, and only a
        // second Back finishes the activity.
        val main = start(MainActivity::class.java)
        main.onBackPressed()
        assertEquals(main.getString(R.string.msg_press_one_again), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aProAppInRemoteConfigShowsItsMenuItemWhichOpensItsStorePage() {
        val main = start(MainActivity::class.java)
        // The pro item stays hidden until remote config gives MENU_PRO. Its value is the package
        // whose store page the item opens.
        assertFalse(menu(main).findItem(R.id.action_pro).isVisible)
        remoteConfig("MENU_PRO" to "com.example.pro")
        assertTrue(menu(main).findItem(R.id.action_pro).isVisible)
        click(main, R.id.action_pro)
        assertEquals("market://details?id=com.example.pro", shadowOf(main).nextStartedActivity.dataString)
    }
}
