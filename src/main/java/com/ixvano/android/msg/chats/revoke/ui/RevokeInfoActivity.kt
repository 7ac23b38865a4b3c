package com.ixvano.android.msg.chats.revoke.ui

import com.ixvano.android.msg.FragmentHostActivity

/** Explains the revoked messages of a chat (`unnamed.RevokeInfoFragment`). */
class RevokeInfoActivity : FragmentHostActivity() {

    init {
        logTag = "RevokeInfoActivity"
    }

    override val fragmentClassName: String? = "unnamed.RevokeInfoFragment"
}
