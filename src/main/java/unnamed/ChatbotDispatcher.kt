package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends chatbot messages, one at a time, on the "ChatbotsManager.send" strand through [sender];
 * [dispatch] answers at once with the pending [Result], whose callbacks hear whether it was sent.
 */
class ChatbotDispatcher(private val sender: ChatbotMessageSender) {

    /** Schedules the sending of [params] and returns its pending result. */
    fun dispatch(params: VerifyParams): Result {
        val result = Result()
        val builder = StrandTask.TaskBuilder("ChatbotDispatcher.dispatch")
        builder.strand = Strand.get("ChatbotsManager.send")
        builder.runnable = Runnable { result.complete(sender.send(params)) }
        TaskScheduler.schedule(builder)
        return result
    }

    /** Told whether a dispatched message was sent. */
    fun interface Callback {
        fun onResult(sent: Boolean)
    }

    /** The outcome of one dispatch; a callback added after the outcome is told at once. */
    class Result {
        private val callbacks = CopyOnWriteArrayList<Callback>()

        @Volatile
        private var outcome: Boolean? = null

        fun addCallback(callback: Callback): Result {
            val done = synchronized(this) {
                outcome ?: run {
                    callbacks.add(callback)
                    null
                }
            }
            if (done != null) {
                callback.onResult(done)
            }
            return this
        }

        fun complete(sent: Boolean) {
            synchronized(this) {
                if (outcome != null) {
                    return
                }
                outcome = sent
            }
            for (callback in callbacks) {
                callback.onResult(sent)
            }
            callbacks.clear()
        }
    }
}
