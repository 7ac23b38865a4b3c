package unnamed

import com.dortatra.wcl.CallDefinitions

/**
 * What the screens ask of the calls manager: answer the ringing call, the type of the current
 * call, video share on the current call, and listeners for call state changes. The app's instance
 * is [com.ixvano.android.msg.calls.CallsManager.getInstance].
 */
interface CallsController {

    /**
     * Answers the call with id [callId] (null: the call that is ringing now) as [answerCallType]
     * asks (as it came, or as voice only).
     */
    fun answerCall(answerCallType: CallDefinitions.AnswerCallType, callId: String?)

    /** The type of the current call, unknown when there is none. */
    fun getCallType(): CallDefinitions.CallType

    /** Asks the peer of the current call to see our video, as [callType] asks. */
    fun sendVideoShareInvite(callType: CallDefinitions.CallType)

    /** Stops (or declines) the incoming video of the call with id [callId]. */
    fun stopVideoShareIncoming(callId: String)

    /** Tells [listener] of call state changes from now on. */
    fun registerCallStateListener(listener: CallStateListener)

    /** Stops telling [listener] of call state changes. */
    fun unregisterCallStateListener(listener: CallStateListener)
}
