package com.ixvano.android.msg.presence

/**
 * The app's presence module: the user's own presence (name, picture, availability, mood,
 * location) and the presence of the peers, from COMLib's presence API. [getInstance] returns the
 * installed implementation (see [setInstance]), which callers cast to its full type.
 */
interface PresenceManager {

    /** Saves and publishes the user's own presence [data] with its [additionalData]; [callback] gets the result. */
    fun updateOwnPresence(data: com.dortatra.wcl.PresenceData, additionalData: unnamed.PresenceAdditionalData?, callback: unnamed.SaveCallback?)
    companion object {
        @Volatile
        private var instance: PresenceManager? = null

        /** The installed implementation; fails while none is installed. */
        @JvmStatic
        fun getInstance(): PresenceManager =
            instance ?: throw IllegalStateException("No presence manager installed")

        /** Installs the implementation that [getInstance] returns, once at start-up. */
        @JvmStatic
        fun setInstance(manager: PresenceManager) {
            instance = manager
        }
    }
}
