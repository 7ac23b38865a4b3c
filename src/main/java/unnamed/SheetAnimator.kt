package unnamed

import android.view.View

/**
 * Runs work that needs a view's size: the [SizeListener] is told the width and height once the
 * view is laid out with a size, right away when it already is. With `repeat` set it is also told
 * every later change of size; otherwise only once.
 */
class SheetAnimator {

    fun whenReady(view: View, repeat: Boolean, listener: SizeListener) {
        val laidOut = view.isLaidOut && !view.isLayoutRequested && view.width > 0 && view.height > 0
        if (laidOut) {
            listener.onSizeChanged(view.width, view.height)
            if (!repeat) {
                return
            }
        }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            private var lastWidth = if (laidOut) view.width else -1
            private var lastHeight = if (laidOut) view.height else -1

            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                val width = right - left
                val height = bottom - top
                if (width <= 0 || height <= 0 || (width == lastWidth && height == lastHeight)) {
                    return
                }
                lastWidth = width
                lastHeight = height
                if (!repeat) {
                    v.removeOnLayoutChangeListener(this)
                }
                listener.onSizeChanged(width, height)
            }
        })
    }

    /** Same as [whenReady]. */
    fun animate(view: View, repeat: Boolean, listener: SizeListener) = whenReady(view, repeat, listener)

    /** Same as [whenReady]. */
    fun runAfterLayout(view: View, repeat: Boolean, listener: SizeListener) = whenReady(view, repeat, listener)
}
