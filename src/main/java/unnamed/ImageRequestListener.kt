package unnamed

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Told how an image load ends: [onLoadFailed] or [onResourceReady]. Returning true means the
 * listener dealt with the result, so the image is not put in its target. Both do nothing by
 * default.
 */
abstract class ImageRequestListener {

    open fun onLoadFailed(e: ImageLoadException?, model: Any, target: ImageTarget, isFirstResource: Boolean): Boolean {
        AppLog.warning("ImageRequestListener", "onLoadFailed", "model=$model error=${e?.message}")
        return false
    }

    open fun onResourceReady(resource: Any, model: Any, target: ImageTarget, dataSource: DataSourceType, isFirstResource: Boolean): Boolean =
        false

    /** This listener as the image library's listener of a load of [T]s. */
    fun <T : Any> asRequestListener(): RequestListener<T> = object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean =
            this@ImageRequestListener.onLoadFailed(
                e?.let { ImageLoadException(it.message, it) }, model ?: "", ImageTarget(target), isFirstResource
            )

        override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            if (resource == null) {
                return false
            }
            return this@ImageRequestListener.onResourceReady(
                resource, model ?: "", ImageTarget(target), DataSourceType.of(dataSource), isFirstResource
            )
        }
    }
}
