/*
 * Picasso transformation that produces a blurred, downscaled copy of an image. transform draws the
 * source into a bitmap reduced by the sampling factor, then blurBitmap blurs that bitmap in place
 * with RenderScript's intrinsic blur; if RenderScript throws, the scaled but unblurred bitmap is
 * returned. key encodes radius and sampling so Picasso caches each setting separately.
 */
package app.themes.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.squareup.picasso.Transformation

class BlurTransformation(context: Context, val radius: Int = 15, val sampling: Int = 2)
: Transformation {
    /**
     * Only the application context is kept; the constructor's context itself is not stored.
     */
    val context = context.applicationContext

    companion object {
        /**
         * Blurs bitmap in place and returns the same instance; the U8_4 element matches the
         * ARGB_8888 bitmap that transform creates, and setRadius accepts only radii above 0 and up
         * to 25.
         */
        @SuppressLint("NewApi")
        @Throws(RSRuntimeException::class)
        fun blurBitmap(context: Context?, bitmap: Bitmap, radius: Int): Bitmap {
            // Create the input and out allocations
            val rs = RenderScript.create(context)

            // Nullable so the finally block destroys only the objects that were created before any
            // failure.
            var input: Allocation? = null
            var output: Allocation? = null
            var blur: ScriptIntrinsicBlur? = null
            try {
                rs.messageHandler = RenderScript.RSMessageHandler()
                input = Allocation.createFromBitmap(
                    rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
                output = Allocation.createTyped(rs, input.type)

                // Create the Blur script and execute
                blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                blur.setInput(input)

                // Use the radius provided
                blur.setRadius(radius.toFloat())

                // Perform blur on our output
                blur.forEach(output)

                // Copy the output to the blurred bitmap
                output.copyTo(bitmap)
            } finally {
                rs.destroy()
                input?.destroy()
                output?.destroy()
                blur?.destroy()
            }
            return bitmap
        }
    }

    /**
     * Example: a 1080×1920 source with sampling 2 gives a 540×960 bitmap; sampling must be at
     * least 1 and no larger than either side, since integer division by 0 throws and a zero width
     * or height makes createBitmap throw.
     */
    override fun transform(source: Bitmap): Bitmap {
        val blurred = Bitmap.createBitmap(
            source.width / sampling, source.height / sampling,
            Bitmap.Config.ARGB_8888
        )

        // Draw the source scaled down by the sampling factor
        val canvas = Canvas(blurred)
        // Scaling the canvas lets the full-size source be drawn at 0,0 and land exactly in the
        // smaller bitmap; the filter flag smooths the downscaled pixels.
        canvas.scale(1f / sampling, 1f / sampling)
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(source, 0f, 0f, paint)
        try {
            blurBitmap(context, blurred, radius)
        } catch (e: RSRuntimeException) {
            // RenderScript failed; don't apply BlurTransformation.
        }
        // Picasso expects the source to be recycled when a transformation returns a different
        // bitmap.
        source.recycle()
        return blurred
    }

    override fun key(): String {
        return "BlurTransformation(radius=$radius, sampling=$sampling)"
    }

}
