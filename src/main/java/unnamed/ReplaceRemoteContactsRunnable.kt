package unnamed

import com.dortatra.wcl.COMLibApp

/**
 * Replaces the network address book's contacts with the contacts of [manager]'s cache, then ends
 * the manager's replacing state and tells its listeners. [action] tells the callers apart.
 */
class ReplaceRemoteContactsRunnable(@JvmField val manager: NabContactManager, @JvmField val action: Int) : Runnable {

    override fun run() {
        val contacts = ArrayList(manager.getContactSet().map { it.toNabContact() })
        COMLibApp.comLibInstance().apis().nab().replaceContactList({ success, replaced ->
            AppLog.info(TAG, "replaceContactList[callback]", "success=$success contacts=${replaced?.size}")
            if (manager.replacing) {
                manager.replacing = false
                manager.listeners.forEach { it.onChanged() }
            }
        }, contacts)
    }

    companion object {
        private const val TAG = "NABContactManagerImpl"
    }
}
