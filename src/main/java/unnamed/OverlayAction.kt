package unnamed

/**
 * Makes the actions of an overlay flow: `OverlayAction(id, label, icon, enabled, extras)` is the
 * action itself (a [WMCOverlayFlowAction]) and [builder] starts building one.
 */
class OverlayAction private constructor() {

    companion object {
        /** A builder of an action with the id [actionId]. */
        @JvmStatic
        fun builder(actionId: String): OverlayActionBuilder = OverlayActionBuilder(actionId)

        /** The action with the given id, label, icon, enabled state and extra data. */
        operator fun invoke(id: String, label: CharSequence, icon: Int, enabled: Boolean, extras: DialogBundle): WMCOverlayFlowAction =
            WMCOverlayFlowAction(id, label, icon, enabled, extras)
    }
}
