package unnamed

/**
 * Cuts a part out of a byte array.
 */
interface ByteSlicer {
    /** The [length] bytes of [bytes] from [offset] on, as a new array. */
    fun slice(bytes: ByteArray, offset: Int, length: Int): ByteArray
}
