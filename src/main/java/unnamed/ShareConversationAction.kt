package unnamed

/** The "share conversation" row of a chat's details: exports the conversation through [listener]. */
class ShareConversationAction(@JvmField val listener: DialogManager.OverlayTileProvider) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) = listener.submitRequest(fragment)
}
