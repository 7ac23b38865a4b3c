/*
 * Represents the chatbots tab in the bottom navigation: it reads its badge state from the chatbots
 * manager and opens the chatbot store when tapped. Subscribing registers the item with the
 * manager, and badge changes then come back through notifyBadgeChanged, which passes them to the
 * tab listener.
 */
package com.ixvano.android.msg.chatbots

import android.content.Context
import android.content.Intent
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.NavItem
import com.ixvano.android.msg.utils.ConfigUtils
import unnamed.IntentCreator
import unnamed.AdjustManager
import unnamed.RuntimeAnnotation
import unnamed.SubscribableItem
import unnamed.ThemeResolver
import unnamed.ChatbotsManagerWrapper

@RuntimeAnnotation
class ChatbotItem @RuntimeAnnotation constructor(@JvmField val chatbotId: Int, listener: NavItem.TabItemListener) : NavItem, SubscribableItem {

    @JvmField
    val listener = listener

    override fun getCategory(): String {
        return "Chatbots"
    }

    override fun getIcon(): Int {
        return ThemeResolver.resolveResourceId(R.attr.tabChatbots)
    }

    /**
     * A single space is returned when new chatbots exist and null otherwise, so any non-null value
     * signals a badge.
     */
    override fun getBadgeText(): String? {
        return if ((ChatbotsManager.getInstance() as ChatbotsManagerWrapper).hasNewChatbots()) " " else null
    }

    override fun getName(): Int {
        return R.string.tab_chatbots
    }

    override fun getId(): Int {
        return chatbotId
    }

    /**
     * The analytics call and markStoreOpened run before the config check. The store therefore
     * counts as opened even when the feature is off and false is returned without starting an
     * activity.
     */
    override fun openChatbotsTab(context: Context): Boolean {
        AdjustManager.ignoreEvent("EVENT_CHATBOT_STORE_OPENED_BOTTOM_BAR")
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).markStoreOpened()
        if (!ConfigUtils.isFcdEnabled()) {
            return false
        }
        val store: Intent = IntentCreator.createChatbotsStoreIntent(context)
        context.startActivity(store)
        return true
    }

    override fun subscribe() {
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).subscribe(this)
    }

    override fun unsubscribe() {
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).unsubscribe(this)
    }

    /**
     * Both arguments are ignored, and the badge text is recomputed from the manager on each call.
     */
    override fun notifyBadgeChanged(mostRecentNewChatbotServiceId: String, isNew: Boolean) {
        listener.onBadgeChanged(this, getBadgeText())
    }

}
