/*
 * Implements each NotificationBannerHandler member with an empty body, so any call does nothing
 * and no banner is ever shown.
 */
package com.ixvano.android.msg.chats.ui

import unnamed.NotificationBannerItem

/** The [NotificationBannerHandler] used while banners are off: it shows nothing. */
class Noop : NotificationBannerHandler {
    override fun show(item: NotificationBannerItem) {}
    /**
     * The listener is not kept, so it never gets a callback.
     */
    override fun addListener(listener: NotificationBannerHandler.Listener) {}
    override fun start() {}
    override fun pause() {}
    override fun release() {}
    override fun onBannerClosed(item: NotificationBannerItem) {}
    override fun onBannerClicked(item: NotificationBannerItem) {}
}
