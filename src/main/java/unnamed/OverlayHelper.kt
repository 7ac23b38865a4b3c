package unnamed

/**
 * The overlay calls of the call screens under the names they use: whether an overlay is shown over
 * a screen, and closing it (see [OverlayManager]).
 */
object OverlayHelper {

    /** Whether the overlay [overlayId] is shown over [screen]. */
    @JvmStatic
    fun isOverlayShown(screen: IWmcOverlay, overlayId: String): Boolean = OverlayManager.isShown(screen, overlayId)

    /** Same as [isOverlayShown]. */
    @JvmStatic
    fun isShowing(screen: IWmcOverlay, overlayId: String): Boolean = OverlayManager.isShown(screen, overlayId)

    /** Closes the overlay [overlayId] shown over [screen]. */
    @JvmStatic
    fun dismissOverlay(screen: IWmcOverlay, overlayId: String) = OverlayManager.dismiss(screen, overlayId)

    /** Same as [dismissOverlay]. */
    @JvmStatic
    fun dismiss(screen: IWmcOverlay, overlayId: String) = OverlayManager.dismiss(screen, overlayId)
}
