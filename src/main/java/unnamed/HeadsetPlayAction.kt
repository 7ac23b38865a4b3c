package unnamed

import com.dortatra.wcl.CallDefinitions
import com.ixvano.android.msg.calls.CallsManager

/**
 * What the play button of a headset does during a call: answers the call that rings, otherwise
 * ends the active call. [kind] 1 is the call controls.
 */
class HeadsetPlayAction(private val fragment: WmcBaseFragment, private val kind: Int) : Runnable {

    override fun run() {
        val call = BlockingPolicy.getActiveCall()
        if (call == null) {
            AppLog.debug(fragment.logTag, "HeadsetPlayAction", "no call, kind=$kind")
            return
        }
        val manager = CallsManager.getInstance()
        if (!call.isAnswered && call.direction == 1) {
            manager.answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT, call.callId)
        } else {
            manager.terminateCall(call.callId)
        }
    }
}
