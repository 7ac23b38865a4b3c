package unnamed

import android.content.Context

/**
 * A text that is resolved against a context when it is shown, such as a string resource.
 */
interface TextSource {
    /** The text in the context's locale and configuration. */
    fun resolve(context: Context): CharSequence
}
