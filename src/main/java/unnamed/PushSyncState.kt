package unnamed

/** The push sync states ([SyncState]) under the name the push actions use. */
object PushSyncState {
    @JvmField
    val NOT_SYNCED = SyncState.NOT_SYNCED

    @JvmField
    val SYNCING = SyncState.SYNCING

    @JvmField
    val SYNCED = SyncState.SYNCED
}
