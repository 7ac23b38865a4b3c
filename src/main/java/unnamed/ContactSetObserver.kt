package unnamed

/**
 * Told when the set of contacts changed: the ids added, removed and changed.
 */
interface ContactSetObserver {
    fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>)
}
