package unnamed

import com.dortatra.wcl.URI

/** Updates the composer chip of the recipient [uri] after its state changed ([kind] 2). */
class RecipientUpdateRunnable(
    @JvmField val kind: Int,
    @JvmField val controller: ComposerRecipientsController,
    @JvmField val uri: URI
) : Runnable {
    override fun run() {
        val container = controller.container ?: return
        container.post { controller.onRcsStateResolved(uri) }
    }
}
