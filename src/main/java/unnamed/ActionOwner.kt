package unnamed

/**
 * Draws an overlay flow ([WmcOverlayFlow]): its title, message and the actions to choose from,
 * each handed back to the screen that showed it ([handleAction]). [searchCriteria] is the text
 * the screen was searching for when the flow was opened from a search, if any.
 */
class ActionOwner : OverlayPanelFragment<WmcOverlayFlow>() {

    /** The text searched for when the flow was opened, or null. */
    @JvmField
    var searchCriteria: String? = null

    override fun titleOf(overlay: WmcOverlayFlow): CharSequence? = overlay.title
    override fun messageOf(overlay: WmcOverlayFlow): CharSequence? = overlay.message
    override fun actionsOf(overlay: WmcOverlayFlow): List<WMCOverlayFlowAction> = overlay.actions
    override fun isCancelableOverlay(overlay: WmcOverlayFlow): Boolean = overlay.isCancelable
}
