package unnamed

/**
 * @param isChatbot    Indicates if peer is chatbot.
 * @param isGroupChat  Indicates if peer is a group chat.
 * @param isJunk       Indicates if peer has been marked as junk.
 */
data class JunkPeerSync(
    @field:JsonKey("isChatbot")
    val isChatbot: Boolean,
    @field:JsonKey("isGroupChat")
    val isGroupChat: Boolean,
    @field:JsonKey("isJunk")
    val isJunk: Boolean
) {

    /**
     * Equality and the hash look only at isJunk, so two peers that differ in chatbot or group
     * flags still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is JunkPeerSync) return false
        return this.isJunk == other.isJunk
    }

    override fun hashCode(): Int {
        return isJunk.hashCode()
    }
}
