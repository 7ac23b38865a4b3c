package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after the capabilities of a contact's addresses were refreshed, selected by
 * [action]: 0 offers the pending voice call choice when its number is among the refreshed ones
 * and shows the contact profile's actions again.
 */
class CapabilitiesRefreshRunnable(
    private val target: Any,
    private val actions: ArrayList<ContactActionItem>,
    private val refreshed: Set<URI>,
    private val action: Int,
) : Runnable {

    /**
     * The capabilities of [uri], the number typed in the dialer [fragment], were refreshed: its
     * buttons are updated ([kind] 0).
     */
    constructor(kind: Int, fragment: CallsDialerFragment, uri: URI) :
        this(fragment, ArrayList<ContactActionItem>(), setOf(uri), DIALER_ACTION + kind)

    override fun run() {
        when (action) {
            DIALER_ACTION -> with(target as CallsDialerFragment) {
                if (view != null) {
                    updateMoreButton(refreshed.firstOrNull())
                    updateDialerButtons()
                }
            }
            0 -> with(target as ContactProfileFragment) {
                notifyCallPeers(actions, refreshed)
                bindContact()
            }
            else -> AppLog.warning("CapabilitiesRefreshRunnable", "run", "Unknown action $action for $target")
        }
    }

    private companion object {
        /** The action of the dialer's refresh (see the secondary constructor). */
        const val DIALER_ACTION = 100
    }
}
