/*
 * Runs one of several deferred fragment updates, chosen by the integer kind given at construction.
 * run casts the stored target and payload to the types that kind expects, so a mismatched pair
 * throws ClassCastException. Kinds 0, 1, 2 and 4 have their own branches, and any other value,
 * such as 3, opens a chat from the MMS text viewer.
 */
package unnamed

import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.dortatra.wcl.URI

/**
 * Only kind 4 has a shorthand constructor, so every other kind is built by passing target, payload
 * and kind directly.
 */
class DeferredAction3(private val target: WmcBaseFragment, private val payload: Any, private val kind: Int) : Runnable {

    /** The mute of the group shown by [fragment] changed to [muted]: its details are updated. */
    constructor(fragment: GroupChatDetailsFragment, muted: Boolean) : this(fragment, muted, KIND_GROUP_MUTE)

    override fun run() {
        when (kind) {
            0 -> {
                (target as BaseCallFragment).handleCall(payload as ActiveCall)
            }
            1 -> {
                val fragment = target as BaseChatFragment
                // The call goes ahead only while the call-from-chat dialog is still shown; if it
                // was already dismissed, the result is just logged.
                if (WmcDialogHelper.isShowing(fragment, "com.ixvano.android.msg.CALLS_CALL_FROM_CHAT")) {
                    fragment.handleCallAction(payload as URI, false)
                } else {
                    AppLog.log(fragment.logTag, "fetchPeerCapabilities.fetchCapabilities.runOnUiThread", "dialog already dismissed")
                }
            }
            KIND_GROUP_MUTE -> {
                val fragment = target as GroupChatDetailsFragment
                // the mention entry follows the mute, and the title shows the mute icon
                fragment.updateMuteNotificationEntry(payload as Boolean)
                fragment.updateTitle()
            }
            2 -> {
                val callsLogFragment = target as CallsLogFragment
                val map = payload as Map<*, *>
                // Only the map's keys are used, as the URIs whose entries are removed; its values
                // are ignored.
                callsLogFragment.removeEntriesForUris(map.keys)
            }
            else -> {
                val viewerFragment = target as MmsTextViewerFragment
                val uri = payload as URI
                viewerFragment.startChatAction(uri)
            }
        }
    }

    private companion object {
        /** The group details' mute changed. */
        const val KIND_GROUP_MUTE = 4
    }
}
