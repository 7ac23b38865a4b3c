package unnamed

/**
 * Told when a contact changed; [previousId] is its id before (a merge or re-import changes it).
 */
interface ContactChangeObserver {
    fun onContactChanged(id: Long, previousId: Long)
}
