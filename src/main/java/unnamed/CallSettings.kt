package unnamed

import com.dortatra.wcl.sdk.platform.PlatformService

/** The in-call API's loud speaker: its controller, and the switch request it has not handled yet. */
object CallSettings {

    /**
     * Reads and switches the loud speaker of the call; a request it handles returns true, and the
     * caller's listener (the [ChatCallbackHandler]'s target) is told the state that applies.
     */
    interface SpeakerController {
        fun isSpeakerOn(): Boolean
        fun setSpeakerOn(value: Boolean, callback: ChatCallbackHandler): Boolean
    }

    /** The platform's speakerphone. */
    @JvmStatic
    var speakerController: SpeakerController? = object : SpeakerController {
        override fun isSpeakerOn(): Boolean = PlatformService.getInstance().isSpeakerphoneOn
        override fun setSpeakerOn(value: Boolean, callback: ChatCallbackHandler): Boolean {
            PlatformService.getInstance().setSpeakerphoneOn(value)
            (callback.target as? SpeakerCallback)?.onSpeakerStateChanged(isSpeakerOn())
            return true
        }
    }

    /** The callback of the last switch request that no controller handled. */
    @JvmStatic
    var pendingSpeakerCallback: ChatCallbackHandler? = null
}
