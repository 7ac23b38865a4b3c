package unnamed

import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Dispatches items (received messages, group chats) to a check ([ChatSender.verify]) run in order
 * on the dispatcher's own thread; the result (once it comes, for a [Notification]) is handed back through a [ResultHolder]. While an
 * item is being checked it is pending ([isPending]).
 */
open class ChatDispatcher(@JvmField val sender: ChatSender) {

    private val pending: MutableSet<Any> = Collections.synchronizedSet(HashSet())

    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, javaClass.simpleName).apply { isDaemon = true }
        }
    }

    /** Checks [params] ([VerifyParams.message]); the holder gets the result. */
    open fun dispatch(params: VerifyParams): ResultHolder<Any?> {
        val holder = ResultHolder<Any?>(null)
        val key = params.message
        if (key != null) {
            pending.add(key)
        }
        executor.execute {
            try {
                val result = sender.verify(params)
                @Suppress("UNCHECKED_CAST")
                if (result is Notification<*>) (result as Notification<Any?>).addCallback { holder.set(it) } else holder.set(result)
            } catch (e: RuntimeException) {
                AppLog.logException(e)
                holder.set(null)
            } finally {
                if (key != null) {
                    pending.remove(key)
                }
            }
        }
        return holder
    }

    /** Whether [item] is being dispatched now. */
    fun isPending(item: Any?): Boolean = item != null && pending.contains(item)

    companion object {
        /**
         * Runs [action], an action the user picked in a chatbot's message or menu (for the chatbot
         * [serviceId]; [isManualChatbot] for a chatbot the user added by hand), on the main thread of
         * the chat screen [fragment].
         */
        @JvmStatic
        fun dispatchAction(fragment: WmcBaseFragment, serviceId: String?, action: Runnable, isManualChatbot: Boolean) {
            AppLog.debug("ChatDispatcher", "dispatchAction", "serviceId=$serviceId manual=$isManualChatbot")
            fragment.runOnUiThread(action)
        }
    }
}
