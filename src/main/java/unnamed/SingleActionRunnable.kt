package unnamed

/** Runs one action on [target]; [action] 4: the network address book manager replaces its remote contacts. */
class SingleActionRunnable(@JvmField val target: Any?, @JvmField val action: Int) : Runnable {
    override fun run() {
        when (action) {
            4 -> (target as NabContactManagerImpl).replaceRemoteContacts()
            else -> AppLog.warn("SingleActionRunnable", "run", "Unknown action=$action")
        }
    }
}
