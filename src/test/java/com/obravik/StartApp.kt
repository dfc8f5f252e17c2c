/*
 * Walks the app's screens like a user who only waits. It launches the launcher intent, saves a PNG
 * of that screen, then lets the looper run until the screen starts another, and repeats with the
 * new intent. The loop stops when a screen starts nothing within nextScreen's wait or after five
 * screens, so the files are numbered 1 to 5 and carry the activity's class name.
 */
package com.obravik

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.obravik.app.AppTest
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as the launcher does and writes a PNG of each screen reached to target/screens.
 * Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = File("target/screens")
        screens.mkdirs()
        var step = 1
        while (intent != null && step <= 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = launch(type, intent)
            save(activity, File(screens, "${step++}-${type.simpleName}.png"))
            intent = nextScreen(activity)
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote $file")
    }
}
