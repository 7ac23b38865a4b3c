package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app privacy state: whether the user still has to answer the privacy consent
 * ([consentPending], kept in the preferences) and the listeners told when the app is unlocked.
 */
open class AppPrivacyManagerImpl : PrivacyService {

    protected val listeners: MutableSet<AppPrivacyListener> = CopyOnWriteArraySet()

    /** Whether the privacy consent has not been answered yet. */
    var consentPending: Boolean
        get() = PreferenceStore.getInstance(false).getBoolean(KEY_CONSENT_PENDING, false)
        set(value) = PreferenceStore.getInstance(false).putBoolean(KEY_CONSENT_PENDING, value)

    override fun addListener(listener: AppPrivacyListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AppPrivacyListener) {
        listeners.remove(listener)
    }

    /** Tells the listeners that the app was unlocked. */
    fun notifyUnlocked() {
        for (listener in listeners) {
            listener.onPasscodeUnlocked()
        }
    }

    companion object {
        private const val KEY_CONSENT_PENDING = "privacy_consent_pending"
    }
}
