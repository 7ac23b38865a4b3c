package unnamed

import android.content.Context
import android.view.OrientationEventListener

/**
 * Follows how the device is held during a video call: [listen] tells the callback each time the
 * device turns between portrait and landscape, until [stopListening].
 */
class OrientationHelper {

    private var listener: OrientationEventListener? = null
    private var landscape: Boolean? = null

    /** Starts telling [callback] whether the device is now held in landscape. */
    fun listen(context: Context, callback: (Boolean) -> Unit) {
        stopListening()
        val eventListener = object : OrientationEventListener(context.applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                val isLandscape = orientation in 45 until 135 || orientation in 225 until 315
                if (landscape != isLandscape) {
                    landscape = isLandscape
                    callback(isLandscape)
                }
            }
        }
        listener = eventListener
        if (eventListener.canDetectOrientation()) {
            eventListener.enable()
        }
    }

    /** Stops following the device orientation. */
    fun stopListening() {
        listener?.disable()
        listener = null
        landscape = null
    }
}
