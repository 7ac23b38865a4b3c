package unnamed

/** The banner source used while remote banners are off: it never has a banner. */
class FallbackBannerProvider : BannerSource {

    override fun currentBanners(): List<NotificationBannerItem> = emptyList()

    override fun addListener(listener: NotificationBannerApi.NotificationBannerListener) {}

    override fun removeListener(listener: NotificationBannerApi.NotificationBannerListener) {}
}
