package unnamed

/**
 * The attribution SDK as [AdjustManager] uses it: told when the app comes to the front or goes
 * away, sent the id of each event to report, and told the names of the events not to report.
 */
interface AdjustContract {
    fun onResume()

    fun onPause()

    /** Reports the event with the SDK's short id [eventId]. */
    fun reportEvent(eventId: String)

    /** Adds the event [eventName] to the events that are not reported. */
    fun updateEventIgnoringSet(eventName: String)
}
