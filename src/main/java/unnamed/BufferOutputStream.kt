package unnamed

import java.io.OutputStream
import okio.Buffer

/** An output stream that appends what is written to it to [buffer]. */
class BufferOutputStream(@JvmField val buffer: Buffer) : OutputStream() {

    override fun write(b: Int) {
        buffer.writeByte(b)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        buffer.write(b, off, len)
    }

    override fun toString(): String = "$buffer.outputStream()"
}
