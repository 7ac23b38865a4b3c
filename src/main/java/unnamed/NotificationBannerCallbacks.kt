package unnamed

/** The user's actions on the banners of a screen. */
interface NotificationBannerCallbacks {

    /** Told of the user's actions on the banners. */
    interface Listener {
        fun onBannerClosed(item: NotificationBannerItem) {}

        fun onBannerClicked(item: NotificationBannerItem) {}
    }
}
