package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.ixvano.android.msg.R

/**
 * Decodes the image of the image share [share] (on the thread that runs it) and shows it in the
 * large holder of the content share screen ([kind] 3).
 */
class LargeHolderTask(private val kind: Int, private val fragment: CallsContentShareFragment, private val share: ImageContentShare) :
    Runnable {
    override fun run() {
        val bitmap = fragment.getBitmap(share.fileTransferInfo.filePath, true)
        Handler(Looper.getMainLooper()).post {
            if (!ActivityStateChecker.isFragmentValid(fragment) || bitmap == null) {
                return@post
            }
            val holder = fragment.requireView().findViewById<ImageView>(R.id.large_holder)
            holder.setImageBitmap(bitmap)
            holder.visibility = View.VISIBLE
        }
    }
}
