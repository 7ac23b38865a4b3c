package com.ixvano.android.msg.chats.quickshare.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An item of the quick share bar (a way to share: audio, photo, location...); while the user drags
 * over it, it shows the hover state.
 */
class QuickShareItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** How the item is drawn. */
    enum class State {
        NORMAL,
        HOVER,
    }

    var state: State = State.NORMAL
        @JvmName("assignState") private set

    fun setState(state: State) {
        this.state = state
        isActivated = state == State.HOVER
        refreshDrawableState()
    }

    /** Whether the screen point ([rawX], [rawY]) is on the item. */
    fun isPointInside(rawX: Float, rawY: Float): Boolean {
        if (!isShown) {
            return false
        }
        val location = IntArray(2)
        getLocationOnScreen(location)
        val bounds = Rect(location[0], location[1], location[0] + width, location[1] + height)
        return bounds.contains(rawX.toInt(), rawY.toInt())
    }
}
