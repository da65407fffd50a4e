/*
 * Open common view holder type that ThemeDetailViewHolder and ThemeItemViewHolder extend.
 */
package app.themes.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
