/*
 * Robolectric tests of the theme data and the apply button, each launching the home screen against
 * the data server HomeTest starts. They check the order and store links of grid tiles, and the
 * apply intent with the preferences it writes. They also cover the fallbacks when no market app or
 * no target exists, and the retry path while offline.
 */
package weltenor.nightmoon.cycling.launcher

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.widget.Button
import app.themes.ui.HomeController
import app.themes.ui.ThemeItemViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DataAndApplyTest : HomeTest() {
    /**
     * Message of the most recently shown dialog.
     */
    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun yes() {
        // -1 is the positive button; idling afterwards runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun entriesArriveNewestFirstUndatedLastAndOpenTheirStorePage() {
        val home = loaded()
        val adapter = home.gridAdapter.value
        // Positions 1 to 4 are the entry tiles; holders of type 1 are created and bound one by
        // one, without a layout pass.
        val items = (1..4).map { adapter.createViewHolder(home.recycler, 1).apply { adapter.bindViewHolder(this, it) } as ThemeItemViewHolder }
        // The expected order is newest first by the server's timestamps, with the undated entry
        // last.
        assertEquals(listOf("Aurora Cycle", "Ocean Calm", "Desert Dusk", "Forest Mist"), items.map { it.titleView.text.toString() })
        items[0].itemView.performClick()
        // The market address is tried first, and Robolectric records it without checking for a
        // handler.
        assertEquals("market://details?id=org.example.theme.aurora", startedUri())
    }

    @Test
    fun applyLaunchesTargetWithItsActionAndStoresPrefs() {
        val home = loaded()
        // A nonzero count lets the test see apply reset it to 0.
        prefs().edit().putInt("RCOUNT", 2).apply()
        home.card<Button>(R.id.btn).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("org.example.launcher.APPLY_THEME", intent.action)
        assertEquals("org.example.launcher", intent.`package`)
        assertEquals(app.packageName, intent.getStringExtra("package"))
        assertTrue(prefs().getLong("AMILLIS", 0) > 0)
        assertEquals(0, prefs().getInt("RCOUNT", -1))
        assertTrue(home.activity.isFinishing)
    }

    @Test
    fun applyFailingOffersTheStorePageOverHttpsWhenNoMarketApp() {
        val home = loaded()
        // With activity checks on, any intent without a resolved handler throws
        // ActivityNotFoundException. The apply launch therefore fails, the Error2 dialog appears,
        // and AMILLIS stays 0. The market address also fails, and the web address succeeds through
        // the ResolveInfo registered here.
        shadowOf(app).checkActivities(true)
        val https = "https://play.google.com/store/apps/details?id=org.example.launcher"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(https)), ResolveInfo())
        home.card<Button>(R.id.btn).performClick()
        assertEquals(app.getString(R.string.Home_Dialog_Error2_Message), dialogMessage())
        assertEquals(0L, prefs().getLong("AMILLIS", 0))
        yes()
        assertEquals(https, startedUri())
    }

    @Test
    fun applyWithUnknownTargetOnlineShowsPlainError() {
        // With the server stopped, the fetch fails, so targetPackage stays null and the grid holds
        // only the detail card.
        server!!.stop(0)
        val home = launch()
        // Waits until the card alone is in the adapter and the main looper has nothing pending.
        idleUntil { home.recycler.adapter!!.itemCount == 1 && shadowOf(home.activity.mainLooper).isIdle }
        home.card<Button>(R.id.btn).performClick()
        // Online but with no target: the second error message.
        assertEquals(app.getString(R.string.Home_Dialog_Error_Message2), dialogMessage())
    }

    @Test
    fun applyOfflineRetriesUntilOnlineThenFillsTheTarget() {
        server!!.stop(0)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = shadowOf(connectivity)
        val online = connectivity.activeNetworkInfo
        // With no active network, isOnline is false.
        network.setActiveNetworkInfo(null)
        val home = launch()
        home.card<Button>(R.id.btn).performClick()
        assertEquals(app.getString(R.string.Home_Dialog_Error_Message), dialogMessage())
        val first = ShadowAlertDialog.getLatestAlertDialog()
        yes()
        // Yes while still offline shows a new error dialog instead of reaching the service.
        assertTrue("still offline: the error again", ShadowAlertDialog.getLatestAlertDialog() !== first)
        network.setActiveNetworkInfo(online)
        // With network and server back, the next Yes fetches the data.
        startServer()
        yes()
        idleUntil { HomeController.targetPackage == "org.example.launcher" }
    }
}
