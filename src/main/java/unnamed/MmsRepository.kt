package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp

/**
 * Reads multimedia messages (their subject and parts) from the device's MMS store; the parts'
 * data are read through content uris ("content://mms/part/<id>").
 */
class MmsRepository private constructor() {

    /** The message with MMS id [id], or null when the store does not hold it (or may not be read). */
    fun getMessage(id: Int): MmsMessage? {
        val resolver = COMLibApp.getContext().contentResolver
        return try {
            var subject = ""
            var size = 0L
            var expire = 0L
            resolver.query(Uri.parse("content://mms/$id"), arrayOf("sub", "m_size", "exp"), null, null, null)?.use { c ->
                if (!c.moveToFirst()) return null
                subject = c.getString(0) ?: ""
                size = c.getLong(1)
                expire = c.getLong(2)
            } ?: return null
            val parts = ArrayList<MmsPart>()
            resolver.query(Uri.parse("content://mms/part"), arrayOf("_id", "ct"), "mid=?", arrayOf(id.toString()), null)?.use { c ->
                while (c.moveToNext()) {
                    val type = c.getString(1)
                    // The SMIL layout part only describes the others.
                    if (type == "application/smil") continue
                    parts.add(MmsPart(type, "content://mms/part/" + c.getLong(0)))
                }
            }
            MmsMessage(subject, parts, parts.isNotEmpty(), if (parts.isEmpty()) MmsContentState.NOT_DOWNLOADED else MmsContentState.DOWNLOADED, expire, size)
        } catch (e: SecurityException) {
            AppLog.warning(TAG, "getMessage", "No permission to read MMS $id: $e")
            null
        }
    }

    companion object {
        private const val TAG = "MmsRepository"
        private val instance = MmsRepository()

        @JvmStatic
        fun getInstance(): MmsRepository = instance
    }
}
