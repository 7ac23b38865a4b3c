package unnamed

/**
 * Marker values stored in the links of concurrent lists, compared by reference.
 */
object ListMarkers {

    /** Stored as a node's next link once the list has been closed. */
    @JvmField
    val CLOSED: Any = Marker("CLOSED")

    private class Marker(private val name: String) {
        override fun toString(): String = name
    }
}
