package unnamed

/**
 * The app privacy subsystem as [com.ixvano.android.msg.privacy.AppPrivacyManager.getInstance]
 * hands it out (the implementation is [PrivacyListenerRegistry]): listeners of the privacy state.
 */
interface PrivacyService {
    fun addListener(listener: AppPrivacyListener)

    fun removeListener(listener: AppPrivacyListener)
}
