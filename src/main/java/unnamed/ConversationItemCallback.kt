package unnamed

/** The "go to conversation" row of a chat's details: closes the details, back to the conversation. */
open class ConversationItemCallback(@JvmField val fragment: ChatDetailsBaseFragment) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        this.fragment.activity?.finish()
    }
}
