/*
 * Forwards file-transfer events to its owner. A received file goes to the owning chat fragment on
 * the main thread, and completion schedules a preprocessing task on the owner.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.api.ConversationAPI

class FileTransferCallback(owner: Any?) : ConversationAPI.FileCallback, FileTransferListener
{
    @JvmField
    val owner: Any? = owner

    override fun onFile(ft: FileTransferInfo?)
    {
        val fragment: BaseChatFragment = owner as ChatFragment
        fragment.runOnMain(ChatFragmentAction(0, fragment, ft))
    }

    override fun onCompleted()
    {
        TaskScheduler.schedule(
            ScheduledTask.TaskBuilder("PreProcessor.processResizeOptions.2")
                .runnable(FileTransferListenerPreProcessor(owner as PreProcessorHost, 3))
        )
    }
}
