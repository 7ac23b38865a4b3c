/*
 * Wraps a source so that each read and close runs inside an async timeout. A failure, or a call
 * that completes, is turned into a timeout exception when the timeout elapsed while it ran.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.Source
import okio.Timeout

class TimeoutSource(
    timeout: yt5,
    source: tc3,
) : Source {

    @JvmField
    val timeout: AsyncTimeout = timeout

    @JvmField
    val source: Source = source

    override fun read(sink: Buffer, byteCount: Long): Long {
        timeout.enter()
        val result = try {
            try {
                source.read(sink, byteCount)
            } catch (e: IOException) {
                // An I/O failure during an elapsed timeout is wrapped as a timeout exception with
                // the original as its cause; otherwise it is rethrown unchanged.
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            }
        } catch (e: Throwable) {
            timeout.exit()
            throw e
        }
        // Leaving the timeout tells whether it elapsed while the call ran
        if (timeout.exit()) {
            throw timeout.newTimeoutException(null)
        }
        return result
    }

    override fun close() {
        timeout.enter()
        try {
            try {
                source.close()
            } catch (e: IOException) {
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            }
        } catch (e: Throwable) {
            timeout.exit()
            throw e
        }
        if (timeout.exit()) {
            throw timeout.newTimeoutException(null)
        }
    }

    /**
     * Returns the wrapping AsyncTimeout, so callers adjust the same deadline that read and close
     * enter.
     */
    override fun timeout(): Timeout = timeout

    override fun toString() = "AsyncTimeout.source($source)"
}
