/*
 * Grid cell holder that caches its image and title views and converts 6 dp to pixels, e.g. density
 * 2.75 gives 16.5, truncated to 16.
 */
package app.themes.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import weltenor.nightmoon.cycling.launcher.R

class ThemeItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.i_image)
    val titleView: TextView = itemView.findViewById(R.id.t_name)
    val spacingPx: Int = (itemView.context.resources.displayMetrics.density * 6).toInt()
}
