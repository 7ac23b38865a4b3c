package unnamed

/**
 * Told the loud speaker state once the content share screen turned it on or off: the speaker
 * state listeners (the call controls) are told too.
 */
class SpeakerStateCallback : NetworkUtils.CallSpeaker.Callback {
    override fun onSpeakerStateChanged(enabled: Boolean) {
        AppLog.debug("SpeakerStateCallback", "onSpeakerStateChanged", "enabled=$enabled")
        SpeakerStateManager.notifySpeakerState(enabled)
    }
}
