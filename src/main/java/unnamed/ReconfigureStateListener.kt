package unnamed

/**
 * Told each time the state of an account reconfiguration (logout, account deletion, reset)
 * changes; see [ControlManagerImpl.reconfigureState] for the numbers.
 */
interface ReconfigureStateListener {
    fun onReconfigureStateChanged(state: Int)
}
