package unnamed

/** Is told the loud speaker state that applies after a switch. */
typealias SpeakerCallback = SpeakerStateListener

/** The loud speaker control of circuit-switched calls, through the in-call API. */
interface LoudSpeakerCs {
    /** Whether the audio route [routeType] ([AudioRoutes.Route]) can use the loud speaker. */
    fun isSupportedAudioRoute(@AudioRoutes.Route routeType: Int): Boolean

    val isLoudSpeakerOn: Boolean

    fun setLoudSpeakerOn(value: Boolean, callback: SpeakerCallback)
}
