package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * Runs actions that need a peer that is not blocked (a call, a chat): a peer that is not blocked
 * gets the action at once; a blocked one is unblocked first and the action runs when that
 * succeeded ([BlackListOperationCallback.onBlacklistOperation] with success).
 */
object UriActionRunner {
    private const val TAG = "UriActionRunner"

    /** Told that the peer was unblocked (or was not blocked). */
    fun interface UnblockListener {
        fun onUnblocked(uri: URI)
    }

    private fun manager(): BlackListManagerImpl = BlackListManager.getInstance() as BlackListManagerImpl

    /** Runs [callback] for [uri]: at once when it is not blocked, after unblocking it otherwise. */
    @JvmStatic
    fun run(callback: BlackListOperationCallback, uri: URI?) {
        if (uri == null) {
            AppLog.warn(TAG, "run", "no uri")
            return
        }
        if (!manager().isBlocked(uri)) {
            callback.onBlacklistOperation(uri, true)
            return
        }
        AppLog.debug(TAG, "run", "unblocking $uri first")
        manager().unblock(callback, uri)
    }

    /** Same as [run]. */
    @JvmStatic
    fun runAfterUnblock(callback: BlackListOperationCallback, uri: URI?) = run(callback, uri)

    /** Same as [run]. */
    @JvmStatic
    fun runWhenUnblocked(callback: BlackListOperationCallback, uri: URI?) = run(callback, uri)

    /** Unblocks [uri]; [listener] is told once it is unblocked. */
    @JvmStatic
    fun requestUnblock(listener: UnblockListener, uri: URI?) {
        run(object : BlackListOperationCallback {
            override fun onBlacklistOperation(uri: URI?, success: Boolean) {
                if (success && uri != null) {
                    listener.onUnblocked(uri)
                }
            }
        }, uri)
    }

    /**
     * When the peer [uri] is blocked, asks to unblock it and runs [action] once it is unblocked:
     * true then; false when the peer is not blocked (the caller goes on at once).
     */
    @JvmStatic
    fun deferIfNeeded(action: Runnable, uri: URI?): Boolean {
        if (uri == null || !manager().isBlocked(uri)) {
            return false
        }
        requestUnblock({ action.run() }, uri)
        return true
    }

    /** Same as [deferIfNeeded]. */
    @JvmStatic
    fun tryRunAction(action: Runnable, uri: URI?): Boolean = deferIfNeeded(action, uri)

    /** Runs [action] once the peer [uri] is unblocked (at once when it is not blocked). */
    @JvmStatic
    fun runAction(action: Runnable, uri: URI?) = requestUnblock({ action.run() }, uri)

    /** Unblocks the peer [uri] when blocked; [listener] is told whether it is now reachable. */
    @JvmStatic
    fun runAction(listener: CallsRefreshListener, uri: URI?) = run(object : BlackListOperationCallback {
        override fun onBlacklistOperation(uri: URI?, success: Boolean) {
            listener.onCapabilityChanged(uri, success)
        }
    }, uri)

    /**
     * Unblocks the peer [uri] when [blocked], blocks it otherwise; [callback] is told the result.
     * Returns whether a change was asked.
     */
    @JvmStatic
    fun updateBlockedUri(callback: BlackListOperationCallback?, uri: URI?, blocked: Boolean): Boolean {
        if (uri == null) return false
        if (blocked) manager().unblock(callback, uri) else manager().block(callback, uri)
        return true
    }

    /** Same as [BlockHelper.toggleBlock]. */
    @JvmStatic
    fun updateBlockedContact(contact: Contact?): Boolean = BlockHelper.toggleBlock(contact)

    /**
     * Whether the peer [uri] can be blocked from a chat's details: a valid address of a person; an
     * already blocked peer only with [includeBlocked] (the row then unblocks it).
     */
    @JvmStatic
    fun canBlockUri(uri: URI?, includeBlocked: Boolean): Boolean = canBlock(uri, includeBlocked)

    /** Blocks [uri], or unblocks it when it [isBlocked]; [callback] is told how it ended. */
    @JvmStatic
    fun blockUri(callback: BlackListOperationCallback, uri: URI, isBlocked: Boolean) {
        if (isBlocked) manager().unblock(callback, uri) else manager().block(callback, uri)
    }

    /**
     * Unsubscribes from the chatbot [serviceId] and blocks its [uri]; [blacklistListener] is told
     * how the block ended. [listener] would be told of a failed unsubscription, which the
     * chatbots manager here never reports.
     */
    @JvmStatic
    fun unsubscribeChatbot(serviceId: String, uri: URI, listener: ChatbotListenerAdapter, blacklistListener: CallsRefreshListener) {
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).setSubscribeState(serviceId, 1)
        manager().block(object : BlackListOperationCallback {
            override fun onBlacklistOperation(uri: URI?, success: Boolean) {
                blacklistListener.onBlacklistOperation(uri, success)
            }
        }, uri)
    }

    @JvmStatic
    fun canBlock(uri: URI?, includeBlocked: Boolean): Boolean {
        if (!UriUtils.isValidPeer(uri)) {
            return false
        }
        return includeBlocked || !manager().isBlocked(uri)
    }
}
