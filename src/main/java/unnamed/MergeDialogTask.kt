package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ixvano.android.msg.R

/**
 * Builds (on the thread that runs it) the dialog in which the user picks the calls to merge with
 * the active call [active], one check box per call of [available], and shows it over the call
 * actions screen. The picked calls come back with the POSITIVE button
 * ("com.ixvano.android.msg.CALLS_MERGE_SELECTOR"), each with its call id and the base call id.
 */
class MergeDialogTask(
    private val fragment: CallsOngoingActionsFragment,
    private val avatarSize: Any?,
    private val active: ActiveCall,
    private val available: Collection<ActiveCall>
) : Runnable {

    override fun run() {
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        for (call in available) {
            val option = WmcDialogOption(call.callId)
            option.label = CallStartUiHelper.getCallDescription(call).toString()
            option.subtitle = call.peer.username
            val data = DialogBundle(Bundle())
            data.put("com.ixvano.android.msg.CALL_ID", call.callId)
            data.put("com.ixvano.android.msg.BASE_CALL_ID", active.callId)
            option.data = data
            options.add(option)
        }
        val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positive.label = R.string.dialog_ok.toString()
        buttons.add(positive.build())
        val config = DialogConfig(
            "com.ixvano.android.msg.CALLS_MERGE_SELECTOR", true, true, false,
            R.string.call_merge_title.toString(), "", false, buttons, options,
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        AppLog.debug("MergeDialogTask", "run", "calls=${available.size} avatarSize=$avatarSize")
        Handler(Looper.getMainLooper()).post {
            if (ActivityStateChecker.isFragmentValid(fragment)) {
                WmcDialogHelper.show(fragment, config)
            }
        }
    }
}
