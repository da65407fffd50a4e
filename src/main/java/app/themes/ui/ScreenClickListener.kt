/*
 * Forwards its stored position to the adapter's onTapped callback on click.
 */
package app.themes.ui

import android.view.View

class ScreenClickListener(val adapter: ScreenAdapter, val position: Int):View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onTapped(position)
    }
}
