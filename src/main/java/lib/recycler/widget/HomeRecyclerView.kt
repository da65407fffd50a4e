package lib.recycler.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The home page's grid. A touch that starts where no control of the grid is under the finger (its
 * transparent top) goes to [touchView], the view behind it.
 */
class HomeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    var touchView: View? = null
    private var forwarding = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Without a touchView this behaves as a plain RecyclerView.
        val target = touchView ?: return super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN)
            // The choice is made only on ACTION_DOWN, so the moves and the lift of one gesture all
            // go to the same side.
            forwarding = findChildViewUnder(ev.x, ev.y).let { it == null || !hasControlAt(it, ev.x - it.x, ev.y - it.y) }
        if (!forwarding) return super.dispatchTouchEvent(ev)
        // The event is moved into the coordinates of the view behind, a sibling of this one.
        val event = MotionEvent.obtain(ev)
        // Working on a copy leaves the original event unchanged for the caller; for example, with
        // this view at y=200 and the target at y=0, y=10 here becomes 210 there.
        event.offsetLocation(x - target.x, y - target.y)
        return target.dispatchTouchEvent(event).also { event.recycle() }
    }

    /** A view with a background or a click action, or a child under the point that has one. */
    private fun hasControlAt(view: View, x: Float, y: Float): Boolean =
        view.background != null || view.isClickable || view is ViewGroup && (0 until view.childCount).map(view::getChildAt).any {
            // The bounds are in the parent's coordinates and half-open, so a point on the right or
            // bottom edge belongs to the next view.
            it.visibility == View.VISIBLE && x >= it.x && x < it.x + it.width && y >= it.y && y < it.y + it.height &&
                hasControlAt(it, x - it.x, y - it.y)
        }
}
