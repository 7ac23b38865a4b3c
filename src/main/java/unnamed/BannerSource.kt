package unnamed

/** Where the banners of the chat list come from; told listeners when they change. */
interface BannerSource {

    /** The banners to show now. */
    fun currentBanners(): List<NotificationBannerItem>

    fun addListener(listener: NotificationBannerApi.NotificationBannerListener)

    fun removeListener(listener: NotificationBannerApi.NotificationBannerListener)
}
