package unnamed

/**
 * A holder of preferences that depend on the app's state: it is told when the messaging engine's
 * state changes ([onStateChanged], with the control manager's status) and when the app locale
 * changes ([onUpdated]), so that it can work its preferences out again.
 */
interface PreferenceInterface : ControlStateListener, LocaleListener {

    /** The messaging engine's state changed to [state]. */
    fun onStateChanged(state: ControlManagerImpl.ControlStatus)

    /** Something the preferences depend on changed. */
    fun onUpdated()

    override fun onStateChanged(state: ControlStatus.State) {
        onStateChanged(ControlManagerImpl.ControlStatus(state))
    }

    override fun onLocaleUpdated() = onUpdated()
}
