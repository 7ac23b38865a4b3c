package unnamed

/**
 * The action of the "show all" row of a group chat's participants: tapping it tells [action]
 * ([CompletionCallback.onSyncComplete]), which shows every participant.
 */
class ShowAllParticipantsCallback(@JvmField val action: CompletionCallback) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        action.onSyncComplete()
    }
}
