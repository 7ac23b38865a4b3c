/*
 * Turns an effect name into an image filter for the photo preview. create picks a color matrix for
 * the name and wraps it in a filter, and each time the filter is run, applyMatrix draws the given
 * bitmap through that matrix into a new bitmap of the same size.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/** Makes the image filters of the camera's photo preview from their effect names. */
object FilterFactory {

    const val EFFECT_NONE = "none"
    const val EFFECT_GRAYSCALE = "grayscale"
    const val EFFECT_SEPIA = "sepia"
    const val EFFECT_INVERT = "invert"

    /** The filter of [effectName]; null for no effect (or an unknown one). */
    @JvmStatic
    fun create(context: Context?, effectName: String?): WMCImageView.ImageFilter? {
        val matrix = when (effectName) {
            EFFECT_GRAYSCALE -> ColorMatrix().apply { setSaturation(0f) }
            EFFECT_SEPIA -> ColorMatrix().apply {
                setSaturation(0f)
                // postConcat applies the scale after the saturation, so a gray of 200 becomes red
                // 200, green 190 and blue 164.
                postConcat(ColorMatrix().apply { setScale(1f, 0.95f, 0.82f, 1f) })
            }
            // Each color channel becomes 255 minus itself and alpha is kept, so red 30 becomes
            // 225.
            EFFECT_INVERT -> ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f))
            else -> return null
        }
        return WMCImageView.ImageFilter { source -> applyMatrix(source, matrix) }
    }

    private fun applyMatrix(source: Bitmap, matrix: ColorMatrix): Bitmap {
        // The result goes into a new ARGB_8888 bitmap, so the source bitmap is left as it was.
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }
}
