package unnamed

import com.dortatra.wcl.URI

/** Picks [contactPoint] (address [uri]) again once its peer was unblocked. */
class PickContactPointRunnable(
    private val receiver: GenericContactListActionReceiver,
    private val uri: URI,
    private val contactPoint: ContactPoint
) : Runnable {
    override fun run() {
        receiver.pickContactPoint(contactPoint)
    }
}
