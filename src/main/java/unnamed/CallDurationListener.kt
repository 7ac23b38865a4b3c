package unnamed

/**
 * Told each time the durations of the calls in progress change (once a second while a call is
 * answered), in milliseconds: the primary (active) call and the secondary (held) call.
 */
interface CallDurationListener {

    /** The duration of the primary call changed. */
    fun onPrimaryDurationChanged(primaryCall: Long, secondaryCall: Long)

    /** The duration of the secondary call changed. */
    fun onSecondaryDurationChanged(primaryCall: Long, secondaryCall: Long)
}
