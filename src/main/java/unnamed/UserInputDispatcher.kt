package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the user input events of provisioning ([DialogFlag]) to the registered
 * [ProvisioningListener]s, through [ProvisioningListener.onDialogFlag]. The splash screen
 * dispatches here what the user answered outside the provisioning requests (the Wi-Fi warning).
 *
 * This is the listener registry of the user input side of provisioning: ProvisioningUserInput's
 * `listeners`, `addListener` and `notifyListeners` (`notifyEvent`) are the same thing.
 */
object UserInputDispatcher {

    private const val TAG = "UserInput"

    /** Told of each dispatched event, in the order of registration; a listener is held once. */
    @JvmField
    val listeners = CopyOnWriteArrayList<ProvisioningListener>()

    @JvmStatic
    fun addListener(listener: ProvisioningListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: ProvisioningListener) {
        listeners.remove(listener)
    }

    /**
     * Tells every listener of [flag], on the calling thread. The list is a snapshot while it is
     * walked, so listeners may register or unregister from the callback.
     */
    @JvmStatic
    fun dispatch(flag: DialogFlag) {
        AppLog.debug(TAG, "dispatch", "flag=$flag, listeners=${listeners.size}")
        for (listener in listeners) {
            listener.onDialogFlag(flag)
        }
    }
}
