package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Runs on the UI thread once a group chat was created: [kind] 1 hands the new group [group] back
 * from the new group chat screen [target] to the screen that opened it (its URI as the result,
 * which the composer then opens) and closes it.
 */
class GroupChatCreatedRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val group: CallGroup?,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val fragment = target as NewGroupChatFragment
                val activity = fragment.activity
                if (group == null || !ActivityStateChecker.isAlive(activity)) {
                    AppLog.warn(fragment.logTag, "onGroupChatCreated", "No group chat or screen closed")
                    return
                }
                val result = Intent()
                result.putExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI", group.uri)
                activity!!.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
            else -> AppLog.warn("GroupChatCreatedRunnable", "run", "unknown kind=$kind")
        }
    }
}
