package unnamed

/** Starts building the actions of an overlay flow ([WmcOverlayFlow.addAction]). */
object OverlayActionFactory {

    /** A builder of an action with the id [actionId]. */
    @JvmStatic
    fun createBuilder(actionId: String): OverlayFlowActionBuilder = OverlayFlowActionBuilder(actionId)
}
