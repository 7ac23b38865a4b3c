package unnamed

import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout

/**
 * A sink which forwards calls to another. Useful for subclasses which wish to decorate
 * another sink with additional functions.

 * @param delegate the sink to delegate to. Must not be null.
 */
abstract class ForwardingSink(delegate: Sink) : Sink {

    /**
     * Sink this is delegating to.
     */
    @JvmField
    val delegate: Sink = delegate

    /**
     * write, close and flush pass straight through, and subclasses override them to add behaviour
     * around the delegate.
     */
    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    /**
     * Final, so every decorator reports the delegate's timeout and a description that includes the
     * delegate.
     */
    final override fun timeout(): Timeout = delegate.timeout()

    final override fun toString(): String = "${javaClass.simpleName}($delegate)";
}
