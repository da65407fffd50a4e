package app.themes.ui

import android.view.View
import lib.recycler.widget.HomeRecyclerView

/**
 * Common base type for the theme list holders.
 */
open class BaseViewHolder(itemView: View) : HomeRecyclerView.ViewHolder(itemView)
