package unnamed

import com.dortatra.wcl.URI

/** Shows on the composer's chip of a recipient whether it is reachable over RCS, once its capabilities are known. */
class RecipientCapabilityCallback(@JvmField val controller: ComposerRecipientsController) : CapabilityCallback {
    override fun onCapabilitiesFetched(uri: URI?, isNetworkFetch: Boolean?) {
        val container = controller.container ?: return
        container.post { controller.onRcsStateResolved(uri) }
    }
}
