package unnamed

import android.view.View

/**
 * Waits until the view of [fragment] is attached to its window (its window insets are known only
 * then) to set up the draggable camera preview of the call; it listens once.
 */
class AttachStateListener(private val fragment: OngoingCallFragment) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        val preview = fragment.captureVideoView ?: return
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.setupCaptureViewInsets(preview)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
