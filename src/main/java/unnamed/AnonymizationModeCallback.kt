/*
 * When a chatbot operation finishes, this queues a background task at priority 6. The task runs a
 * PublicModeSwitchRunnable built from the stored owner, URI and mode flag. The operation result
 * code is never read.
 */
package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ChatbotAPI

class AnonymizationModeCallback(val owner: ChatbotsManagerWrapper,
                                                  val uri: URI, val publicMode: Boolean) :
                                                                                ChatbotAPI.ChatbotOperationCallback {

    override fun onChatbotOperationFinished(operationResult: Int) {
       val task = BackgroundTask.Builder("ChatbotsManagerImpl" + ".startAnonymizationModeAnonymousToPublic")
       task.priority = 6
       task.runnable = PublicModeSwitchRunnable(owner, uri, publicMode)
       TaskScheduler.schedule(task)
    }
}
