package unnamed

/**
 * A screen (activity or fragment) that overlays can be shown over. An overlay the screen does not
 * allow now waits in the queue of pending overlays.
 */
interface IWmcOverlay {

    /** Whether the overlay [overlayId] may be shown over this screen now. */
    fun isOverlayAllowed(overlayId: String): Boolean
}
