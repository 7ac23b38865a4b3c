package unnamed

import android.view.View
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Click on a flash button, selected by [action]: 2 moves the flash of a photo screen to its next
 * mode.
 */
class FlashToggleListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            2 -> (target as CameraPhotoFragment).updateFlashIcon(false)
            else -> AppLog.warning("FlashToggleListener", "onClick", "Unknown action $action for $target")
        }
    }
}
