/*
 * Tests switching between the cover flow and the pager, back handling, and the header's movement
 * on grid scroll. It also covers touch forwarding through the grid's transparent top, the blur
 * transformation's size and key, and the banner's visibility. Most tests drive views directly and
 * idle the main looper, so that posted work runs before each assert.
 */
package weltenor.nightmoon.cycling.launcher

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.themes.ui.BannerAdListener
import app.themes.ui.BlurTransformation
import app.themes.ui.HomeController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : HomeTest() {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The pager shows when it is visible and the list is invisible, still laid out but not drawn.
     */
    private fun HomeController.showsPager() = pagerLayout.visibility == View.VISIBLE && listLayout.visibility == View.INVISIBLE

    /** The cover flow's centre item is drawn full size. */
    private fun HomeController.coverFlowCentre() = coverFlow.findViewHolderForAdapterPosition(2)!!.itemView.scaleX

    /**
     * A down and an up at one point in the recycler's coordinates, 50 ms apart; the grid decides
     * on the down whether to forward, and the up follows that choice.
     */
    private fun HomeController.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun coverFlowTapOpensPagerThereAndPageTapReturnsWithCoverFlowThere() {
        val home = launch()
        // Tapping position 2 opens the pager on page 2.
        home.coverFlow.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(home.showsPager())
        assertEquals(2, home.pager.value.currentItem)
        idle()
        // ViewPager2's first child is its internal RecyclerView, which holds the page holders.
        val pages = home.pager.value.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertFalse(home.showsPager())
        // After the return, the cover flow's item 2 is drawn at scale 1.
        assertEquals(1f, home.coverFlowCentre())
    }

    @Test
    fun backFromPagerReturnsToListThenLeaves() {
        val home = launch()
        home.coverFlow.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The first back leaves the pager for the list; the second finishes the activity.
        home.activity.onBackPressed()
        assertFalse(home.showsPager())
        assertFalse(home.activity.isFinishing)
        home.activity.onBackPressed()
        assertTrue(home.activity.isFinishing)
    }

    @Test
    fun gridScrollMovesAndFadesHeaderAndResetsAtTop() {
        val home = loaded()
        idle()
        home.recycler.scrollBy(0, 100)
        // A 100 px scroll moves the header up 70 px, 0.7 of the scroll, and fades it by 100/360,
        // to an alpha of about 0.722.
        assertEquals(-70f, home.parallaxHeader.translationY)
        assertEquals(1f - 100f / 360f, home.parallaxHeader.alpha, 0.001f)
        // Scrolling back past the top resets both values.
        home.recycler.scrollBy(0, -500)
        assertEquals(0f, home.parallaxHeader.translationY)
        assertEquals(1f, home.parallaxHeader.alpha)
    }

    @Test
    fun tapOnTransparentTopReachesCoverFlowButCardButtonKeepsItsTap() {
        val home = loaded()
        val button = home.card<Button>(R.id.btn)
        // Converts the button's window position into the recycler's coordinates, 10 px inside its
        // top-left corner.
        val (at, recyclerAt) = IntArray(2).also(button::getLocationInWindow) to IntArray(2).also(home.recycler::getLocationInWindow)
        home.tap(at[0] - recyclerAt[0] + 10f, at[1] - recyclerAt[1] + 10f)
        assertFalse(home.showsPager())
        // The button keeps the tap: apply fires and the pager stays closed.
        assertEquals("org.example.launcher.APPLY_THEME", shadowOf(app).nextStartedActivity.action)
        // The middle of the cover flow's height lies over the grid's empty top, so the touch is
        // forwarded and opens the pager on item 0.
        home.tap(home.recycler.width / 2f, home.coverFlow.height / 2f)
        assertTrue(home.showsPager())
        assertEquals(0, home.pager.value.currentItem)
    }

    @Test
    fun blurHalvesAndRecyclesSourceWithKeyNamingRadiusAndSampling() {
        val source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
        // With sampling 2, a 100 by 60 source becomes 50 by 30.
        val blurred = BlurTransformation(app, 10).transform(source)
        assertEquals(50, blurred.width)
        assertEquals(30, blurred.height)
        assertTrue(source.isRecycled)
        assertEquals("BlurTransformation(radius=10, sampling=2)", BlurTransformation(app, 10).key())
    }

    @Test
    fun bannerHiddenWhenNoAdArrivesAndShownWhenOneDoes() {
        val home = launch()
        idle()
        // After idling with no ad received, the container is gone.
        assertEquals(View.GONE, home.bannerContainer.visibility)
        // The test calls the listener directly to simulate an ad arriving.
        BannerAdListener(home).onReceiveAd(home.banner.value)
        assertEquals(View.VISIBLE, home.bannerContainer.visibility)
    }
}
