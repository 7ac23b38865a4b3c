package unnamed

import android.content.Context

/**
 * Base of the junk (spam) message content providers: writes messages to a provider for
 * classification ([addJunkMessage]), removes them ([removeJunk], [clearJunk]). [cursorProvider]
 * makes the queries; [listener] is told the provider's state.
 *
 * The implementations name the operations in two ways ([insertMessage] / [addJunkMessage],
 * [getCount] / [removeJunk], [clear] / [clearJunk]); each pair is one operation: the second name
 * gives the first one's answer unless overridden. By default nothing is stored: inserts give -1,
 * the count is 0 and clearing does nothing.
 *
 * @param T the kind of provider (see [ContentProviderInfo])
 */
abstract class JunkContentProviderBase<T>(
    val name: String,
    val cursorProvider: CursorProvider,
    val listener: JunkContentListener
) {

    /** Writes a message; the new row id, or -1 when it is not stored. */
    open fun insertMessage(context: Context, sender: String, subject: String, content: String, timeStamp: String): Int = -1

    /** Same as [insertMessage]. */
    open fun addJunkMessage(context: Context, sender: String, subject: String, content: String, timeStamp: String): Int =
        insertMessage(context, sender, subject, content, timeStamp)

    /** Same as [addJunkMessage]: the provider's label of the message (0 not junk, 1 junk) or an error. */
    fun checkMessage(context: Context, sender: String, subject: String, content: String, timeStamp: String): Int =
        addJunkMessage(context, sender, subject, content, timeStamp)

    /** The number of messages held; 0 when nothing is. */
    open fun getCount(context: Context): Int = 0

    /** Removes the messages; 0 when done or there was nothing to remove, else a [JunkHelper] error code. */
    open fun removeJunk(context: Context): Int = getCount(context)

    /** Removes every message, with no result. */
    open fun clear(context: Context) {}

    /** Same as [clear]. */
    open fun clearJunk(context: Context) {
        clear(context)
    }

    /** Removes every message from the provider described by [info], logging the outcome. */
    fun clearJunkFromProvider(context: Context, info: ContentProviderInfo<T>) {
        val result = JunkHelper.deleteJunk(info, cursorProvider, context)
        Logger.debug(name, "clearJunkFromProvider", "package=${info.packageName} result=$result")
    }

    override fun toString(): String = name
}
