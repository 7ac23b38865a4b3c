package unnamed

/**
 * The chatbots manager as [com.ixvano.android.msg.chatbots.ChatbotsManager.getInstance] hands it
 * out; everything it does is [ChatbotsManagerImpl]'s (callers cast to either name).
 */
class ChatbotsManagerWrapper : ChatbotsManagerImpl()
