package unnamed

import com.dortatra.wcl.URI

/**
 * A request for the picture of a contact (by id) or of the person or group behind addresses, at a
 * size; the result goes to the callback.
 */
class PhotoRequest private constructor(builder: Builder) {

    val callback: ImageSource? = builder.callback
    val loadMode: Int = builder.loadMode
    val size: ImageSize? = builder.size
    val contactId: Long = builder.contactId
    val uris: List<URI> = ArrayList(builder.uris)

    class Builder {
        @JvmField var callback: ImageSource? = null
        /** 0 loads from the cache or the source, 1 from the source only. */
        @JvmField var loadMode = 0
        @JvmField var size: ImageSize? = null
        @JvmField var contactId = -1L
        @JvmField var uris: MutableList<URI> = ArrayList()

        fun setUris(uris: List<URI?>?) {
            this.uris = ArrayList(uris?.filterNotNull() ?: emptyList())
        }

        fun build(): PhotoRequest = PhotoRequest(this)

        /** Loads the picture as an avatar request and delivers it to [callback]. */
        fun toImageRequest(): ImageRequest {
            val request = ImageRequest.Builder()
            request.callback = callback
            request.size = size
            request.contactId = contactId
            request.setUris(uris)
            request.fallbackEnabled = false
            return ImageRequest(request)
        }
    }
}
