package unnamed

/** Told of changes of the app's privacy state (see [PrivacyService]). */
interface AppPrivacyListener {
    /** The app was unlocked with the passcode. */
    fun onPasscodeUnlocked() {}
}
