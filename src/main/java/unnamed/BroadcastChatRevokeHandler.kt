package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription

/**
 * Revocation of the entries of broadcast lists: tells its [listener] (the broadcast chat shown, a
 * [RevokeStatusNotifier]) when the revoke state of a list changes.
 */
class BroadcastChatRevokeHandler {

    /** The screen told of the revoke state changes, while one is shown. */
    @JvmField
    @Volatile
    var listener: RevokeStatusNotifier? = null

    private var subscription: EventSubscription? = null

    /** Tells [screen] of the revocation changes of the lists' messages (see [RevokeStateHandler]) until [detach]. */
    fun attach(screen: RevokeStatusNotifier) {
        detach()
        listener = screen
        subscription = COMLibApp.comLibInstance().apis().broadcast()
            .subscribeEventMessageRevocationStateChanged(RevokeStateHandler(this))
    }

    /** Stops telling the screen. */
    fun detach() {
        SubscriptionUtils.unsubscribe(subscription)
        subscription = null
        listener = null
    }
}
