package com.ixvano.android.msg.chats.ui

import unnamed.NotificationBannerItem

/** Shows the banners of a [unnamed.BannerSource] in a screen, and remembers the ones the user closed. */
interface NotificationBannerHandler {

    /** The screen the banners are shown in. */
    interface Listener {
        /** Shows [item]. */
        fun showNotificationBanner(item: NotificationBannerItem) {}

        /** The banners to show changed. */
        fun onBannersUpdated(items: List<NotificationBannerItem>) {}
    }

    /** Shows [item] in the screens listening. */
    fun show(item: NotificationBannerItem)

    fun addListener(listener: Listener)

    /** Starts following the source, showing its current banners. */
    fun start()

    /** Stops following the source. */
    fun pause()

    /** Forgets the listeners. */
    fun release()

    /** The user closed [item]: it is not shown again. */
    fun onBannerClosed(item: NotificationBannerItem)

    /** The user tapped [item]. */
    fun onBannerClicked(item: NotificationBannerItem)
}
