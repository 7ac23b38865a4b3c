/*
 * A no-op JunkContentProviderBase that registers under its class name with the given cursor
 * provider and listener. It reports a count of zero, answers every insert with -1 and clears
 * nothing.
 */
package unnamed

import android.content.Context

/**
 * A junk content provider implementation that stores nothing.
 *
 */

class JunkContentProviderEmptyImpl<T>(
    contentProviderInfo: ContentProviderInfo<T>,
    cursorProvider: CursorProvider,
    listener: JunkContentListener
) : JunkContentProviderBase<T>("JunkContentProviderEmptyImpl", cursorProvider, listener) {

    override fun getCount(context: Context): Int {
        return 0
    }

    override fun insertMessage(
        context: Context,
        sender: String,
        subject: String,
        content: String,
        timeStamp: String
    ): Int {
        return -1
    }

    override fun clear(context: Context) {
    }
}
