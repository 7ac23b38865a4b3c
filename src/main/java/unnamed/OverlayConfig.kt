package unnamed

/**
 * An overlay flow built with an [OverlayConfigBuilder] ([builder]); the same overlay as
 * [WmcOverlayFlow] under the name part of the calls screens use.
 */
class OverlayConfig(id: String) : WmcOverlayFlow(id) {

    companion object {
        /** A builder of an overlay with the id [overlayId]. */
        @JvmStatic
        fun builder(overlayId: String): OverlayConfigBuilder = OverlayConfigBuilder(overlayId)
    }
}
