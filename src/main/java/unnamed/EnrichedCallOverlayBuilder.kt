package unnamed

/**
 * Shows what the enriched call in progress carries (who calls, and why) as an overlay over the
 * call screen, with the [background] colour given; a touch outside or back closes it.
 */
class EnrichedCallOverlayBuilder {

    /** The background colour (resource) of the overlay. */
    var background: Int = 0

    fun build(): DetailOverlay {
        val call = BlockingPolicy.getActiveCall()
        val title = call?.let { CallStartUiHelper.getCallDescription(it).toString() }
        val status = call?.let { CallStartUiHelper.findHandler(it).getStatus(it).toString() }
        return DetailOverlay(OVERLAY_ID_ENRICH_CALL, title, status, null, emptyList(), true)
    }

    /** Shows the overlay over [screen]. */
    fun show(screen: IWmcOverlay) {
        OverlayManager.show(screen, build())
    }

    private companion object {
        const val OVERLAY_ID_ENRICH_CALL = "com.ixvano.android.msg.OVERLAY_ID_ENRICH_CALL"
    }
}
