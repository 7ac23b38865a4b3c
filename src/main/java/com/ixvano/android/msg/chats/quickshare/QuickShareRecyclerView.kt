package com.ixvano.android.msg.chats.quickshare

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The list of the quick share panel: the items that can be shared at once from a chat. */
class QuickShareRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** The owner of the list; the list asks nothing of it beyond being one. */
    interface Callback
}
