/*
 * Wraps a response source and reports progress to the body's listener after every read. Each
 * report carries the running byte total, the body's content length and whether the stream has
 * ended. Read errors are logged and rethrown unchanged.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.Source

class ProgressSource(
    val progressBody: ProgressResponseBody,
    delegate: Source) : DelegatingSource(delegate) {
    var totalBytesRead = 0L

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        return try {
            val bytesRead = super.read(sink, byteCount)
            // -1 marks the end of the stream and is not added to the total. For example, reads of
            // 8192 and 4096 followed by -1 report 8192, then 12288, then 12288 with last=true.
            val last = bytesRead == -1L
            totalBytesRead += if (!last) bytesRead else 0L
            progressBody.listener.onProgress(
                totalBytesRead, progressBody.responseBody.contentLength(), last
            )
            bytesRead
        } catch (e: IOException) {
            AppLog.error(
                "ProgressResponseBody",
                "source.read",
                "IOException found! Message=${e.message}"
            )
            throw e
        }
    }
}
