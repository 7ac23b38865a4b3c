package unnamed

import android.view.View

/**
 * Follows the layout of the composer's entry field: when it changes height (the typed text or the
 * chips wrapped to another line), the recipients container is laid out again so the field stays
 * in view.
 */
class LayoutChangeListener(@JvmField val recipients: ComposerRecipientsController) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (bottom - top != oldBottom - oldTop) {
            recipients.container?.requestLayout()
        }
    }
}
