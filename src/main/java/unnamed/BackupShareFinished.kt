package unnamed

/** A backup share of [owner] finished, with [success], making the files [resources]. */
class BackupShareFinished(
    @JvmField val owner: BackupShareManager,
    @JvmField val success: Boolean,
    @JvmField val resources: List<*>
)
