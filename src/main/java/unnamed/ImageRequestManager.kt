package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.FutureTarget

/**
 * The image loader of a context ([ImageLoaderComponent]) with the requests the screens build by
 * hand: a bitmap request whose model, transition and listener are set before it is submitted at a
 * size ([requestBuilder]), and stopping the load shown in a view ([clear]).
 */
open class ImageRequestManager(context: Context) : ImageLoaderImpl(context) {

    /** The view whose pending load is to be stopped. */
    class ClearTarget(@JvmField val view: View)

    /** A bitmap load being set up. */
    inner class BitmapRequest {
        /** What to load (uri, path, URL...). */
        var model: Any? = null

        /** Whether [model] was set (a null model then loads nothing and fails). */
        var isModelSet: Boolean = false

        private var transition: BitmapTransitionOptions? = null
        private var listener: ImageRequestListener? = null

        /** The options of the load (placeholder, signature, caching...). */
        var requestOptions: BaseRequestOptions<*> = ImageOptions()

        /** The options of the load, to be changed or replaced. */
        fun getMutableOptions(): BaseRequestOptions<*> = requestOptions

        /** Sets which forms of the image are kept in the disk cache. */
        fun diskCacheStrategy(strategy: DiskCacheStrategy): BitmapRequest {
            requestOptions = requestOptions.diskCacheStrategy(strategy)
            return this
        }

        /** Starts the load; [target] gets the bitmap (and [listener], if any, hears of it first). */
        fun into(target: BitmapTarget, listener: ImageRequestListener?) {
            listener?.let { this.listener = it }
            build().into(target.asGlideTarget())
        }

        private fun build(): RequestBuilder<Bitmap> {
            var request: RequestBuilder<Bitmap> = requestManager.asBitmap().load(if (isModelSet) model else null)
            request = request.apply(requestOptions)
            transition?.let { request = request.transition(it) }
            listener?.let { request = request.listener(it.asRequestListener()) }
            return request
        }

        fun setTransition(options: BitmapTransitionOptions): BitmapRequest {
            transition = options
            return this
        }

        fun listener(listener: ImageRequestListener?): BitmapRequest {
            this.listener = listener
            return this
        }

        /** Starts the load, decoding to at most [width] x [height]. */
        fun submit(width: Int, height: Int): FutureTarget<Bitmap> {
            return build().submit(width.coerceAtLeast(1), height.coerceAtLeast(1))
        }
    }

    /** A new bitmap load. */
    fun requestBuilder(): BitmapRequest = BitmapRequest()

    /** Same as [requestBuilder]: a new load of an image as a bitmap. */
    fun asBitmap(): BitmapRequest = BitmapRequest()

    /** Stops the load shown in the view of [target]. */
    fun clear(target: ClearTarget) = clear(target.view)

    companion object {
        /** The image loader of [view]'s context, to start or stop the loads shown in it. */
        @JvmStatic
        fun forView(view: View): ImageRequestManager =
            ImageLoader.with(view.context) as? ImageRequestManager ?: ImageRequestManager(view.context)
    }
}
