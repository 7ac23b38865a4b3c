/*
 * Forwards reads, closing and timeouts to the wrapped okio Source. Subclasses may override read or
 * close to alter the data, while timeout and toString stay fixed.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.Source
import okio.Timeout

abstract class DelegatingSource(@JvmField val delegate: Source) : Source {

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

    @Throws(IOException::class)
    override fun close() = delegate.close()

    final override fun timeout(): Timeout = delegate.timeout()

    final override fun toString(): String = "${javaClass.simpleName}($delegate)"
}
