package unnamed

/**
 * Told how the calls in progress change, by the screens that show call controls: the state of a
 * call must be shown again, the set of calls changed, and (as a [SpeakerStateListener]) the loud
 * speaker was turned on or off. Registered with the calls manager, each change of a call it tells
 * refreshes the controls.
 */
interface CallsStateListener : SpeakerStateListener, CallStateListener {

    /** The state of the active call changed; its controls must be refreshed. */
    fun onCallStateRefresh()

    /** The calls manager told of a change of a call: the controls are refreshed. */
    override fun onCallStateChanged() = onCallStateRefresh()

    /** The calls in progress are now [calls]. */
    fun onCallsUpdated(calls: HashSet<*>)
}
