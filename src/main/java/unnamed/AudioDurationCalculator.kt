package unnamed

import android.media.MediaMetadataRetriever
import android.text.TextUtils

/**
 * Reads the duration of an audio (or video) file.
 */
object AudioDurationCalculator {

    /** Duration of the file at [path] in ms, 0 when it cannot be read. */
    @JvmStatic
    fun getDuration(path: String?): Int {
        if (TextUtils.isEmpty(path)) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (e: RuntimeException) {
            AppLog.warning("AudioDurationCalculator", "getDuration", "Unable to read $path: $e")
            0
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                // nothing more to release
            }
        }
    }

    /** The duration of the file at [path] as "mm:ss" (or "hh:mm:ss" from an hour on). */
    @JvmStatic
    fun getDurationText(path: String?): String {
        val duration = getDuration(path).toLong()
        return RecordingUtils.formatDuration(duration, duration >= 3_600_000L)
    }
}
