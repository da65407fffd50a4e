/*
 * Holds a page_item row and looks up its ImageView once at creation; the inflated layout must
 * contain R.id.i_screen.
 */
package app.themes.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import weltenor.nightmoon.cycling.launcher.R

class ScreenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val screenView: ImageView = itemView.findViewById(R.id.i_screen)
}
