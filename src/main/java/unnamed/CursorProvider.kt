/*
 * Acts as a cache file store that never yields a file and ignores stores, and also runs
 * content-provider queries. One reads the "ready" column from a provider's status URI; another
 * reads "label" rows that match sender, subject, text and timestamp. The companion holds a
 * late-initialized NetworkConfiguration and a helper that sets every key of the given preference
 * groups to true.
 */
package unnamed

import android.database.Cursor
import android.net.Uri

import java.io.File

class CursorProvider : CacheFileStore {

    override fun getFile(entry: CacheEntry): File? = null

    override fun store(entry: CacheEntry, data: CacheData) {}

    fun queryReadyState(providerInfo: ContentProviderInfo<*>): Cursor? = ContentResolverUtils.query(
        providerInfo.statusUri as Uri,
        arrayOf("ready"),
        "",
        null,
    )

    /**
     * ss must supply four values, in the order sender, subject, text, timestamp, to fill the
     * selection placeholders.
     */
    fun queryLabels(providerInfo: ContentProviderInfo<*>, ss: Array<String>?): Cursor? = ContentResolverUtils.query(
        providerInfo.labelsUri as Uri,
        arrayOf("label"),
        "sender = ? AND subject = ? AND text = ? AND timestamp = ?",
        ss,
    )

    fun buildContentUri(providerClassPath: String, actionType: String): Uri {
        return Uri.parse("content://$providerClassPath/$actionType")
    }

    companion object {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var networkConfiguration: NetworkConfiguration

        @JvmStatic
        fun resetNotifications(list: List<PreferenceGroup>) {
            list.forEach { group ->
                group.keys.forEach { key ->
                    PreferenceStore.getInstance(true).putBoolean(key, true)
                }
            }
        }
    }
}
