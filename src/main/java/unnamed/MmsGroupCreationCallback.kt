package unnamed

import android.content.Intent
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI
import com.ixvano.android.msg.R

/**
 * Told how the group MMS that the group chat composer [fragment] started ended: the new group's
 * conversation opens and the composer closes, or, when none was created, done is enabled again.
 */
class MmsGroupCreationCallback(@JvmField val fragment: GroupChatComposerFragment) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        fragment.runOnUi(Runnable {
            val activity = fragment.activity
            if (!ActivityStateChecker.isViewAvailable(fragment) || activity == null) {
                AppLog.warn(fragment.logTag, "createGroupMms", "Discarded. view not available anymore")
                return@Runnable
            }
            if (groupChatInfo == null) {
                AppLog.error(fragment.logTag, "createGroupMms", "Group MMS was not created")
                fragment.toolbar?.setMenuItemEnabled(R.id.action_done, true)
                return@Runnable
            }
            val group = CallGroupManager.getInstance().getCallGroup(groupChatInfo)
            val intent = IntentCreator.createGroupChatIntent(activity, group)
            // As after a group chat setup: from a shortcut the task is cleared, so back does not
            // return to the composer.
            if (fragment.fromShortcut) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
            fragment.startActivity(intent)
            activity.finish()
        })
    }
}
