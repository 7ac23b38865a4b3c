/*
 * A FragmentHostActivity whose createFragment returns a new GroupMmsChatFragment on every call,
 * with logTag set during construction, before any lifecycle callback.
 */
package com.ixvano.android.msg.chats.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.GroupMmsChatFragment

/** The chat of a group MMS ([GroupMmsChatFragment]). */
class GroupMmsActivity : FragmentHostActivity() {

    init {
        logTag = "GroupMmsActivity"
    }

    override fun createFragment(): Fragment = GroupMmsChatFragment()
}
