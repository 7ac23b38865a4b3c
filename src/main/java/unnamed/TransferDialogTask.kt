package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ixvano.android.msg.R

/**
 * Builds (on the thread that runs it) the dialog in which the user picks the call to transfer the
 * active call to, one option per call of [calls] but the active one, and shows it over the call
 * actions screen. The pick comes back as "com.ixvano.android.msg.CALLS_TRANSFER_CALL_TO" with the
 * peer of the call picked.
 */
class TransferDialogTask(
    private val fragment: CallsOngoingActionsFragment,
    private val avatarSize: Any?,
    private val calls: Collection<ActiveCall>
) : Runnable {

    override fun run() {
        val active = BlockingPolicy.getActiveCall()
        val options = ArrayList<WmcDialogOption>()
        for (call in calls) {
            if (call.callId == active?.callId) {
                continue
            }
            val option = WmcDialogOption(call.callId)
            option.label = CallStartUiHelper.getCallDescription(call).toString()
            option.subtitle = call.peer.username
            val data = DialogBundle(Bundle())
            data.putParcelable("com.ixvano.android.msg.CALL_PEER", call.peerInfo)
            option.data = data
            options.add(option)
        }
        val config = DialogConfig(
            "com.ixvano.android.msg.CALLS_TRANSFER_CALL_TO", true, true, false,
            R.string.call_transfer_title.toString(), "", false, ArrayList(), options,
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        Logger3.debug("TransferDialogTask", "run", "calls=${options.size} avatarSize=$avatarSize")
        Handler(Looper.getMainLooper()).post {
            if (ActivityStateChecker.isFragmentValid(fragment)) {
                DialogManager3.show(fragment, config)
            }
        }
    }
}
