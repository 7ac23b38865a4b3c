package unnamed

/**
 * The action of the "add participants" row of a chat's details: while [enabled], tapping it opens
 * the contact picker (request code [REQUEST_PICK_PARTICIPANTS]); the screen invites the picked
 * contacts, or makes a group chat with them, when the result comes back.
 */
open class AddParticipantsAction(
    @JvmField val fragment: ChatDetailsBaseFragment,
    @JvmField val enabled: Boolean,
) : DialogManager.OverlayTileProvider() {

    override fun submitRequest(fragment: WmcBaseFragment) {
        if (!enabled) {
            return
        }
        val activity = this.fragment.activity ?: return
        val intent = IntentCreator.createContactPickerIntent(activity, null, true)
        if (!ActivityUtils.startActivityForResultSafely(this.fragment, intent, REQUEST_PICK_PARTICIPANTS)) {
            AppLog.error("AddParticipantsAction", "submitRequest", "No application to handle intent. $intent")
        }
    }

    companion object {
        /** The request code of the contact picker; the chat details screens handle its result. */
        const val REQUEST_PICK_PARTICIPANTS = 10
    }
}
