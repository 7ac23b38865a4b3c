package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver

/**
 * Carries a call on once the blocked participant question is settled: after the settings screen
 * ([host] a [WmcBaseFragment]) unblocked the participant, or after the notification receiver
 * ([host] a [NotificationBroadcastReceiver]) checked whether the participant is blocked.
 * [result] and [params] are the call start's; [continueAction] is the receiver's flag.
 */
class BlacklistCallback @JvmOverloads constructor(
    @JvmField val host: Any,
    @JvmField val result: Int,
    @JvmField val params: CallStartParams,
    @JvmField val continueAction: Boolean = false,
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        val fragment = host as? WmcBaseFragment ?: return
        fragment.postOnUiThread(Runnable { CallStartUiHelper.proceedWithCall(fragment, 1, params) })
    }

    override fun onBlockedStateChecked(uri: URI?, blocked: Boolean) {
        if (host !is NotificationBroadcastReceiver) {
            return
        }
        // A blocked participant keeps the blocked result so the warning is shown; otherwise the
        // call goes on.
        NotificationBroadcastReceiver.resumeStartCall(if (blocked) result else 1, params, continueAction)
    }
}
