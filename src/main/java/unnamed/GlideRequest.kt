package unnamed

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * An image request being built: wraps Glide's [RequestBuilder] and keeps the request options
 * apart in [options], so callers can read and replace them before the load is started with [into].
 */
class GlideRequest<T>(private var builder: RequestBuilder<T>) {

    /** The request options applied when the load starts. */
    var options: RequestOptions = RequestOptions()

    /** Returns the current request options, to be changed or replaced by the caller. */
    fun options(): RequestOptions = options

    /** Loads the image in [data] (encoded bytes). */
    fun load(data: ByteArray?): GlideRequest<T> {
        builder = builder.load(data)
        return this
    }

    /** Adds [options] to the request options. */
    fun apply(options: RequestOptions): GlideRequest<T> {
        this.options = this.options.apply(options)
        return this
    }

    /** Sets the transition shown when the loaded resource is put on the target. */
    fun transition(options: TransitionOptions<*, in T>): GlideRequest<T> {
        builder = builder.transition(options)
        return this
    }

    /** Applies the options and starts loading into [target]; [listener] hears about the result. */
    fun <Y : Target<T>> into(target: Y, listener: RequestListener<T>?): Y {
        var request = builder.apply(options)
        if (listener != null) {
            request = request.addListener(listener)
        }
        return request.into(target)
    }
}
