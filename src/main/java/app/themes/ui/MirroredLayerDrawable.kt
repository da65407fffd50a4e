/*
 * Layer drawable that draws its layers flipped horizontally about the point at half of layer's
 * bounds width and height; save and restore keep the flip from affecting anything drawn later on
 * the canvas.
 */
package app.themes.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class MirroredLayerDrawable(val layer: Drawable, drawables: Array<Drawable>, layers: Array<Drawable>) :
    LayerDrawable(layers) {
    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.scale(
            -1f, 1f,
            layer.bounds.width() / 2f,
            layer.bounds.height() / 2f
        )
        super.draw(canvas)
        canvas.restore()
    }
}
