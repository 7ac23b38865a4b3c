/*
 * Reads from and listens through the NotificationBannerManager singleton, so the one lazily
 * created instance keeps no state of its own.
 */
package unnamed

/** The banners configured remotely, as [NotificationBannerManager] keeps them. */
class DefaultBannerProvider private constructor() : BannerSource {

    /**
     * At most one banner: the manager's current one, and only while its status is SHOW; otherwise
     * the list is empty.
     */
    override fun currentBanners(): List<NotificationBannerItem> =
        listOfNotNull(NotificationBannerManager.currentBanner?.takeIf { it.status == "SHOW" })

    override fun addListener(listener: NotificationBannerApi.NotificationBannerListener) {
        NotificationBannerManager.addListener(listener)
    }

    override fun removeListener(listener: NotificationBannerApi.NotificationBannerListener) {
        NotificationBannerManager.removeListener(listener)
    }

    companion object {
        @JvmStatic
        val instance: DefaultBannerProvider by lazy { DefaultBannerProvider() }
    }
}
