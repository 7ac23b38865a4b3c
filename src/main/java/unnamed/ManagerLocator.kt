package unnamed

import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.blacklist.BlackListManager

/**
 * Finds the managers that need COMLib; [instance] makes them (each is made once, on first use),
 * so their COMLib subscriptions are in place.
 */
object ManagerLocator {
    @JvmStatic
    fun instance(): ManagerLocator {
        CallsManager.getInstance()
        PresenceManager.getInstance()
        BlackListManager.getInstance()
        return this
    }
}
