package unnamed

import android.widget.ImageView

/**
 * Run once the camera permission asked for a video share is granted: the video button is pressed
 * again, so the share goes on. [kind] 2 is the video button of the call controls.
 */
class VideoShareDenied(private val videoButton: ImageView, private val kind: Int) : Runnable {

    override fun run() {
        AppLog.debug("VideoShareDenied", "run", "camera permission granted, kind=$kind")
        if (videoButton.isAttachedToWindow) {
            videoButton.performClick()
        }
    }
}
