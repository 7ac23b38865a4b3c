package com.ixvano.android.msg.chats.ui.composer

import com.ixvano.android.msg.FragmentHostActivity

/** Picks the recipient of a new chat (`unnamed.SingleChatComposerFragment`). */
class SingleChatComposerActivity : FragmentHostActivity() {

    init {
        logTag = "SingleChatComposerActivity"
    }

    override val fragmentClassName: String? = "unnamed.SingleChatComposerFragment"
}
