/*
 * Serves two roles through one untyped source. Each method casts source to the type it needs, so
 * an instance built for one role throws ClassCastException if used for the other. A
 * revocation-state change is logged and then scheduled as a task. A settings fragment is created
 * with the setting's id as its only argument.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Callback for broadcast entry revocation state changes; also creates the settings list
 * fragment for a setting.
 */
class RevokeStateHandler
(val source: Any) : BroadcastAPI.EventEntryRevocationStateChangedCallback, SettingFragmentProvider {
    override fun onEntryRevocationStateChanged(
            chatUri: URI, itemId: Int, participant: URI, revoked: Boolean) {
        val handler = source as BroadcastChatRevokeHandler
        AppLog.debug(TAG, "subscribe.subscribeEventLocationRevocationStateChanged",
                "onLocationEntryReadyToRevoke." +
                        " message id=" + itemId +
                        " broadcast uri=" + chatUri +
                        " participant=" + participant +
                        " revoke state=" + revoked)

        // The callback only logs and schedules. The runnable receives the handler and all four
        // event values unchanged, and the constraints receive the handler.
        TaskScheduler.schedule(StrandTask.TaskBuilder("$TAG.subscribe.onEntryRevocationStateChanged.3").apply {
            priority = 6
            strand = Strand.obtain(TAG)
            constraints = RevokeConstraints(
                    handler)
            runnable = RevocationStateRunnable(
                    handler, chatUri, itemId, participant, revoked)
        })
    }

    override fun createFragment(): Fragment {
        val parentId = (source as BaseSetting).id
        return SettingsListFragment().apply {
            // A capacity of 1 matches the single extra stored below.
            val args = Bundle(1)
            args.putString("com.ixvano.android.msg.intent.extra.EXTRA_SETTINGS_PARENT_ID", parentId)
            arguments = args
        }
    }

    companion object {
        /**
         * One value serves as the log tag, the prefix of the task name and the name of the strand
         * the task is placed on.
         */
        private const val TAG = "BroadcastChatRevokeHandler"
    }
}
