/*
 * Answers a media-type whitelist prompt by queuing a priority-1 task either way. Confirming runs
 * PairTaskRunnable with 2, the FileProcessor and the files, while dismissing runs
 * SingleTaskRunnable with the FileProcessor and 7; both tasks use the same name.
 */
package unnamed

import java.util.ArrayList

/**
 * Callback used to verify the MediaType has been whitelisted
 */
class MediaTypeVerifier(
    private val fileProcessor: FileProcessor,
    private val files: ArrayList<*>,
) : OperationCallback {

    override fun onConfirm() {
        val builder = Task.Builder("FileProcessor" + ".verifyMediaTypeIsWhitelisted")
        builder.priority = 1
        builder.runnable = PairTaskRunnable(2, fileProcessor, files)
        TaskDispatcher.dispatch(builder)
    }

    override fun onDismiss() {
        val builder = Task.Builder("FileProcessor" + ".verifyMediaTypeIsWhitelisted")
        builder.priority = 1
        builder.runnable = SingleTaskRunnable(fileProcessor, 7)
        TaskDispatcher.dispatch(builder)
    }
}
