package com.ixvano.android.msg.chats.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.HiddenChatListFragment

/** The list of the hidden conversations ([HiddenChatListFragment]). */
class HiddenConversationsActivity : FragmentHostActivity() {

    init {
        logTag = "HiddenConversationsActivity"
    }

    override fun createFragment(): Fragment = HiddenChatListFragment()
}
