package unnamed

/** Brings all the composer's chips up to date after the contacts changed ([kind] 2). */
class ContactsRefreshRunnable(@JvmField val controller: ComposerRecipientsController, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val container = controller.container ?: return
        val peers = controller.getValidPeers()
        container.post {
            for (peer in peers) {
                controller.onRcsStateResolved(peer)
            }
        }
    }
}
