package unnamed

/**
 * The web access of the account (the app used from a browser): whether the browser shares video
 * in the call in progress, which the content share screen then shows instead of this device's.
 */
class WebAccessManager private constructor() {

    @Volatile
    private var videoSharing = false

    /** Whether the web access shares video in the call in progress. */
    fun isWebAccessVideoSharing(): Boolean = videoSharing

    /** Records whether the web access shares video. */
    fun setWebAccessVideoSharing(sharing: Boolean) {
        videoSharing = sharing
    }

    companion object {
        private val instance = WebAccessManager()

        @JvmStatic
        fun getInstance(): WebAccessManager = instance
    }
}
