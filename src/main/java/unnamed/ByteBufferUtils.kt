package unnamed

/**
 * Helpers for copying a ByteBuffer's bytes, as Glide's ByteBufferUtil keeps them private.
 */
object ByteBufferUtils {
    /** Size of the chunks that a buffer is copied in. */
    const val BUFFER_SIZE = 16384

    /** The array behind a buffer, with the offset of its first byte and its limit. */
    class ArrayRange(@JvmField val data: ByteArray, @JvmField val offset: Int, @JvmField val limit: Int)
}
