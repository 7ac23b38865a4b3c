package unnamed

/**
 * The banner shown over the chat list (an image that opens a link or a conversation), as the
 * remote configuration describes it, and what the user does with it.
 */
interface NotificationBannerApi {

    /** Told when the banner changed (came, went, or its state changed). */
    interface NotificationBannerListener {
        fun onNotificationBannerChanged()
    }

    fun addListener(listener: NotificationBannerListener)

    fun removeListener(listener: NotificationBannerListener)

    /** The banner now, or null when none is configured. */
    fun getBanner(): NotificationBanner?

    /** The user closed the banner of [notificationBannerHash]: it is not shown again. */
    fun onBannerClosed(notificationBannerHash: String)

    fun onBannerTapped(notificationBannerHash: String)

    fun onBannerDisplayed(notificationBannerHash: String)
}
