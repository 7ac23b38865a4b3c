package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * UI work of a screen selected by [action]: 3 tells the user that the QR code image of the QR code
 * screen could not be saved; 4 ends the file saves of the media screen (the selection ends and the
 * user is told whether the files were saved); 4 on a profile picture preview shares the picture
 * through a chooser (ActionRunnable5 kind 4).
 */
class FragmentActionRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when {
            action == 3 && target is MyQRCodeFragment -> target.onQrCodeSaved(false)
            action == 4 && target is MediaExchangeFragment -> with(target) {
                pendingSaveFiles = null
                val message = if (saveInProgress) {
                    if (multipleFilesSave) R.string.media_exchange_files_saved else R.string.media_exchange_file_saved
                } else {
                    R.string.media_exchange_file_not_saved
                }
                saveInProgress = false
                multipleFilesSave = false
                exitEditMode()
                context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            }
            action == 4 && target is ProfileImagePreviewFragment -> ActionRunnable5(target, 4).run()
            else -> AppLog.warning("FragmentActionRunnable", "run", "Unknown action $action for $target")
        }
    }
}
