package unnamed

/**
 * Told when the app's privacy state (its passcode lock) changes ([AppPrivacyListener]), and asked
 * to go on with what an unlock was asked for ([processPostAction]).
 */
interface NotifiableMessage : AppPrivacyListener {
    fun processPostAction() {}
}
