package unnamed

import com.ixvano.android.msg.WebviewActivity
import java.io.File
import java.nio.charset.Charset

/**
 * Reads the local file [filePath] (in [charSet], UTF-8 when none) off the main thread and shows
 * it in the page of the [WebviewActivity], as HTML in [encoding].
 */
class FileLoadRunnable(
    @JvmField val activity: WebviewActivity,
    @JvmField val filePath: String?,
    @JvmField val charSet: String?,
    @JvmField val encoding: String?
) : Runnable {

    override fun run() {
        val path = filePath
        if (path.isNullOrEmpty()) {
            AppLog.error(activity.logTag, "loadFile", "No file path")
            return
        }
        val content = try {
            val charset = if (charSet.isNullOrEmpty()) Charsets.UTF_8 else Charset.forName(charSet)
            File(path).readText(charset)
        } catch (e: Exception) {
            AppLog.error(activity.logTag, "loadFile", "Unable to read $path: $e")
            return
        }
        activity.runOnUiThread {
            if (ActivityStateChecker.isActivityValid(activity)) {
                // The page's HTML is kept for its "copy text" action.
                activity.pendingUrl = content
                activity.webView.loadDataWithBaseURL(null, content, "text/html", encoding ?: "UTF-8", null)
            }
        }
    }
}
