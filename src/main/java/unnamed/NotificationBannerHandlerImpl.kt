/*
 * Keeps the chat list's banner listeners and pushes them the provider's banners, minus the one the
 * user closed. start registers with the provider and pushes the current list at once; pause
 * unregisters; release drops every listener. Each change re-reads the closed hash from
 * preferences, filters, and notifies.
 */
package unnamed

import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.chats.ui.NotificationBannerHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The [NotificationBannerHandler] of the chat list: shows the banners of its [provider] that the
 * user did not close, again whenever they change.
 */
class NotificationBannerHandlerImpl(private val provider: BannerSource) :
    NotificationBannerHandler, NotificationBannerApi.NotificationBannerListener {

    private val listeners = CopyOnWriteArrayList<NotificationBannerHandler.Listener>()

    override fun show(item: NotificationBannerItem) {
        for (listener in listeners) {
            listener.showNotificationBanner(item)
        }
    }

    /**
     * addIfAbsent keeps a listener from being told twice.
     */
    override fun addListener(listener: NotificationBannerHandler.Listener) {
        listeners.addIfAbsent(listener)
    }

    override fun start() {
        provider.addListener(this)
        onNotificationBannerChanged()
    }

    override fun pause() {
        provider.removeListener(this)
    }

    override fun release() {
        listeners.clear()
    }

    override fun onNotificationBannerChanged() {
        val closed = PreferenceStore.getInstance(false).getString(KEY_CLOSED_HASH, "")
        // Only one closed hash is stored, and a banner without a hash always stays. With closed
        // "abc" and hashes "abc", "def" and null, the "def" and null banners remain.
        val items = provider.currentBanners().filter { it.hash.isNullOrEmpty() || it.hash != closed }
        for (listener in listeners) {
            listener.onBannersUpdated(items)
        }
    }

    override fun onBannerClosed(item: NotificationBannerItem) {
        // Storing a new hash replaces the old one, so a banner closed earlier shows again.
        PreferenceStore.getInstance(false).putString(KEY_CLOSED_HASH, item.hash ?: "")
        onNotificationBannerChanged()
    }

    override fun onBannerClicked(item: NotificationBannerItem) {
        val event = AnalyticsEvents.create("ux-notification-banner-clicked")
        event.addPayload("banner", item.hash ?: "")
        AnalyticsManager.getInstance().report(event)
    }

    companion object {
        private const val KEY_CLOSED_HASH = "notification_banner_last_banner_closed_hash"
    }
}
