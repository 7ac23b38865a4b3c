/*
 * A FragmentHostActivity whose createFragment returns a new BroadcastChatFragment on every call,
 * with logTag set during construction, before any lifecycle callback.
 */
package com.ixvano.android.msg.chats.ui

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.BroadcastChatFragment

/** The chat of a broadcast list ([BroadcastChatFragment]). */
class BroadcastActivity : FragmentHostActivity() {

    init {
        logTag = "BroadcastActivity"
    }

    override fun createFragment(): Fragment = BroadcastChatFragment()
}
