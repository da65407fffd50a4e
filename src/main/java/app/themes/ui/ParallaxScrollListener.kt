/*
 * Moves and fades HomeController's parallax header from a running total of vertical scroll deltas
 * in scrollY, which is reset to 0 once the list cannot scroll further up.
 */
package app.themes.ui

import androidx.recyclerview.widget.RecyclerView

class ParallaxScrollListener(val themeView: HomeController, val scrollRange: Float) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        themeView.scrollY += dy
        if (!recyclerView.canScrollVertically(-1))
            themeView.scrollY = 0
        // Example: scrollRange 500 and scrollY 400 give fraction 0.8, translationY -280 and alpha
        // 0.2, raised to the 0.4 floor.
        val percentage = (themeView.scrollY / scrollRange)
            .coerceAtMost(1f)
        themeView.parallaxHeader.translationY = -themeView.scrollY * 0.7f
        themeView.parallaxHeader.alpha =
            (1f - percentage).coerceAtLeast(0.4f)
    }
}
