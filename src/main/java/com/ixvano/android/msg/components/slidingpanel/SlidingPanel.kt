package com.ixvano.android.msg.components.slidingpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A panel that slides open over its screen and closed again ([unnamed.PanelAnimator]). */
class SlidingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether the panel is open. */
    var isOpen = false
}
