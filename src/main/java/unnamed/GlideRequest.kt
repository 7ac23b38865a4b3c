package unnamed

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * An image request being built: wraps Glide's [RequestBuilder] and keeps the request options
 * apart in [f], so callers can read and replace them before the load is started with [g].
 */
class GlideRequest<T>(private var builder: RequestBuilder<T>) {

    /** The request options applied when the load starts. */
    var f: RequestOptions = RequestOptions()

    /** Returns the current request options, to be changed or replaced by the caller. */
    fun f(): RequestOptions = f

    /** Loads the image in [data] (encoded bytes). */
    fun x(data: ByteArray?): GlideRequest<T> {
        builder = builder.load(data)
        return this
    }

    /** Adds [options] to the request options. */
    fun s(options: RequestOptions): GlideRequest<T> {
        f = f.apply(options)
        return this
    }

    /** Sets the transition shown when the loaded resource is put on the target. */
    fun v(options: TransitionOptions<*, in T>): GlideRequest<T> {
        builder = builder.transition(options)
        return this
    }

    /** Applies the options and starts loading into [target]; [listener] hears about the result. */
    fun <Y : Target<T>> g(target: Y, listener: RequestListener<T>?): Y {
        var request = builder.apply(f)
        if (listener != null) {
            request = request.addListener(listener)
        }
        return request.into(target)
    }
}
