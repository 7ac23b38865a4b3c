/*
 * Forwards each dialog result to the wrapped listener through a named StrandTask handed to
 * TaskScheduler, rather than calling the listener in place.
 */
package unnamed

import com.dortatra.wcl.URI

class DialogResultDispatcher(val listener: CallsRefreshListener) : CallsRefreshListener {
    override fun onDialogResult(uri: URI, z: Boolean) {
        val strandTask = StrandTask.TaskBuilder("BlackListUtils" + ".processOnDialogResult.1")
        val target = listener
        val onDialogResult = Runnable { target.onDialogResult(uri, z) }
        strandTask.runnable = onDialogResult
        TaskScheduler.schedule(strandTask)
    }
}
