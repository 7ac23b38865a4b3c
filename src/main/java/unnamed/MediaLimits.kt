package unnamed

import android.content.Context

/**
 * The limits of the media the user records to share (a video quick share): kept in [limits] by
 * kind once known; the configured quick share limit until then.
 */
class MediaLimits {

    companion object {
        private const val KEY_QUICK_SHARE_VIDEO = "quick_share_video"

        /** Known limits by kind of media. */
        @JvmField
        val limits = HashMap<String, Int>()

        /** The limit of a video quick share. */
        fun getLimit(context: Context?): Long {
            val known = synchronized(limits) { limits[KEY_QUICK_SHARE_VIDEO] }
            return known?.toLong() ?: ConfigManager.getQuickShareLimit()
        }

        /** Sets the limit of a video quick share. */
        fun setLimit(limit: Int) {
            synchronized(limits) {
                limits[KEY_QUICK_SHARE_VIDEO] = limit
            }
        }
    }
}
