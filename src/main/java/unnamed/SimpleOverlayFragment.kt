/*
 * Gives a SimpleOverlay's title, message, actions and cancel flag to OverlayPanelFragment, which
 * builds the panel from them.
 */
package unnamed

/** Draws a [SimpleOverlay]. */
class SimpleOverlayFragment : OverlayPanelFragment<SimpleOverlay>() {
    override fun titleOf(overlay: SimpleOverlay): CharSequence? = overlay.title
    override fun messageOf(overlay: SimpleOverlay): CharSequence? = overlay.message
    override fun actionsOf(overlay: SimpleOverlay): List<WMCOverlayFlowAction> = overlay.actions
    override fun isCancelableOverlay(overlay: SimpleOverlay): Boolean = overlay.isCancelable
}
