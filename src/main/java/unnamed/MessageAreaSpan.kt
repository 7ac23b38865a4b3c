package unnamed

/**
 * An item shown as a chip in the message input area, such as a mention.
 */
interface MessageAreaSpan {
    /** The kind of chip. */
    val type: Int

    /** The text the chip shows. */
    fun displayText(): TextSource
}
