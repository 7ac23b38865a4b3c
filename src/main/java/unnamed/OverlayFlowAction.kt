package unnamed

/** Shows, hides and checks the overlays of a screen by id; see [OverlayManager]. */
object OverlayFlowAction {

    /** Hides the overlay [overlayId] of [screen], if shown or waiting. */
    @JvmStatic
    fun hide(screen: IWmcOverlay, overlayId: String) {
        OverlayManager.dismiss(screen, overlayId)
    }

    /** Whether the overlay [overlayId] is shown over [screen]. */
    @JvmStatic
    fun isShown(screen: IWmcOverlay, overlayId: String): Boolean = OverlayManager.isShown(screen, overlayId)
}
