package unnamed

/**
 * State of the push full sync.
 */
enum class SyncState {
    NOT_SYNCED,
    SYNCING,
    SYNCED
}
