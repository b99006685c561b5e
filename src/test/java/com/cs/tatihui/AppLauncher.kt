package com.cs.tatihui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The start (README): the host's part only. Launches the manifest's launcher activity as Android would, agrees to
 * the first-run dialog, follows the app to the screen it opens, then prints its texts and saves a screenshot.
 * Its name keeps it out of the test run; `-Dtest=AppLauncher` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        var intent: Intent = main.setClassName(app.packageName, launcher.name)
        var activity = start(intent)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_agree)?.performClick()
        while (true) {
            intent = nextStarted(activity)?.takeIf { it.component != null } ?: break
            activity = start(intent)
        }
        repeat(100) { waitUntil { true }; Thread.sleep(20) }
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.name)
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        val file = File("target/screenshot.png")
        file.parentFile.mkdirs()
        file.writeBytes(png.toByteArray())
        println("Screenshot: " + file.absolutePath)
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
