/*
 * Holds ten ints plus a bit mask of which slots were set, so mergeFrom copies only the slots the
 * other array set.
 */
package unnamed

class MaskedIntArray {
    var mask: Int = 0
    val values = IntArray(10)

    fun put(index: Int, value: Int) {
        // Indexes outside 0..9 are ignored; put(3, x) sets mask bit 8.
        if (index < 0 || index >= values.size) {
            return
        }
        mask = mask or (1 shl index)
        values[index] = value
    }

    // Value at index 7 when it has been set, 65535 otherwise
    fun getValueOrDefault(): Int = if ((mask and (1 shl 7)) != 0) values[7] else 65535

    fun mergeFrom(value: MaskedIntArray) {
        for (i in values.indices) {
            if ((1 shl i) and value.mask != 0) {
                put(i, value.values[i])
            }
        }
    }
}
