/*
 * Discards bytesToSkip bytes of buffered stream data, cancels that stream on the HTTP/2 connection
 * and drops its pending push request. Any IOException is ignored, and runOnce returns -1 on every
 * path.
 */
package unnamed

import java.io.IOException
import okio.Buffer

class StreamReaderTask(
    s: String?,
    val connection : Http2Connection,
    val streamId: Int,
    val source : Buffer,
    val bytesToSkip: Int,
    flag: Boolean
) : Task(s, true) {

    override fun runOnce(): Long {
        try {
            val observer = connection.pushObserver
            source.skip(bytesToSkip.toLong())
            connection.writer.resetStream(streamId, Http2ErrorCode.CANCEL)
            synchronized(connection) {
                // pushRequests is changed only while holding the connection's monitor.
                connection.pushRequests.remove(streamId)
            }
        } catch (unused: IOException) {
        }
        return -1L
    }
}
