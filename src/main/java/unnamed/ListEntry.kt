package unnamed

/**
 * An entry of a list whose [value] may be missing.
 */
interface ListEntry {
    /** The entry's value, or null when there is none. */
    val value: Any?
}
