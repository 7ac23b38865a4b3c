package unnamed

/**
 * Work of a [DeviceSupportManagerImpl] run on its strand; [action] says which:
 * 4 - starts the manager (scheduled once when it is made).
 */
class DeviceSupportRunnable(
    @JvmField val manager: DeviceSupportManagerImpl,
    @JvmField val action: Int,
) : Runnable {

    override fun run() {
        when (action) {
            4 -> {
                manager.started = true
                AppLog.debug("DeviceSupportManagerImpl", "DeviceSupportManagerImpl", "started")
            }
            else -> AppLog.error("DeviceSupportRunnable", "run", "Unknown action=$action")
        }
    }
}
