package unnamed

/**
 * The field names follow the z95 serialized keys. The toString prints the label Emoji rather than
 * the class name.
 */
data class EmojiEntry(
    @z95("emoji") private val emoji: String,
    @z95("description") private val description: String,
    @z95("tags") private val tags: List<String>,
    @z95("emojicode") private val emojicode: List<String>
) {
    override fun toString(): String =
        "Emoji(emoji=$emoji, description=$description, tags=$tags, emojicode=$emojicode)"
}
