package unnamed

import com.dortatra.wcl.URI

/**
 * Brings the composer's chips in line with the selection of its contact list ([selection], the
 * selected peers): chips of peers no longer selected are removed and chips are added for the new
 * ones. Run on the UI thread ([kind] 3).
 */
class SelectionRunnable(
    @JvmField val kind: Int,
    @JvmField val controller: ComposerRecipientsController,
    @JvmField val selection: Set<*>
) : Runnable {
    override fun run() {
        val selected = selection.filterIsInstance<URI>()
        for (peer in controller.getValidPeers()) {
            if (selected.none { it == peer }) {
                controller.removeChipForPeer(peer)
            }
        }
        val added = selected.filter { !controller.containsPeer(it) }
        if (added.isNotEmpty()) {
            controller.addRecipients(added.toMutableList())
        }
    }
}
