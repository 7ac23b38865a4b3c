package unnamed

/**
 * The settings of the technology a composer panel sends with; [value] tells which kind of
 * message the panel composes (4 for a multimedia message).
 */
class BubbleLayout @JvmOverloads constructor(@JvmField var value: Int = 0) {

    /** The kind of message bubble the chat sends (the same as [value]). */
    val bubbleType: Int
        get() = value
}
