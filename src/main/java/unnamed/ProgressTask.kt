package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.witsoftware.wmc.uicomponents.ProgressWheel

/**
 * Shows the transfer progress of the image share [share] on the content share screen ([kind] 1):
 * the progress wheel over the image fills up, and hides once the image is there.
 */
class ProgressTask(
    private val fragment: CallsContentShareFragment,
    private val share: ImageContentShare,
    private val kind: Int,
    private val progress: ContentShareManager.TransferProgress?
) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        val wheel = fragment.requireView().findViewById<ProgressWheel>(R.id.pw_content_share_progress) ?: return
        if (progress != null && progress.total > 0 && progress.transferred >= progress.total) {
            wheel.visibility = android.view.View.GONE
            return
        }
        CallsContentShareFragment.updateProgressWheel(wheel, progress)
    }
}
