package unnamed

/** A contact list row that may stand for a blocked contact. */
interface BlockableContactItem {
    fun isBlocked(): Boolean
}
