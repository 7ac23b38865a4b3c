@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import okio.Buffer
import okio.BufferedSource
import okio.Segment
import okio.Source
import okio.Timeout
import java.io.IOException

/**
 * A Source which peeks into the upstream source while maintaining the ability to perform a regular
 * read on the upstream. The goal is to expose the same data in both peek and the
 * upstream.
 *
 * If the underlying upstream is consumed directly while peek is still in use, further reads
 * from this source fail.
 */
class PeekBufferSource(val upstream: BufferedSource) : Source {
    private val buffer: Buffer
    private var closed = false
    /**
     * This is -1 while the upstream buffer had no head at construction; it is filled in on the
     * first read.
     */
    private var expectedOffset: Int
    private var position: Long = 0
    private var head: Segment?

    init {
        buffer = upstream.buffer
        head = buffer.head
        expectedOffset = head?.pos ?: -1
    }

    @Throws(IOException::class) override fun read(sink: Buffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        // Source becomes invalid if there is an expected Segment and it and the expected offset
        // do not match the current head and head's pos in the buffer.
        val expectedSegment = head
        val bufferHead = buffer.head
        // This is reference equality: a consumed or replaced head segment, or a moved pos, means
        // the upstream was read directly.
        check(
                expectedSegment == null ||
                        expectedSegment === bufferHead && expectedOffset == bufferHead!!.pos) {
            "Peek source is invalid because upstream source was used"
        }
        if (byteCount == 0L) return 0L
        // This asks for one byte past what was already peeked; -1 signals end of stream.
        if (!upstream.request(position + 1)) return -1L

        // The upstream buffer now holds data, so load the head
        // and expectedOffset if they have not yet been set.
        if (head == null) {
            val newHead = buffer.head
            if (newHead != null) {
                head = newHead
                expectedOffset = newHead.pos
            }
        }
        // The copy is capped at what the buffer holds beyond position, so reads can return fewer
        // bytes than byteCount.
        val toCopy = minOf(byteCount, buffer.size - position)
        buffer.copyTo(sink, position, toCopy)
        position += toCopy
        return toCopy
    }

    override fun timeout(): Timeout {
        return upstream.timeout()
    }

    // only marks this source as closed; the upstream stays open
    override fun close() {
        closed = true
    }
}
