package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A layout whose content can be slid away to the right by a swipe that starts at its left edge
 * (the media exchange panel over a chat, for example). The swipe is only detected while left edge
 * detection is on ([setLeftDetection]); a screen turns it off while it needs the touches itself,
 * as in a selection mode. [listener] is told when the content was slid away.
 */
class SlideOverLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Told when a swipe from the left edge slid the content away. */
    fun interface SlideListener {
        fun onSlidOver()
    }

    var listener: SlideListener? = null

    /** Whether a swipe from the left edge is detected. */
    var isLeftDetectionEnabled = true
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val edgeWidth = (EDGE_WIDTH_DP * resources.displayMetrics.density).toInt()
    private var downX = 0f
    private var downY = 0f
    private var tracking = false
    private var dragging = false

    /** Turns the detection of swipes from the left edge on or off. */
    fun setLeftDetection(enabled: Boolean) {
        isLeftDetectionEnabled = enabled
        if (!enabled) {
            resetDrag()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isLeftDetectionEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                tracking = ev.x <= edgeWidth
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (tracking) {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (dx > touchSlop && dx > abs(dy)) {
                    dragging = true
                    return true
                }
                if (abs(dy) > touchSlop) {
                    tracking = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tracking = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> translateContent(event.x - downX)
            MotionEvent.ACTION_UP -> {
                val slidFar = event.x - downX > width / 3f
                if (slidFar) {
                    animateContent(width.toFloat()) { listener?.onSlidOver() }
                } else {
                    animateContent(0f, null)
                }
                resetDrag()
            }
            MotionEvent.ACTION_CANCEL -> {
                animateContent(0f, null)
                resetDrag()
            }
        }
        return true
    }

    private fun translateContent(offset: Float) {
        val x = offset.coerceAtLeast(0f)
        for (i in 0 until childCount) {
            getChildAt(i).translationX = x
        }
    }

    private fun animateContent(to: Float, end: (() -> Unit)?) {
        if (childCount == 0) {
            end?.invoke()
            return
        }
        for (i in 0 until childCount) {
            val animator = getChildAt(i).animate().translationX(to).setDuration(ANIMATION_MS)
            if (i == 0 && end != null) {
                animator.withEndAction { end() }
            }
            animator.start()
        }
    }

    private fun resetDrag() {
        tracking = false
        dragging = false
    }

    private companion object {
        /** The width of the left edge a swipe has to start in. */
        const val EDGE_WIDTH_DP = 24
        const val ANIMATION_MS = 200L
    }
}
