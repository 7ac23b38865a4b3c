package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The loud speaker during calls: which kinds of call can use it ([of]), and who must be told when
 * it is turned on or off ([addListener]). [setSpeakerOn] turns it on or off for a call and tells
 * every listener the state that applies afterwards.
 */
object SpeakerStateManager {

    private val listeners = CopyOnWriteArrayList<SpeakerStateListener>()
    private val speaker: LoudSpeaker = LoudSpeakerController()

    /** The loud speaker as the kind of call [callType] ([ActiveCall.CallType]) sees it. */
    @JvmStatic
    fun of(@ActiveCall.CallType callType: Int): CallTypeSpeaker = CallTypeSpeaker(callType)

    @JvmStatic
    fun addListener(listener: SpeakerStateListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: SpeakerStateListener) {
        listeners.remove(listener)
    }

    /** Whether the loud speaker is on. */
    @JvmStatic
    fun isSpeakerOn(): Boolean = speaker.isLoudSpeakerOn

    /** Turns the loud speaker on or off and tells the listeners. */
    @JvmStatic
    fun setSpeakerOn(enabled: Boolean) {
        speaker.setLoudSpeakerOn(enabled, object : SpeakerStateListener {
            override fun onSpeakerStateChanged(enabled: Boolean) {
                listeners.forEach { it.onSpeakerStateChanged(enabled) }
            }
        })
    }

    /** Tells the listeners that the loud speaker is now on ([enabled]) or off. */
    @JvmStatic
    fun notifySpeakerState(enabled: Boolean) {
        listeners.forEach { it.onSpeakerStateChanged(enabled) }
    }

    /** The loud speaker for one kind of call. */
    class CallTypeSpeaker internal constructor(private val callType: Int) {
        /** Whether this kind of call can use the loud speaker. */
        fun isSupported(): Boolean = speaker.isSupportedCallType(callType)

        /** Same as [isSupported]: the loud speaker route is available to this kind of call. */
        fun isAvailable(): Boolean = isSupported()
    }
}
