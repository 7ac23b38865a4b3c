package unnamed

import java.io.IOException

/**
 * okio's [okio.AsyncTimeout], with [newTimeoutException] opened up so that wrappers outside the
 * subclass can turn a late failure into a timeout.
 */
open class AsyncTimeout : okio.AsyncTimeout() {

    /** The exception to throw for a call that ran past its deadline, with [cause] kept. */
    public override fun newTimeoutException(cause: IOException?): IOException =
        super.newTimeoutException(cause)
}

/**
 * Timeout of a socket: when a read or write through it runs past the deadline, the socket is
 * closed, which makes the blocked call fail.
 */
open class yt5(private val socket: java.net.Socket) : AsyncTimeout() {

    override fun newTimeoutException(cause: IOException?): IOException {
        val exception = java.net.SocketTimeoutException("timeout")
        if (cause != null) exception.initCause(cause)
        return exception
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (_: Exception) {
            // Closing is best effort; the blocked call fails either way.
        }
    }
}

/**
 * A source of bytes whose reads a timeout can guard.
 */
interface tc3 : okio.Source
