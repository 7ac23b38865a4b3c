package unnamed

import com.bumptech.glide.load.Key
import com.bumptech.glide.request.RequestOptions

/** Options of an image load ([ImageLoadRequest.applyOptions]). */
object ImageRequestOptions {

    /** Options that cache the load under [key] as well as its model, so another key loads it anew. */
    @JvmStatic
    fun signature(key: Key): RequestOptions = RequestOptions.signatureOf(key)
}
