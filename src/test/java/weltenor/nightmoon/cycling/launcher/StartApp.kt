/*
 * Launches the home screen and waits until the grid has entries and the blurred background and
 * every cover-flow image have drawables. It then draws the window into a bitmap saved as
 * target/home.png and prints each shown text. Native graphics mode renders real pixels into that
 * bitmap.
 */
package weltenor.nightmoon.cycling.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: MyHomeScreen with the data stand-in, its window saved to target/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : HomeTest() {
    @Test
    fun start() {
        val home = launch()
        // Images load off the main thread, so idleUntil keeps the looper and its clock running
        // until they are set.
        idleUntil {
            home.recycler.adapter!!.itemCount > 1 && home.blurImage.value.drawable != null &&
                (0 until home.coverFlow.childCount).all { (home.coverFlow.getChildAt(it) as ImageView).drawable != null }
        }
        val window = home.activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // Full-quality PNG; the target directory must exist, or opening the file throws.
        File("target/home.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to target/home.png; its texts:")
        // Walks the view tree depth first and keeps the texts of views that are shown, which also
        // requires every ancestor to be visible.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> if (view.isShown) listOf(view.text.toString()) else listOf()
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> listOf()
        }
        texts(window).forEach { println("  $it") }
    }
}
