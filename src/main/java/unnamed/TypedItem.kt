package unnamed

/**
 * An item that carries an integer type code, used by filters such as [ImageTypeFilter]
 * (type 1 marks an image).
 */
interface TypedItem {
    /** The item's type code. */
    val type: Int
}
