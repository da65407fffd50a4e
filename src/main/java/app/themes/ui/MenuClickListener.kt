/*
 * On click, builds a popup menu anchored to the tapped view with one privacy item whose id 3 is
 * the id PrivacyMenuListener acts on, then shows it.
 */
package app.themes.ui

import android.view.View
import android.widget.PopupMenu
import weltenor.nightmoon.cycling.launcher.R

class MenuClickListener(val themeView: HomeController) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = themeView.activity
        val menu = PopupMenu(activity, view)
        menu.menu.add(1, 3, 1, R.string.Menu_Privacy)
        menu.setOnMenuItemClickListener(PrivacyMenuListener(activity))
        menu.show()
    }
}
