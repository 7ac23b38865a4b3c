package unnamed

/** A task that reports the blocked peers of its [blockListManager] again (after they changed). */
interface BlockedPeersTask {
    val blockListManager: BlackListManagerImpl
}
