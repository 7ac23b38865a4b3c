package unnamed

/**
 * The action of the export row of a chat's details: tapping it exports the conversation, through
 * [target] (an [ExportConversationAction], or the chat details screen itself).
 */
class ExportConversationCallback(@JvmField val target: Any) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        when (target) {
            is Runnable -> target.run()
            is ChatDetailsBaseFragment -> ExportConversationAction(target).run()
            else -> AppLog.warn("ExportConversationCallback", "submitRequest", "unknown target $target")
        }
    }
}
