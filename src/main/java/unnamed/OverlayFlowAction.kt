package unnamed

/**
 * An action offered by an overlay flow: its [actionId] and the [data] handed back with it when
 * chosen ([OverlayFlowActionClickListener]). The companion shows, hides and checks the overlays of a
 * screen by id; see [OverlayManager].
 */
interface OverlayFlowAction {

    /** The id the screen gets back when the action is chosen. */
    val actionId: String

    /** The data handed back with the action, or null. */
    val data: DialogBundle?

    companion object {

        /** Hides the overlay [overlayId] of [screen], if shown or waiting. */
        @JvmStatic
        fun hide(screen: IWmcOverlay, overlayId: String) {
            OverlayManager.dismiss(screen, overlayId)
        }

        /** Whether the overlay [overlayId] is shown over [screen]. */
        @JvmStatic
        fun isShown(screen: IWmcOverlay, overlayId: String): Boolean = OverlayManager.isShown(screen, overlayId)
    }
}
