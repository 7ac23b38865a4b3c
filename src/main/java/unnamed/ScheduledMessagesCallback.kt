package unnamed

/** Told whether a deletion of scheduled messages succeeded. */
interface ScheduledMessagesCallback {
    fun onScheduledDeleteResult(success: Boolean)
}
