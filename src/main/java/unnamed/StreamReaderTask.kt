package unnamed

import java.io.IOException
import okio.Buffer
import unnamed.Task
import unnamed.Http2Connection as StreamConnection
import unnamed.Http2ErrorCode as StreamErrorCode

class StreamReaderTask(
    s: String?,
    val connection : StreamConnection,
    val streamId: Int,
    val source : Buffer,
    val bytesToSkip: Int,
    flag: Boolean
) : Task(s, true) {

    /**
     * Skips the pushed data, cancels the stream and drops its pending push request.
     */
    override fun runOnce(): Long {
        try {
            val observer = connection.pushObserver
            source.skip(bytesToSkip.toLong())
            connection.writer.resetStream(streamId, StreamErrorCode.CANCEL)
            synchronized(connection) {
                connection.pushRequests.remove(streamId)
            }
        } catch (unused: IOException) {
        }
        return -1L
    }
}
