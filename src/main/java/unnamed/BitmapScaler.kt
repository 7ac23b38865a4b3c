package unnamed

import android.app.Activity
import android.graphics.Bitmap
import kotlin.math.min

/** Scales images down to the screen they are shown on. */
object BitmapScaler {

    /** [bitmap] scaled down (keeping its ratio) to fit the screen of [activity]; as is when it fits. */
    @JvmStatic
    fun scale(bitmap: Bitmap, activity: Activity?): Bitmap {
        activity ?: return bitmap
        val screen = DisplayUtils.getScreenSize(activity)
        if (screen.x <= 0 || screen.y <= 0 || (bitmap.width <= screen.x && bitmap.height <= screen.y)) {
            return bitmap
        }
        val ratio = min(screen.x.toFloat() / bitmap.width, screen.y.toFloat() / bitmap.height)
        val width = (bitmap.width * ratio).toInt().coerceAtLeast(1)
        val height = (bitmap.height * ratio).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
