package unnamed

/**
 * A character buffer that header parsing reads from: the first [length] characters of [chars].
 */
class CharArrayBuffer(@JvmField val chars: CharArray, @JvmField val length: Int) {

    init {
        if (length < 0 || length > chars.size) {
            throw IndexOutOfBoundsException("length=$length, capacity=${chars.size}")
        }
    }

    /**
     * The characters from start (inclusive) to end (exclusive) without the leading and trailing
     * whitespace that [TextCharUtils.isWhitespace] reports.
     */
    fun substringTrimmed(start: Int, end: Int): String {
        if (start < 0 || end > length || start > end) {
            throw IndexOutOfBoundsException("start=$start, end=$end, length=$length")
        }
        var from = start
        var to = end
        while (from < to && TextCharUtils.isWhitespace(chars[from])) {
            from++
        }
        while (to > from && TextCharUtils.isWhitespace(chars[to - 1])) {
            to--
        }
        return String(chars, from, to - from)
    }

    override fun toString(): String = String(chars, 0, length)
}
