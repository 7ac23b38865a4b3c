package unnamed

/**
 * The field names follow the JsonFieldName serialized keys. The toString prints the label Emoji rather than
 * the class name.
 */
data class EmojiEntry(
    @JsonFieldName("emoji") private val emoji: String,
    @JsonFieldName("description") private val description: String,
    @JsonFieldName("tags") private val tags: List<String>,
    @JsonFieldName("emojicode") private val emojicode: List<String>
) {
    override fun toString(): String =
        "Emoji(emoji=$emoji, description=$description, tags=$tags, emojicode=$emojicode)"
}
