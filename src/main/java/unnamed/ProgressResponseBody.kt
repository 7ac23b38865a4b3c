package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

/**
 * A response body that reads [responseBody] and tells [listener] how many of its bytes have been
 * read (see [ProgressSource]).
 */
class ProgressResponseBody(
    @JvmField val responseBody: ResponseBody,
    @JvmField val listener: BackupListenerHolder
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource {
        var source = bufferedSource
        if (source == null) {
            source = ProgressSource(this, responseBody.source()).buffer()
            bufferedSource = source
        }
        return source
    }
}
