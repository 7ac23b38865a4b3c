package unnamed

/** What the app's privacy state (its passcode lock) is told to ([AppPrivacyListener]). */
interface NotifiableMessage : AppPrivacyListener
