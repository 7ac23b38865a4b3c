package unnamed

/**
 * Checks the permission a voice call needs (the microphone) before a screen starts the call: the
 * same as [CallMatcher.checkVoiceCall], under the name the chat details screens use.
 */
object CallPermissionChecker {

    /**
     * Whether the call can start now. If not, the microphone permission is asked for on behalf of
     * [fragment], and [onGranted] runs once it is granted.
     */
    @JvmStatic
    fun check(fragment: WmcBaseFragment, onGranted: Runnable): Boolean = CallMatcher.checkVoiceCall(fragment, onGranted)
}
