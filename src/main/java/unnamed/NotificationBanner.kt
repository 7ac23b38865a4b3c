package unnamed

/**
 * The promotional banner shown over the chat list, as set in the remote configuration: whether it
 * shows ([status], "SHOW" or the reason it is hidden), its image, the address opened when it is
 * tapped, the time window (0 for no limit) and the hash that identifies it.
 */
data class NotificationBanner(
    val status: String,
    val urlImage: String?,
    val urlAction: String?,
    val startTime: Long,
    val endTime: Long,
    val hash: String?,
) {
    /**
     * The conversation the banner's action opens (a sip: or tel: action), or empty when it opens
     * none.
     */
    val conversationUri: String
        get() {
            val action = urlAction ?: return ""
            return if (action.startsWith("sip:") || action.startsWith("tel:")) action else ""
        }
}
