/*
 * A FragmentHostActivity whose createFragment returns a new SingleChatFragment on every call, with
 * logTag set during construction, before any lifecycle callback.
 */
package com.ixvano.android.msg.chats.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.SingleChatFragment

/** The chat with one contact ([SingleChatFragment]). */
class SingleChatActivity : FragmentHostActivity() {

    init {
        logTag = "SingleChatActivity"
    }

    override fun createFragment(): Fragment = SingleChatFragment()
}
