/*
 * Junk store backed by one content provider, delegating inserts and deletes to JunkHelper and
 * adjusting some of its result codes.
 */
package unnamed

import android.content.Context

class JunkContentProviderSingle<T>(val contentProviderInfo: ContentProviderInfo<T>, cursorProvider: CursorProvider, listener: BlackListState) : JunkContentProviderBase<T>("JunkContentProviderSingleImpl", cursorProvider, listener) {

    /**
     * JunkHelper's result of -2 is reported to callers as -1, and every other value is returned
     * unchanged.
     */
    override fun addJunkMessage(context: Context, sender: String, subject: String, content: String, timeStamp: String): Int =
        JunkHelper.insertJunkMessage(contentProviderInfo, cursorProvider, context, sender, subject, content, timeStamp).let {
            if (it == -2) {
                -1
            } else {
                it
            }
        }

    /**
     * A delete result of 3 is reported as 0, and any other value passes through.
     */
    override fun removeJunk(context: Context): Int = JunkHelper.deleteJunk(contentProviderInfo, cursorProvider, context).let {
        if (it == 3) {
            0
        } else {
            it
        }
    }

    override fun clearJunk(context: Context) {
        clearJunkFromProvider(context, contentProviderInfo)
    }
}
