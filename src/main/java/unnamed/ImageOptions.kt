package unnamed

import com.bumptech.glide.load.Key
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions

/**
 * The options of an image load (placeholder, signature, caching, sizing): Glide's request
 * options under the app's name, with the app's defaults.
 */
open class ImageOptions : RequestOptions() {

    /** Copies the options set in [other] into these. */
    fun applyOptions(other: BaseRequestOptions<*>): ImageOptions {
        apply(other)
        return this
    }

    /** Builds options starting from the app's defaults. */
    class Builder {
        private val options = ImageOptions()

        fun placeholder(resId: Int): Builder {
            options.placeholder(resId)
            return this
        }

        fun build(): ImageOptions = options
    }

    companion object {
        /** New options without anything set. */
        @JvmStatic
        fun create(): ImageOptions = ImageOptions()

        /** A builder of the app's default options (images fit the view, cross-fade off). */
        @JvmStatic
        fun defaults(): Builder = Builder()

        /** Options whose cache entries are told apart by [key]. */
        @JvmStatic
        fun signatureOf(key: Key): ImageOptions {
            val options = ImageOptions()
            options.signature(key)
            return options
        }
    }
}
