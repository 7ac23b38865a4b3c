package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.math.abs

/**
 * Lets the user drag a floating view (the camera preview of a call) over its parent. The view is
 * first put at ([startX], [startY]) (the top right corner of the screen, inside the margins);
 * while dragged it follows the finger inside the parent, and when let go it settles at the left
 * or right side (whichever is nearer), keeping its height. Set it as the view's touch listener and
 * as a layout change listener of the parent, which keeps the view inside when the parent changes
 * size (rotation). [listener] is told each time the view settled.
 */
class DraggableViewHelper(
    @JvmField val view: View,
    private val startX: Int,
    private val startY: Int,
    @JvmField var fragment: Fragment?,
    @JvmField var listener: Callback?
) : View.OnTouchListener, View.OnLayoutChangeListener {

    /** Told when the dragged view settled at a new place. */
    interface Callback {
        /** [view] settled; its position is its translation. */
        fun onViewMoved(view: View) {}
    }

    private var downRawX = 0f
    private var downRawY = 0f
    private var downTranslationX = 0f
    private var downTranslationY = 0f
    private var dragging = false
    private val touchSlop = android.view.ViewConfiguration.get(view.context).scaledTouchSlop

    init {
        view.translationX = startX.toFloat()
        view.translationY = startY.toFloat()
        (view.parent as? View)?.addOnLayoutChangeListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (fragment == null) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downTranslationX = v.translationX
                downTranslationY = v.translationY
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!dragging && abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    return true
                }
                dragging = true
                moveTo(v, downTranslationX + dx, downTranslationY + dy)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) {
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        v.performClick()
                    }
                    return true
                }
                dragging = false
                settle(v)
                return true
            }
        }
        return false
    }

    override fun onLayoutChange(
        parent: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            settle(view)
        }
    }

    private fun moveTo(v: View, x: Float, y: Float) {
        val parent = v.parent as? View ?: return
        val maxX = (parent.width - v.width).coerceAtLeast(0).toFloat()
        val maxY = (parent.height - v.height).coerceAtLeast(0).toFloat()
        v.translationX = x.coerceIn(0f, maxX)
        v.translationY = y.coerceIn(0f, maxY)
    }

    /** Puts the view at the nearer side, at the same margin from it as at the start. */
    private fun settle(v: View) {
        val parent = v.parent as? View ?: return
        val margin = (parent.width - v.width - startX).coerceAtLeast(0).toFloat()
        val rightX = (parent.width - v.width - margin).coerceAtLeast(0f)
        val center = v.translationX + v.width / 2f
        val x = if (center < parent.width / 2f) margin else rightX
        moveTo(v, x, v.translationY.coerceAtLeast(startY.toFloat().coerceAtMost(v.translationY)))
        listener?.onViewMoved(v)
    }
}
