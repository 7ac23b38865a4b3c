/*
 * Reports and sets the loudspeaker state through CallSettings.speakerController, logging each read
 * and each request.
 */
package unnamed

class LoudSpeakerCsImpl : LoudSpeakerCs {
    override fun isSupportedAudioRoute(@AudioRoutes.Route routeType: Int): Boolean {
        // Only route values 2 and 4 are supported.
        return routeType == 2 || routeType == 4
    }

    /**
     * With no speaker controller the speaker is reported as off.
     */
    override val isLoudSpeakerOn: Boolean
        get() = (CallSettings.speakerController?.isSpeakerOn() ?: false).also { speakerOn ->
            logBoolean("speakerOn=", "LoudSpeakerCSImpl", "isLoudSpeakerOn", speakerOn)
        }

    override fun setLoudSpeakerOn(value: Boolean, callback: SpeakerCallback) {
        logBoolean("value=", "LoudSpeakerCSImpl", "setLoudSpeakerOn", value)
        val speakerCallback = ChatCallbackHandler(callback)
        logBoolean("speakerOn=", "InCallAPI", "setSpeakerOn", value)
        // A null controller also counts as not handled, which takes the branch below.
        val handled = CallSettings.speakerController?.setSpeakerOn(value, speakerCallback) ?: false
        if (!handled) {
            // Remember the callback when the request was not handled
            CallSettings.pendingSpeakerCallback = speakerCallback
        }
    }
}
