package unnamed

import com.ixvano.android.msg.chatbots.ChatbotsManager

/** Whether the settings tab shows a badge: when the sticker store or the chatbots have something new. */
object SettingsBadgeHelper {

    @JvmStatic
    fun shouldShowBadge(): Boolean =
        StoreUtils.hasNewStorePackages() ||
            (ChatbotsManager.getInstance() as? ChatbotsManagerWrapper)?.hasNewChatbots() == true
}
