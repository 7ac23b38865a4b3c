package com.ixvano.android.msg.chats.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Creates a group chat: subject, picture and participants (`unnamed.NewGroupChatFragment`). */
class NewGroupChatActivity : FragmentHostActivity() {

    init {
        logTag = "NewGroupChatActivity"
    }

    override val fragmentClassName: String? = "unnamed.NewGroupChatFragment"
}
