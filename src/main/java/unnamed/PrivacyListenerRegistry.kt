package unnamed

/**
 * The app privacy module: the privacy state ([AppPrivacyManagerImpl]) plus the passcode lock
 * ([locked]) and the screens waiting for the unlock ([register]).
 */
class PrivacyListenerRegistry : AppPrivacyManagerImpl() {

    /** Whether the app is locked behind its passcode: it starts locked while one is set. */
    @JvmField
    @Volatile
    var locked: Boolean = PasscodeManager.hasAppPasscode()

    /** The fingerprint check offered on the passcode screen; made when first needed. */
    @JvmField
    var fingerprintController: FingerprintController? = null

    /** Adds a screen told when the app is unlocked. */
    fun register(listener: AppPrivacyListener) = addListener(listener)

    fun unregister(listener: AppPrivacyListener) = removeListener(listener)

    /** Locks the app behind its passcode, when one is set (the app left the screen). */
    fun lock() {
        if (PasscodeManager.hasAppPasscode()) {
            locked = true
        }
    }

    /** Unlocks the app and tells the waiting screens. */
    fun unlock() {
        locked = false
        notifyUnlocked()
    }

    /** Forgets the privacy state: unlocked, no listeners, the consent asked again. */
    fun reset() {
        locked = false
        listeners.clear()
        consentPending = true
    }
}
