/*
 * Handles a boolean result for HomeController: the grid adapter is refreshed in every case, and
 * only on success with promptDue set is the flag cleared, the current time written to shared
 * preferences and the rate dialog shown.
 */
package app.themes.ui

import android.content.Context

class AdCheckCallback(val themeView: HomeController) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        themeView.gridAdapter.value.refresh()
        if (!success)
            return

        if (themeView.promptDue) {
            // Clearing the flag before showing the dialog means a later successful result does not
            // show it again until promptDue is set once more.
            themeView.promptDue = false
            val activity = themeView.activity
            val pref =
                activity.getSharedPreferences(
                    "adfsdfdslafd",
                    Context.MODE_PRIVATE
                )
            pref.edit()
                .putLong("SMILLIS", System.currentTimeMillis())
                .apply()
            HomeController.showRateDialog(activity)
        }
    }

}
