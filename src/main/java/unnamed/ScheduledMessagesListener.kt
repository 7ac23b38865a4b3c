package unnamed

/** Told whether an edit of a scheduled message succeeded. */
interface ScheduledMessagesListener {
    fun onScheduledEditResult(success: Boolean)
}
