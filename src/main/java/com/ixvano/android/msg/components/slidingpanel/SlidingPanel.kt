package com.ixvano.android.msg.components.slidingpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import unnamed.SliderUpdateListener

/**
 * A panel that slides open over its screen and closed again ([unnamed.PanelAnimator]).
 *
 * Given a minimum and a maximum height ([setSliderMinHeight], [setSliderMaxHeight]), the user can
 * also drag it by its top edge between the two: it is laid out at its maximum height and moved down
 * to show less of it, and let go it settles at the nearer of the two heights. Its
 * [SliderUpdateListener] is told each move as translations from one y to another.
 */
class SlidingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether the panel is open. */
    var isOpen = false

    private var sliderUpdateListener: SliderUpdateListener? = null
    private var sliderMinHeight = 0
    private var sliderMaxHeight = 0

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dragEdge = (DRAG_EDGE_DP * resources.displayMetrics.density).toInt()
    private var downY = 0f
    private var downTranslation = 0f
    private var dragging = false
    private var settleAnimator: ValueAnimator? = null

    /** The height of the panel that shows now: its height less what is moved out of view. */
    val currentHeight: Int
        get() = (height - translationY).toInt().coerceAtLeast(0)

    /** What the panel shows: its first child (the panel itself while it has none). */
    val contentView: View
        get() = getChildAt(0) ?: this

    /**
     * Moves the panel so that [targetHeight] pixels of it show (at most its height), at [velocity]
     * pixels per second (the usual settle time when not positive), after [startDelay] ms.
     */
    fun animateHeight(targetHeight: Int, velocity: Float, startDelay: Int) {
        settleAnimator?.cancel()
        val from = translationY
        val to = (height - targetHeight).coerceAtLeast(0).toFloat()
        sliderUpdateListener?.onSliderSettled(from, to)
        settleAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = if (velocity > 0f) (Math.abs(to - from) * 1000f / velocity).toLong() else SETTLE_DURATION_MS
            this.startDelay = startDelay.toLong()
            addUpdateListener { translationY = it.animatedValue as Float }
            start()
        }
    }

    fun setSliderUpdateListener(listener: SliderUpdateListener?) {
        sliderUpdateListener = listener
    }

    /** The least height, in pixels, the user can drag the panel to. */
    fun setSliderMinHeight(minHeight: Int) {
        sliderMinHeight = minHeight
    }

    /** The most height, in pixels, the user can drag the panel to. */
    fun setSliderMaxHeight(maxHeight: Int) {
        sliderMaxHeight = maxHeight
        requestLayout()
    }

    private val canDrag: Boolean
        get() = sliderMaxHeight > 0 && sliderMaxHeight > sliderMinHeight

    /** The furthest the panel moves down: from its maximum height to its minimum one. */
    private val maxTranslation: Float
        get() = (sliderMaxHeight - sliderMinHeight).coerceAtLeast(0).toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (sliderMaxHeight > 0) {
            val size = MeasureSpec.getSize(heightMeasureSpec)
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            val height = if (mode == MeasureSpec.UNSPECIFIED) sliderMaxHeight else minOf(size, sliderMaxHeight)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canDrag) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                downY = ev.rawY
                downTranslation = translationY
            }

            MotionEvent.ACTION_MOVE -> {
                // Only a vertical drag that starts on the top edge moves the panel; the rest of
                // the touches go to its content (the list of entries).
                val startedOnEdge = downY - locationOnScreenY() <= dragEdge
                if (startedOnEdge && Math.abs(ev.rawY - downY) > touchSlop) {
                    dragging = true
                    settleAnimator?.cancel()
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canDrag) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                downTranslation = translationY
                return downY - locationOnScreenY() <= dragEdge
            }

            MotionEvent.ACTION_MOVE -> {
                dragging = true
                val from = translationY
                val to = (downTranslation + event.rawY - downY).coerceIn(0f, maxTranslation)
                if (to != from) {
                    translationY = to
                    sliderUpdateListener?.onSliderDragged(from, to)
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) settle()
                dragging = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Moves the panel to the nearer of its minimum and maximum heights. */
    private fun settle() {
        val from = translationY
        val to = if (from > maxTranslation / 2) maxTranslation else 0f
        sliderUpdateListener?.onSliderSettled(from, to)
        settleAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = SETTLE_DURATION_MS
            addUpdateListener { translationY = it.animatedValue as Float }
            start()
        }
    }

    private fun locationOnScreenY(): Float {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location[1].toFloat()
    }

    private companion object {
        const val DRAG_EDGE_DP = 32
        const val SETTLE_DURATION_MS = 150L
    }
}
