/*
 * Tests the detail card's rate and share actions and the menu's privacy entry. It also tests when
 * the rating prompt shows at launch: for each case the last test writes four preference values,
 * relaunches, and counts rating dialogs. It then checks whether SMILLIS moved forward.
 */
package weltenor.nightmoon.cycling.launcher

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.themes.ui.MirroredLayerDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class RateShareMenuTest : HomeTest() {
    /**
     * This package's store address under the market scheme, which is tried first.
     */
    private val store = "market://details?id=weltenor.nightmoon.cycling.launcher"

    /**
     * Counts only dialogs whose message is the rating prompt's.
     */
    private fun rateDialogsShown() = ShadowDialog.getShownDialogs().count {
        shadowOf(it as android.app.AlertDialog).message == app.getString(R.string.Home_Dialog_Rate_Message)
    }

    @Test
    fun rateOpensDialogWhoseRateButtonStoresRmillisAndOpensStorePage() {
        val home = loaded()
        home.card<TextView>(R.id.rate).performClick()
        assertEquals(1, rateDialogsShown())
        // Showing the dialog counts once in RCOUNT.
        assertEquals(1, prefs().getInt("RCOUNT", 0))
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs().getLong("RMILLIS", 0) > 0)
        assertEquals(store, startedUri())
    }

    @Test
    fun shareSendsStoreAddressWithMirroredIcon() {
        val share = loaded().card<TextView>(R.id.share)
        // Index 1 of the relative compound drawables is the top one.
        assertTrue(share.compoundDrawablesRelative[1] is MirroredLayerDrawable)
        share.performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose text is the template filled with the store's
        // web address.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(app.getString(R.string.Home_Template_Share_Text, "https://play.google.com/store/apps/details?id=" + app.packageName), text)
    }

    @Test
    fun menuPrivacyOpensPolicyPage() {
        loaded().menuButton.value.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val privacy = popup.menu.getItem(0)
        assertEquals(app.getString(R.string.Menu_Privacy), privacy.title)
        // The privacy entry is the menu's first item, clicked through the popup's listener.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(privacy)
        assertEquals("https://privacy-policy.example/", startedUri())
    }

    @Test
    fun promptAtLaunchOnlyWhenDue() {
        val now = System.currentTimeMillis()
        // 3,700,000 ms is just over an hour, while the fourth case's 600,000 ms is ten minutes,
        // inside the hour.
        val hourAgo = now - 3700000
        // AMILLIS, RMILLIS, RCOUNT, SMILLIS, and 1 where the prompt is due.
        val cases = listOf(
            longArrayOf(0, 0, 0, 0, 0), // never applied
            longArrayOf(now - 10, now - 5, 0, 0, 0), // rated after the apply
            longArrayOf(now, 0, 4, 0, 0), // prompted more than 3 times
            longArrayOf(now, 0, 1, now - 600000, 0), // shown within the hour
            longArrayOf(now, now - 10, 3, hourAgo, 1),
        )
        // In the last case, the rating came before the apply, 3 prompts have been counted, and the
        // last showing was over an hour ago, so the prompt is due and SMILLIS moves forward.
        for ((applied, rated, count, shown, due) in cases) {
            // commit writes synchronously, so the values are stored before the launch reads them.
            prefs().edit().clear().putLong("AMILLIS", applied).putLong("RMILLIS", rated)
                .putInt("RCOUNT", count.toInt()).putLong("SMILLIS", shown).commit()
            // Reset so each case counts only its own dialogs.
            ShadowDialog.reset()
            loaded()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("AMILLIS $applied", due.toInt(), rateDialogsShown())
            assertEquals("AMILLIS $applied", due == 1L, prefs().getLong("SMILLIS", 0) > shown)
        }
    }
}
