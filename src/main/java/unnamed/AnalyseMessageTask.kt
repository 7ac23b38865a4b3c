/*
 * Runs the shared junk analyzer over one message's sender, subject, content and timestamp on
 * whichever thread executes it, then passes the result and the sender URI to the callback.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

class AnalyseMessageTask(
    val callback: JunkAnalysisCallback,
    val senderUri: URI,
    val sender: String,
    val subject: String,
    val content: String,
    val timeStamp: String,
) : Runnable {

    override fun run() {
        val analyzer = JunkUtils.analyzer
        val context = COMLibApp.getContext()
        val result = analyzer.analyse(context, sender, subject, content, timeStamp)
        callback.onAnalysisResult(result, senderUri)
    }
}
