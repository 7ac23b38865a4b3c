package com.ixvano.android.msg.chats.ui.composer

import com.ixvano.android.msg.FragmentHostActivity

/** Picks the participants of a new group chat or broadcast (`unnamed.GroupChatComposerFragment`). */
class GroupChatComposerActivity : FragmentHostActivity() {

    init {
        logTag = "GroupChatComposerActivity"
    }

    override val fragmentClassName: String? = "unnamed.GroupChatComposerFragment"
}
