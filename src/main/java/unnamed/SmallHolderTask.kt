package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.ixvano.android.msg.R

/**
 * Decodes the image at [path] of the image share [share] (on the thread that runs it) and shows
 * it in the small holder of the content share screen ([kind] 1).
 */
class SmallHolderTask(
    private val fragment: CallsContentShareFragment,
    private val share: ImageContentShare,
    private val kind: Int,
    private val path: FileStorePath
) : Runnable {
    override fun run() {
        val bitmap = fragment.getBitmap(path, false)
        Handler(Looper.getMainLooper()).post {
            if (!ActivityStateChecker.isFragmentValid(fragment) || bitmap == null) {
                return@post
            }
            val holder = fragment.requireView().findViewById<ImageView>(R.id.small_holder)
            holder.setImageBitmap(bitmap)
            holder.visibility = View.VISIBLE
        }
    }
}
