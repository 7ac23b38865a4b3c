package unnamed

/**
 * Shows the participants of the conference call in progress as an overlay
 * ([OverlayConferenceParticipants], drawn by [ConferenceParticipantsFragment]) with the [background]
 * colour given; a touch outside or back closes it.
 */
class ConferenceOverlayBuilder {

    /** The background colour (resource) of the overlay. */
    var background: Int = 0

    fun build(): OverlayConferenceParticipants =
        OverlayConferenceParticipants(OVERLAY_ID_CONFERENCE_PARTICIPANTS, background, true, true)

    /** Shows the overlay over [screen]. */
    fun show(screen: IWmcOverlay) {
        OverlayManager.show(screen, build())
    }

    private companion object {
        const val OVERLAY_ID_CONFERENCE_PARTICIPANTS = "com.ixvano.android.msg.OVERLAY_ID_CONFERENCE_PARTICIPANTS"
    }
}
