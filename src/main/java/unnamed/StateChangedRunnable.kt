package unnamed

/**
 * Run once the messaging engine is ready: [manager] loads its contacts again. [action] tells the
 * callers apart.
 */
class StateChangedRunnable(@JvmField val manager: BaseContactManager, @JvmField val action: Int) : Runnable {

    override fun run() {
        AppLog.info("ContactManager", "onStateChanged", "manager=${manager.managerName} action=$action")
        manager.reload()
    }
}
