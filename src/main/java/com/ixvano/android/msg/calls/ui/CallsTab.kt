package com.ixvano.android.msg.calls.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvano.android.msg.R

/**
 * The tab of the calls screen in the app's tab bar: its title and a badge
 * (`R.id.tv_tab_notification`) with the number of missed calls, hidden when there are none.
 */
class CallsTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.calls_tab, this, true)
    }
}
