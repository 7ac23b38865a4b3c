package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

/** A request body holding [content], of type [mediaType] (null when unknown). */
class ByteStringRequestBody(
    @JvmField val content: ByteString,
    @JvmField val mediaType: MediaType?
) : RequestBody() {

    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = content.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}
