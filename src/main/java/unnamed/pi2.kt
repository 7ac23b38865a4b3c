package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager

/**
 * The app's image request manager: starts Glide loads through the wrapped [RequestManager].
 */
class pi2(private val manager: RequestManager) {

    /** Starts a drawable load of the given path or URI string. */
    fun u(model: String?): oi2<Drawable> = oi2(manager.load(model))

    /** Starts a bitmap load; the model is given with [oi2.x]. */
    fun p(): oi2<Bitmap> = oi2(manager.asBitmap())
}
