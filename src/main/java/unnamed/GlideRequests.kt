package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager

/**
 * The app's image request manager: starts Glide loads through the wrapped [RequestManager].
 */
class GlideRequests(private val manager: RequestManager) {

    /** Starts a drawable load of the given path or URI string. */
    fun load(model: String?): GlideRequest<Drawable> = GlideRequest(manager.load(model))

    /** Starts a bitmap load; the model is given with [GlideRequest.load]. */
    fun asBitmap(): GlideRequest<Bitmap> = GlideRequest(manager.asBitmap())
}
