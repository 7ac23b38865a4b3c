package unnamed

import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall

/**
 * Redraws the chat list row of the peer of a post-call note that changed. [action] 0 is the only one.
 */
class PostCallRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val call: EnrichedCallingPostCall) : Runnable {

    override fun run() {
        val peer = call.getPeer() ?: return
        fragment.refreshEntry(peer)
    }
}
