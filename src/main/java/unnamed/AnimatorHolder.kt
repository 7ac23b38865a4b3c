package unnamed

import android.view.View

/**
 * The quick share view of a chat screen while it animates: [amountAnimated] views are animating,
 * and [closeQuickShareView] hides the quick share view.
 */
class AnimatorHolder {

    /** How many views animate now. */
    @JvmField
    var amountAnimated: Int = 0

    /** The quick share view shown, or null. */
    @JvmField
    var quickShareView: View? = null

    /** Whether the quick share view is expanded (shown). */
    @JvmField
    var expanded: Boolean = false

    /** Whether the quick share view is expanded. */
    fun isExpanded(): Boolean = expanded

    /** Shows ([expanded] true) or hides the quick share view at once. */
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        val view = quickShareView ?: return
        if (expanded) {
            view.alpha = 1f
            view.visibility = View.VISIBLE
        } else {
            closeQuickShareView(false)
        }
    }

    /** Hides the quick share view; [animate] fades it out. */
    fun closeQuickShareView(animate: Boolean) {
        val view = quickShareView ?: return
        if (!animate) {
            view.visibility = View.GONE
            return
        }
        amountAnimated++
        view.animate().alpha(0f).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
            amountAnimated = Math.max(0, amountAnimated - 1)
        }.start()
    }
}
