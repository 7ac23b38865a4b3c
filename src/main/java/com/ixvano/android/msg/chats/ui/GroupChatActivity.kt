/*
 * A FragmentHostActivity whose createFragment returns a new GroupChatFragment on every call, with
 * logTag set during construction, before any lifecycle callback.
 */
package com.ixvano.android.msg.chats.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.GroupChatFragment

/** The chat of a group ([GroupChatFragment]). */
class GroupChatActivity : FragmentHostActivity() {

    init {
        logTag = "GroupChatActivity"
    }

    override fun createFragment(): Fragment = GroupChatFragment()
}
