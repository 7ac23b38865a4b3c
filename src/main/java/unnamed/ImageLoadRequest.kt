package unnamed

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ViewTarget

/**
 * A load of one image into a view, built step by step: options, listener, a thumbnail load shown
 * first, then [into]. Backed by a Glide request of [T] (a drawable or bitmap).
 */
class ImageLoadRequest<T>(private var request: RequestBuilder<T>) {

    /** A smaller load shown until this one finished; null for none. */
    @JvmField
    var thumbnailRequest: ImageLoadRequest<T>? = null

    fun apply(options: BaseRequestOptions<*>): ImageLoadRequest<T> {
        request = request.apply(options)
        return this
    }

    /** Same as [apply]. */
    fun setRequestOptions(options: BaseRequestOptions<*>): ImageLoadRequest<T> = apply(options)

    fun applyOptions(options: BaseRequestOptions<*>): ImageLoadRequest<T> = apply(options)

    /** Same as [apply]. */
    fun withOptions(options: BaseRequestOptions<*>): ImageLoadRequest<T> = apply(options)

    fun listener(listener: RequestListener<T>?): ImageLoadRequest<T> {
        request = request.listener(listener)
        return this
    }

    /** Same as [addListener]. */
    fun listener(listener: ImageRequestListener): ImageLoadRequest<T> = addListener(listener)

    /** Tells [listener] how the load ends. */
    @Suppress("UNCHECKED_CAST")
    fun addListener(listener: ImageRequestListener): ImageLoadRequest<T> = listener(listener.asRequestListener<Any>() as RequestListener<T>)

    /** Starts the load; the image is shown in [view] when it arrives. */
    fun into(view: ImageView): ViewTarget<ImageView, T> {
        thumbnailRequest?.let { request = request.thumbnail(it.request) }
        return request.into(view)
    }

    /** The Glide request behind this one. */
    fun toRequestBuilder(): RequestBuilder<T> = request
}
