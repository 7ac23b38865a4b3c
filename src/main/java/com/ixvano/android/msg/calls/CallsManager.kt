package com.ixvano.android.msg.calls

import unnamed.CallSession
import unnamed.CallStateListener
import unnamed.CallsController
import unnamed.AppLog
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's calls manager: places, answers and controls calls (see [CallsController]) and tells
 * the registered [CallStateListener]s how the calls change. The implementation in use is set
 * once with [setInstance] when the app starts; [getInstance] gives it.
 */
abstract class CallsManager : CallsController {

    private val listeners = CopyOnWriteArrayList<CallStateListener>()

    override fun registerCallStateListener(listener: CallStateListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unregisterCallStateListener(listener: CallStateListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners that a call changed state. */
    protected fun notifyCallStateChanged() {
        listeners.forEach { it.onCallStateChanged() }
    }

    /** Tells the listeners the states of the calls as [map]. */
    protected fun notifyCallStateMapChanged(map: HashMap<*, *>) {
        listeners.forEach { it.onCallStateMapChanged(map) }
    }

    /** Tells the listeners that the audio of a call changed. */
    protected fun notifyCallAudioStateChanged() {
        listeners.forEach { it.onCallAudioStateChanged() }
    }

    /** Tells the listeners that the audio route changed. */
    protected fun notifyAudioRouteChanged() {
        listeners.forEach { it.onAudioRouteChanged() }
    }

    /** Tells the listeners that no call is left. */
    protected fun notifyCallStateIdle() {
        listeners.forEach { it.onCallStateIdle() }
    }

    /** Mutes or unmutes this side's microphone in the call with id [callId]. */
    open fun setMuted(callId: String, muted: Boolean) {
        CallSession.setMuted(callId, muted)
        notifyCallAudioStateChanged()
    }

    /** Puts the call with id [callId] on hold, or takes it off hold; returns whether it could. */
    open fun holdCall(callId: String, hold: Boolean): Boolean = false

    /** Accepts the peer's request to turn the call with id [callId] into a video call. */
    open fun acceptVideoUpgrade(callId: String) {}

    /** Ends the call with id [callId]; returns whether there was such a call. */
    open fun terminateCall(callId: String): Boolean = false

    companion object {
        private const val TAG = "CallsManager"

        @Volatile
        private var instance: CallsManager? = null

        /** The calls manager in use; the app sets it when it starts. */
        @JvmStatic
        fun getInstance(): CallsManager =
            instance ?: throw IllegalStateException("CallsManager used before the app set it")

        /** Sets the calls manager in use. */
        @JvmStatic
        fun setInstance(manager: CallsManager) {
            AppLog.debug(TAG, "setInstance", "manager=$manager")
            instance = manager
        }
    }
}
