package unnamed

/** The actions the dialer's buttons can have ([DialerAction]). */
object DialerActions {

    /**
     * The actions the dialer offers now, most wanted first: voice call, then video call when video
     * calls are available, then chat when chat is available. A new list the caller may change.
     */
    @JvmStatic
    fun getAll(): MutableList<String> {
        val actions = ArrayList<String>()
        actions.add("VOICE_CALL")
        if (ConfigManager.instance.getBoolean("/application/services/videocall", true)) {
            actions.add("VIDEO_CALL")
        }
        if (ConfigManager.instance.isChatEnabled() || DeviceCapabilities.isImAvailable()) {
            actions.add("CHAT")
        }
        return actions
    }
}
