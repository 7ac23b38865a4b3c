package unnamed

/**
 * The parse position within the bounds [lowerBound] (inclusive) to [upperBound] (exclusive) of a
 * buffer being parsed.
 */
class ParserCursor(@JvmField val lowerBound: Int, @JvmField val upperBound: Int) {

    /** The current position. */
    var pos: Int = lowerBound
        private set

    init {
        if (lowerBound < 0 || lowerBound > upperBound) {
            throw IndexOutOfBoundsException("lowerBound=$lowerBound, upperBound=$upperBound")
        }
    }

    /** Moves the position; it must stay within the bounds. */
    fun updatePos(pos: Int) {
        if (pos < lowerBound || pos > upperBound) {
            throw IndexOutOfBoundsException("pos=$pos, bounds=[$lowerBound, $upperBound]")
        }
        this.pos = pos
    }

    override fun toString(): String = "[$lowerBound>$pos>$upperBound]"
}
