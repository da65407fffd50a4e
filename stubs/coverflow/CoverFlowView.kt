// Stand-in for the outside cover-flow widget, which no registry serves: the members the app calls
// (initLayout(), layoutBuilder with its fade flag and build(), setIntervalRatio).
package coverflow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/** Screenshots side by side, the centre one largest, its neighbours smaller and overlapping. */
class CoverFlowView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    lateinit var layoutBuilder: Builder

    fun initLayout() {
        layoutBuilder = Builder()
        layoutManager = layoutBuilder.build()
    }

    /** The distance between two items' centres, as a share of an item's width. */
    fun setIntervalRatio(ratio: Float) {
        layoutBuilder.ratio = ratio
        (layoutManager as? Layout)?.ratio = ratio
        requestLayout()
    }

    class Builder {
        /** Fades the neighbours of the centre item. */
        var fade = false
        var ratio = 0.5f
        fun build(): LayoutManager = Layout(fade, ratio)
    }

    class Layout(val fade: Boolean, var ratio: Float) : LayoutManager() {
        /** How far the row is scrolled, in items from the first one at the centre. */
        private var offset = 0f

        private fun itemHeight() = height - paddingTop - paddingBottom

        private fun itemWidth() = itemHeight() * 9 / 16

        private fun interval() = itemWidth() * ratio

        override fun generateDefaultLayoutParams() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        override fun canScrollHorizontally() = true

        override fun onLayoutChildren(recycler: Recycler, state: State) {
            detachAndScrapAttachedViews(recycler)
            val w = itemWidth()
            if (w <= 0) return
            // The farthest items are added first, so the centre one is drawn on top and gets taps first.
            (0 until itemCount).sortedByDescending { abs(it - offset) }.forEach { position ->
                val child = recycler.getViewForPosition(position)
                addView(child)
                child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight(), View.MeasureSpec.EXACTLY))
                val left = (width - w) / 2 + ((position - offset) * interval()).roundToInt()
                layoutDecorated(child, left, paddingTop, left + w, paddingTop + itemHeight())
                val distance = min(abs(position - offset), 2f)
                child.scaleX = 1f - 0.2f * distance
                child.scaleY = child.scaleX
                child.alpha = if (fade) 1f - 0.3f * distance else 1f
            }
        }

        override fun scrollHorizontallyBy(dx: Int, recycler: Recycler, state: State): Int {
            if (interval() <= 0) return 0
            val consumed = dx.toFloat().coerceIn(-offset * interval(), ((itemCount - 1).coerceAtLeast(0) - offset) * interval())
            offset += consumed / interval()
            onLayoutChildren(recycler, state)
            return consumed.roundToInt()
        }

        override fun scrollToPosition(position: Int) {
            offset = position.toFloat()
            requestLayout()
        }
    }
}
