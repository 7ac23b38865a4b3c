package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI
import com.ixvano.android.msg.sharewith.ShareWithActionActivity

/**
 * Told how the group MMS that the share composer [fragment] started for the picked recipients
 * ended: the shared content goes to the new group, or nothing is shared when none was created.
 */
class ShareGroupCallback(@JvmField val fragment: ShareWithChatComposerFragment) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        fragment.runOnUi(Runnable {
            val activity = fragment.activity as? ShareWithActionActivity
            if (activity == null || !ActivityStateChecker.isActive(fragment)) {
                AppLog.warn(fragment.logTag, "shareInGroupMms", "Discarded. view not available anymore")
                return@Runnable
            }
            if (groupChatInfo == null) {
                AppLog.error(fragment.logTag, "shareInGroupMms", "Group MMS was not created")
                return@Runnable
            }
            val group = CallGroupManager.getInstance().getCallGroup(groupChatInfo)
            val intent = android.content.Intent()
            intent.putExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI", group.uri)
            activity.performDoneAction(intent)
        })
    }
}
