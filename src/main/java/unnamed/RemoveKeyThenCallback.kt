/*
 * Clears a pending-request key while holding the settings manager's monitor, then runs the
 * callback after that lock is released.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class RemoveKeyThenCallback(
    val settingsManager: CentralizedSettingsManager,
    val callback: () -> Unit,
    val key: String,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val manager = settingsManager
        val key = this.key
        synchronized(manager) {
            manager.pendingRequests.remove(key)
        }

        callback.invoke()
    }
}
