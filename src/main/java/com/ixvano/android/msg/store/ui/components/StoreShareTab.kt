package com.ixvano.android.msg.store.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view of a tab of the sticker share panel (one package). A paid package the user does not
 * own ([isPaidTab]) is shown dimmed; [setTabView] shows the tab again after its state changed.
 */
open class StoreShareTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether the tab's package is paid and not owned. */
    var isPaidTab: Boolean = false

    /** Shows the tab in its current state. */
    fun setTabView() {
        alpha = if (isPaidTab) PAID_ALPHA else 1f
        invalidate()
    }

    companion object {
        private const val PAID_ALPHA = 0.5f

        /** Shows [tab] again in its current state. */
        @JvmStatic
        fun refreshTab(tab: StoreShareTab) {
            tab.setTabView()
        }
    }
}
