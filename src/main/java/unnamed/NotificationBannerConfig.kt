package unnamed

/**
 * The banner of the chat list as the remote configuration gives it: its image, the link it opens,
 * when it is shown (times in milliseconds, 0 for no limit) and the hash that identifies it.
 */
data class NotificationBannerConfig(
    val urlImage: String,
    val urlAction: String?,
    val startTime: Long,
    val endTime: Long,
    val hash: String?
)
