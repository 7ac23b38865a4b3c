package unnamed

/** Draws a [DetailOverlay]: a panel with its details text under the message. */
class DetailOverlayFragment : OverlayPanelFragment<DetailOverlay>() {
    override fun titleOf(overlay: DetailOverlay): CharSequence? = overlay.title
    override fun messageOf(overlay: DetailOverlay): CharSequence? = overlay.message
    override fun detailsOf(overlay: DetailOverlay): CharSequence? = overlay.details
    override fun actionsOf(overlay: DetailOverlay): List<WMCOverlayFlowAction> = overlay.actions
    override fun isCancelableOverlay(overlay: DetailOverlay): Boolean = overlay.isCancelable
}
