/*
 * Shows the three fixed screenshot assets in a RecyclerView: onCreateViewHolder inflates a
 * ScreenViewHolder, and onBindViewHolder loads the file at that position with Picasso and attaches
 * a ScreenClickListener that reports the position to onTapped.
 */
package app.themes.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import weltenor.nightmoon.cycling.launcher.R

/**
 * RecyclerView adapter for the sample screen images bundled in the assets.
 */
class ScreenAdapter(
    val rounded: Boolean,
    val onTapped: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Shared by all adapter instances; its size is the item count and its order maps positions
         * to file names.
         */
        val screenFiles = arrayOf("screen_1.webp", "screen_2.webp", "screen_3.webp").asList()
    }

    override fun getItemCount(): Int {
        return ScreenAdapter.screenFiles.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ScreenViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = ScreenAdapter.screenFiles[position]
        (holder as ScreenViewHolder).apply {
            if (rounded) {
                Picasso.with(screenView.context)
                    .load("file:///android_asset/screen/$item")
                    .into(screenView, null)
            } else {
                val request = Picasso.with(screenView.context)
                    .load("file:///android_asset/screen/$item")
                // transform adds to the same request builder, so the following into call includes
                // it.
                request.transform(RoundedTransformation(screenView.context))
                request.into(screenView, null)
            }
            // Captures the bound position; the asset list never changes, so the index stays valid.
            itemView.setOnClickListener(
                ScreenClickListener(
                    this@ScreenAdapter,
                    position
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ScreenViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.page_item, parent, false)
        )
    }
}
