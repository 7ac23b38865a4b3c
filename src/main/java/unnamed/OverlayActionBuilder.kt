package unnamed

/**
 * Builds an action of an overlay flow ([OverlayAction.builder]); an [OverlayFlowActionBuilder]
 * under the name part of the calls screens use.
 */
class OverlayActionBuilder(id: String) : OverlayFlowActionBuilder(id)
