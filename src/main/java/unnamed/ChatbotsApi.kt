package unnamed

/**
 * The type under which [com.ixvano.android.msg.chatbots.ChatbotsManager.getInstance] hands out
 * the chatbots manager; callers cast it to the implementation for its operations.
 */
interface ChatbotsApi
