package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * Handles the location actions a chat screen is opened with: pushing the user's location
 * ("START_GEO_LOCATION_PUSH") and picking a location to send ("START_LOCATION_FILE_PICKER"). Both
 * open the location screen for the chat; its result comes back to the chat screen under
 * [REQUEST_CODE_LOCATION].
 */
class ChatLocationController {

    /** The location action given last, and whether it is to go over SMS/MMS. */
    @JvmField
    var pendingAction: String? = null

    @JvmField
    var pendingXms: Boolean = false

    /**
     * Handles [action] for the chat with [uri] on [fragment]; returns false when the action is not
     * a location action (the chat screen handles it then).
     */
    fun handle(action: String?, args: Bundle?, fragment: BaseChatFragment, uri: URI?, isXms: Boolean): Boolean {
        if (action != ACTION_GEO_LOCATION_PUSH && action != ACTION_LOCATION_FILE_PICKER) {
            return false
        }
        val context = fragment.context ?: return false
        pendingAction = action
        pendingXms = isXms
        val intent = IntentCreator.createLocationIntent(context, if (uri != null) ConversationIds.fromUri(uri) else null)
        if (args != null) {
            intent.putExtras(args)
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_LOCATION)
        return true
    }

    /** The same as [handle], for the screens that name it so. */
    fun handleAction(action: String?, args: Bundle?, fragment: BaseChatFragment, uri: URI?, isXms: Boolean): Boolean =
        handle(action, args, fragment, uri, isXms)

    companion object {
        const val ACTION_GEO_LOCATION_PUSH = "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH"
        const val ACTION_LOCATION_FILE_PICKER = "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER"
        const val REQUEST_CODE_LOCATION = 63
    }
}
