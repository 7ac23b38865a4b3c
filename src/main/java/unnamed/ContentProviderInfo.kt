package unnamed

import android.net.Uri

/**
 * Where a junk (spam) message content provider is reached: the app [packageName] that serves it
 * (at least [minVersionCode]; -1 for any version) and its content URIs: [statusUri] (a "ready"
 * column), [labelsUri] (the "label" of a message, by sender, subject, text and timestamp) and
 * [messagesUri] (messages written to the provider, and deleted from it).
 *
 * @param T the kind of provider this describes (a type marker only)
 */
class ContentProviderInfo<T>(
    val packageName: String,
    val minVersionCode: Int,
    val statusUri: Uri?,
    val labelsUri: Uri?,
    val messagesUri: Uri?,
)
