/*
 * Handles popup menu taps: id 3 opens the privacy policy page with an ACTION_VIEW intent, any
 * other id does nothing, and true is returned for every item to mark the click handled.
 */
package app.themes.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu

class PrivacyMenuListener(val activity: Activity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            3 -> {
                // Any exception from starting the intent, such as no app to handle it, is
                // swallowed.
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://privacy-policy.example/"))
                    )
                } catch (err: Exception) {
                    // browser app not found
                }
            }
        }
        return true
    }
}
