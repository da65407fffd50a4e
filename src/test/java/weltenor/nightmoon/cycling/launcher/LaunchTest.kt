/*
 * Checks the launch sequence. After create, the content holds the layout and a splash, and the
 * list is fully transparent. Once the activity is visible, the splash is removed and the list
 * becomes opaque, with the detail card at the top of a three-column grid.
 */
package weltenor.nightmoon.cycling.launcher

import android.os.SystemClock
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.themes.ui.ThemeDetailViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest : HomeTest() {
    @Test
    fun launchShowsSplashThenGridWithDetailCard() {
        val controller = launcher().create()
        val home = controller.get().homeHelper.value
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // The splash is added beside the layout as a second child of the content view.
        assertEquals("scaffold and splash", 2, content.childCount)
        assertEquals(0f, home.listLayout.alpha)
        // Robolectric runs the frames of the fade, and the clock with them, once the window shows.
        controller.start().resume().visible()
        // The clock must have passed 2400 ms, beyond the splash's wait, before the checks below.
        assertTrue(SystemClock.uptimeMillis() > 2400)
        assertEquals("splash removed", 1, content.childCount)
        assertEquals(1f, home.listLayout.alpha)
        assertTrue(home.recycler.findViewHolderForAdapterPosition(0) is ThemeDetailViewHolder)
        assertEquals(3, (home.recycler.layoutManager as GridLayoutManager).spanCount)
    }
}
