/*
 * Both callbacks return false, so neither consumes the event, and a subclass can override either
 * one to add its own handling.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide request listener that logs failed loads and lets Glide handle every result itself.
 */
open class BaseRequestListener : RequestListener<Drawable> {

    override fun onLoadFailed(
        exception: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The exception may be null, and the string template then prints it as null.
        AppLog.error("BaseRequestListener", "onLoadFailed", "Image load failed for $model: $exception")
        // Returning true would stop Glide from setting the error drawable on the target.
        return false
    }

    /**
     * False leaves Glide to put the loaded drawable on the target.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false
}
