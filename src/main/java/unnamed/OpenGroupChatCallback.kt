/*
 * Opens a group conversation from the chat list once its group info arrives: accept hands the
 * fragment's openChat, through runOnUi, the uri and launch options captured at construction plus
 * the loaded group.
 */
package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/** Opens a group conversation from the chat list once its info is loaded. */
class OpenGroupChatCallback(
    @JvmField val fragment: ChatListFragment,
    @JvmField val uri: URI,
    @JvmField val activityRequest: Int,
    @JvmField val message: String?,
    @JvmField val showKeyboard: Boolean,
    @JvmField val action: String?,
    @JvmField val bundle: Bundle?,
    @JvmField val isReferrerOpen: Boolean
) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        // Without group info no chat opens; only an error naming the uri is logged.
        if (group == null) {
            AppLog.error(fragment.TAG, "startChat", "No group chat info for uri=$uri")
            return
        }
        fragment.runOnUi(Runnable {
            fragment.openChat(uri, 2, activityRequest, message, showKeyboard, action, bundle, isReferrerOpen, group)
        })
    }
}
