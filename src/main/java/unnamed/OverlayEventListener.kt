package unnamed

/**
 * A call control screen that keeps the dialer overlay open over it and must know the results of
 * that overlay (the digits typed before it was cancelled).
 */
interface OverlayEventListener {

    /** Whether [overlayId] is the dialer overlay this screen shows. */
    fun isDialerOverlay(overlayId: String): Boolean
}
