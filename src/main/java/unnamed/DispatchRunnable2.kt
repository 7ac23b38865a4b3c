package unnamed

import java.io.IOException
import okio.Buffer as SegmentBuffer
import okio.Source as ReadableSource
import okio.Timeout as IoTimeout

/**
 * Forwards reads and close to delegate; subclasses may override those two, while timeout and
 * toString stay fixed.
 */
abstract class DelegatingSource(@JvmField val delegate: ReadableSource) : ReadableSource {

    @Throws(IOException::class)
    override fun read(sink: SegmentBuffer, byteCount: Long): Long = delegate.read(sink, byteCount)

    @Throws(IOException::class)
    override fun close() = delegate.close()

    final override fun timeout(): IoTimeout = delegate.timeout()

    final override fun toString(): String = "${javaClass.simpleName}($delegate)"
}
