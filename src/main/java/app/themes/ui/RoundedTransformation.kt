/*
 * Rounds a bitmap's corners for Picasso by drawing it through a clamped shader into a new
 * ARGB_8888 bitmap of the same size. The radius is 12 dp in pixels, for example 36 px at density
 * 3.
 */
package app.themes.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Rounds the corners of a screenshot by 12 dp. The source is recycled. */
class RoundedTransformation(context: Context) : Transformation {
    val radius = context.resources.displayMetrics.density * 12

    override fun transform(source: Bitmap): Bitmap {
        val rounded = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(rounded).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        // The shader has finished reading the source, and Picasso expects a replaced source to be
        // recycled.
        source.recycle()
        return rounded
    }

    /**
     * The key carries the radius, so cached results made at different densities stay apart.
     */
    override fun key(): String = "RoundedTransformation(radius=$radius)"
}
