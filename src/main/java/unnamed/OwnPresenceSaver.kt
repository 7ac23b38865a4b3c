package unnamed

/**
 * Stores the user's own additional presence data when notified with `true`; a `false` result is
 * forwarded to the listener.
 */
class OwnPresenceSaver(

    val manager: PresenceManagerImpl,

    listener: SaveResultListener,

    val data: PresenceAdditionalData) : ResultListener {

    /**
     * Stored as a ResultListener so the failure path and PresenceTask both report through the same
     * callback.
     */
    val listener: ResultListener = listener

    override fun onResult(success: Boolean) {
        // On failure nothing is saved; the listener gets false and no task is scheduled.
        if (!success) {
            listener.onResult(false)
        } else {
            val message = "Saving the user additional presence data. data=$data"
            val tag = manager.tag
            AppLog.log(tag, "saveOwnAdditionalPresenceData", message)
            val builder = StrandTask.TaskBuilder(tag + ".saveOwnAdditionalPresenceData")
            // A strand named after the manager tag keeps this save in order with that manager's
            // other tasks.
            builder.strand = Strand.StrandFactory.create(tag)
            builder.runnable = PresenceTask(manager, data, listener, 1)
            TaskScheduler.submit(builder)
        }
    }
}
