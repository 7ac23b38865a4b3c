package unnamed

/** The action of a participant row of a group chat's details: tapping it runs [handler]. */
class ParticipantActionCallback(@JvmField val handler: ParticipantClickHandler) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        handler.onClick()
    }
}
