package unnamed

import com.dortatra.wcl.URI

/** Told which SIM slot a message to a recipient is sent from (see ChatPeerUtils.selectSimSlot). */
interface DataSource {
    /** Messages to [uri] go out of the SIM in [slot]; -1 for no particular SIM. */
    fun onSimSlotSelected(uri: URI?, slot: Int)
}
