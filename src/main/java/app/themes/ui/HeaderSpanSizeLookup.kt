package app.themes.ui

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    // The first item spans all three columns
    override fun getSpanSize(position: Int): Int {
        // This assumes a grid of three spans. The header at position 0 fills the whole row.
        return if (position == 0) 3 else 1
    }
}
