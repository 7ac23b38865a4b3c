package unnamed

/**
 * A navigation tab whose badge follows the new chatbots: subscribed, it is told each time the new
 * chatbots change ([notifyBadgeChanged]) until unsubscribed.
 */
interface SubscribableItem {
    fun subscribe()

    fun unsubscribe()

    /** The new chatbots changed: [mostRecentNewChatbotServiceId] is the newest ("" for none), [isNew] whether any is new. */
    fun notifyBadgeChanged(mostRecentNewChatbotServiceId: String, isNew: Boolean)
}
